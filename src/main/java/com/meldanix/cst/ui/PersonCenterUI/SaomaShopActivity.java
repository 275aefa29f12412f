/*
 * Lists the shops tied to the stored phone with today's takings. loadData asks SaomaShopPresenter
 * for the list with the phone and today's date, and the presenter answers through loadSuccess or
 * loadFail of SaomaShopInterface. loadSuccess rebuilds shopList and copies it into the
 * QuickAdapter; a row tap opens SaomaHisActivity for that shop, and the right title text opens
 * SaomaBandingActivity.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.SaomaShopInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterModel.SaomaShopModel;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.SaomaShopPresenter;
import com.meldanix.cst.ui.XiaofeiShang.SaomaHisActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收款详情: the merchant shops of the logged-in phone with today's takings; a shop opens its bill.
 */
public class SaomaShopActivity extends BaseActivity implements SaomaShopInterface {

    /**
     * Created at field initialisation with this as the view, before onCreate runs, and disposed in
     * onDestroy.
     */
    private SaomaShopPresenter shopPresenter = new SaomaShopPresenter(this);
    /**
     * Must hold the same items in the same order as the adapter, because item clicks look a shop
     * up here by list position.
     */
    private List<SaomaShopModel> shopList = new ArrayList<>();
    private QuickAdapter<SaomaShopModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma_shop);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.cstcalltitle);
        title.setText("收款详情");
        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("消息绑定");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaomaShopActivity.this, SaomaBandingActivity.class));
            }
        });
        ListView listView = findViewById(R.id.listview);
        adapter = new QuickAdapter<SaomaShopModel>(this, R.layout.saoma_shop_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SaomaShopModel item) {
                helper.setText(R.id.mer_name, item.getMer_name());
                helper.setText(R.id.mer_num, "商家编号:" + item.getMer_num());
                helper.setText(R.id.yeji, "今日收款:" + item.getYeji());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shopList directly, which holds only while the adapter was last
                // filled from this list.
                SaomaShopModel model = shopList.get(position);
                Intent intent = new Intent(SaomaShopActivity.this, SaomaHisActivity.class);
                intent.putExtra("tuisong", false);
                // shopid is filled from the merchant number; the model has no separate shop id
                // field used here.
                intent.putExtra("shopid", model.getMer_num());
                intent.putExtra("shopphone", model.getMer_phone());
                startActivity(intent);
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        showDialog();
        // With no stored phone the request goes out with an empty phone; the date uses the device
        // clock and default time zone, as a four-digit year, two-digit month and two-digit day
        // joined by hyphens.
        shopPresenter.sm_list(PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, ""),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Override
    public void loadSuccess(ResponseBody body, String string) {
        dismissDialog();
        try {
            // body.string() consumes the reply, so it can be read only once; the tag parameter is
            // not used.
            JSONObject json = new JSONObject(body.string());
            // Clearing first makes the new reply replace the old rows rather than add to them.
            shopList.clear();
            // Any code other than 1 shows msg and leaves the list empty, so the screen ends with
            // no rows.
            if (json.getInt("code") == 1) {
                JSONArray array = json.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned back into JSON text and parsed on its own into a
                    // SaomaShopModel.
                    shopList.add(new Gson().fromJson(array.get(i).toString(), SaomaShopModel.class));
                }
            } else {
                showToast(json.optString("msg"));
            }
            adapter.clear();
            adapter.addAll(shopList);
        } catch (Exception e) {
            // A bad body only prints the stack trace; the dialog is already closed and no toast
            // appears.
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String error) {
        dismissDialog();
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shopPresenter.dispose();
    }
}

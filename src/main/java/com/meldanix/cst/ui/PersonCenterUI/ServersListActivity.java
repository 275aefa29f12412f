/*
 * Lists customer service contacts and opens the phone dialer for the tapped one. onCreate builds
 * the list with a QuickAdapter of raw JSONObject rows, then calls loadData. loadData shows a
 * progress dialog and asks the presenter for the list, which answers through loadSuccess or
 * loadFail; both close the dialog. Rows stay as JSONObject, so name and phone are read with
 * optString, and a missing key does not throw.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * 客服中心：客服列表，点一行拨打其电话
 */
public class ServersListActivity extends BaseActivity implements CstSetFragmentInterface {

    private QuickAdapter<JSONObject> kefuAdapter;
    /**
     * Built with this activity as its callback target and released in onDestroy.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjzxlist);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("客服中心");
        ListView listView = (ListView) findViewById(R.id.listview);
        // Each row puts the contact name in R.id.title and the phone in R.id.musiccontrol, the ids
        // that personsetting_item provides.
        kefuAdapter = new QuickAdapter<JSONObject>(this, R.layout.personsetting_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, JSONObject item) {
                helper.setText(R.id.title, item.optString("name"));
                helper.setText(R.id.musiccontrol, item.optString("phone"));
            }
        };
        listView.setAdapter(kefuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The phone comes from the row's JSONObject rather than the view text, so the
                // number dialed is the value the row shows. ACTION_DIAL only opens the dialer with
                // the number filled in, so no call permission is needed.
                String phone = ((JSONObject) parent.getItemAtPosition(position)).optString("phone");
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        showDialog();
        cstSetFragmentPresenter.kefu_list();
    }

    @Override
    public void loadSuccess(ResponseBody body, String tag) {
        dismissDialog();
        try {
            // The body must be a top-level JSON array of contact objects. Anything else throws, is
            // caught below and leaves the list as it was.
            JSONArray array = new JSONArray(body.string());
            List<JSONObject> kefuList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                kefuList.add(array.getJSONObject(i));
            }
            // Rows are appended to what the adapter already holds; nothing here clears it first.
            kefuAdapter.addAll(kefuList);
            kefuAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String error) {
        dismissDialog();
        showToast("网络异常");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its request subscriptions once the screen is gone.
        cstSetFragmentPresenter.dispose();
    }
}

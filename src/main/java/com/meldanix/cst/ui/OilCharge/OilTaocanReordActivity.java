/*
 * Lists records fetched for the phone number stored in preferences and opens a detail screen for a
 * tapped row. The constructor wires the presenter to this activity. onResume triggers loadData,
 * and the response comes back through loadSuccess. The response is a JSON object whose two keyed
 * arrays are merged into fenqiList and the adapter. Both keep the same order, so click positions
 * index fenqiList directly.
 */
package com.meldanix.cst.ui.OilCharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.OilCharge.oilchargeInterface.OilChargeInterface;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.OilRecordModel;
import com.meldanix.cst.ui.OilCharge.oilchargePresenter.OilchargePresenter;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilTaocanReordActivity extends BaseActivity implements OilChargeInterface{

    private QuickAdapter<OilRecordModel> fenqiAdapter;
    private ListView fenqiListview;
    private List<OilRecordModel> fenqiList = new ArrayList<>();
    private OilchargePresenter oilchargePresenter;

    public OilTaocanReordActivity(){
        oilchargePresenter =new OilchargePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oiltaocanrecord);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("油币");

        fenqiListview = (ListView) findViewById(R.id.listview);
        // Each row shows the tc text, the difference price minus price_now, price_now on its own,
        // and the formatted time.
        fenqiAdapter = new QuickAdapter<OilRecordModel>(this,R.layout.oil_taocanrecord_item){
            @Override
            protected void convert(BaseAdapterHelper helper, OilRecordModel item) {
                helper.setText(R.id.tcname,item.getTc());
                // Both prices are strings parsed as floats; for example, price "100" and price_now
                // "30.5" give "69.50". A non-numeric value throws NumberFormatException, and
                // String.format uses the default locale, so the decimal separator can be a comma.
                helper.setText(R.id.tcyd,String.format("%.2f",Float.valueOf(item.getPrice())-Float.valueOf(item.getPrice_now())));
                // price_now "30.5" is shown as "30.50".
                helper.setText(R.id.tcwd,String.format("%.2f",Float.valueOf(item.getPrice_now())));
                try {
                    // On ParseException the time text for this row is not set.
                    helper.setText(R.id.tctime, CstUtils.longToString(Long.valueOf(item.getTime()),"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        // fenqiList is empty at creation, so no rows are added until loadSuccess runs.
        fenqiAdapter.addAll(fenqiList);
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i matches fenqiList because the adapter was filled from that list in
                // the same order.
                intent.putExtra("model", (Serializable) fenqiList.get(i));
                intent.setClass(OilTaocanReordActivity.this, OilQuankaReordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        oilchargePresenter.jytaocanrecord(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE));
    }

    @Override
    public void loadSuccess(ResponseBody data, String msg) {
        try {
            // Clearing both first means repeated loads from onResume replace the rows instead of
            // duplicating them.
            fenqiList.clear();
            fenqiAdapter.clear();
            // The body must be a JSON object. If either key is absent, get throws JSONException,
            // which jumps to the catch with the adapter left empty.
            JSONObject jsonObject = new JSONObject(data.string());
            // The exact class check reads a key only when its value is a JSONArray; any other
            // value type skips that key. Records under "88" are added before those under "85".
            if(jsonObject.get("88").getClass().equals(JSONArray.class)){
                JSONArray jsonArray = jsonObject.getJSONArray("88");
                for (int i=0;i<jsonArray.length();i++){
                    OilRecordModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), OilRecordModel.class);
                    fenqiList.add(model);
                }
            }
            if(jsonObject.get("85").getClass().equals(JSONArray.class)){
                JSONArray jsonArray = jsonObject.getJSONArray("85");
                for (int i=0;i<jsonArray.length();i++){
                    OilRecordModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), OilRecordModel.class);
                    fenqiList.add(model);
                }
            }

            // The adapter receives the merged list in one call, so rows appear in the order built
            // above.
            fenqiAdapter.addAll(fenqiList);
            fenqiAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the detail
        // screen.
        loadData();
    }
}

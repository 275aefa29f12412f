/*
 * Shows a list of recharge records fetched for the phone number stored in preferences, and opens a
 * detail screen for a tapped row. The constructor builds the presenter with this activity as its
 * callback. onResume calls loadData, which asks the presenter for the records, and the result
 * comes back through loadSuccess, which parses a JSON array into OilRecordModel rows. fenqiList
 * and the adapter hold the same rows in the same order, so a click position can index fenqiList
 * directly.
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

public class OilReordActivity extends BaseActivity implements OilChargeInterface{

    private QuickAdapter<OilRecordModel> fenqiAdapter;
    private ListView fenqiListview;
    /**
     * Backing list used for click lookups; loadSuccess keeps it in step with the adapter.
     */
    private List<OilRecordModel> fenqiList = new ArrayList<>();
    private OilchargePresenter oilchargePresenter;

    public OilReordActivity(){
        oilchargePresenter =new OilchargePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilrecord);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("充值记录");

        fenqiListview = (ListView) findViewById(R.id.listview);
        // convert fills one row with the order id, the paid price prefixed with "+", the formatted
        // time, the tc text with a status suffix, and an icon.
        fenqiAdapter = new QuickAdapter<OilRecordModel>(this,R.layout.oil_record_item){
            @Override
            protected void convert(BaseAdapterHelper helper, OilRecordModel item) {
                helper.setText(R.id.czjlddh,"订单号:"+item.getOrder_id());
                helper.setText(R.id.cjzlmoney,"+"+item.getPrice_zhifu());
                try {
                    // getTime is parsed as a long and formatted by CstUtils.longToString; on
                    // ParseException the time text for this row is not set.
                    helper.setText(R.id.czjltime, CstUtils.longToString(Long.valueOf(item.getTime()),"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // States 2 and 3 each get their own suffix, and every other value falls through to
                // the last branch; a non-numeric state makes Integer.valueOf throw
                // NumberFormatException.
                if(Integer.valueOf(item.getState())==2){
                    helper.setText(R.id.czjlname, item.getTc()+" (处理中)");
                }else if(Integer.valueOf(item.getState())==3){
                    helper.setText(R.id.czjlname, item.getTc()+" (充值成功)");
                }else{
                    helper.setText(R.id.czjlname, item.getTc()+" (订单异常)");
                }
                // The icon depends only on whether the tc text contains the marker substring; any
                // other text gets the second drawable.
                if(item.getTc().contains("即时")){
                    helper.setImageDrawable(R.id.czjlpic, getResources().getDrawable(R.drawable.jishichong));
                }else{
                    helper.setImageDrawable(R.id.czjlpic, getResources().getDrawable(R.drawable.taocanchong));
                }

            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        // fenqiList is still empty when the activity is created, so this adds no rows; the real
        // rows arrive through loadSuccess.
        fenqiAdapter.addAll(fenqiList);
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i matches fenqiList because the adapter was filled from that same list
                // in the same order.
                intent.putExtra("model", (Serializable) fenqiList.get(i));
                intent.setClass(OilReordActivity.this, OilQuankaReordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        oilchargePresenter.jyrecord(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE));
    }

    @Override
    public void loadSuccess(ResponseBody data, String msg) {
        try {
            // Both are cleared before parsing so each reload from onResume replaces the rows
            // instead of appending duplicates.
            fenqiList.clear();
            fenqiAdapter.clear();
            // The body must be a top-level JSON array of record objects; each element is turned
            // back into a string and mapped by Gson.
            JSONArray jsonArray = new JSONArray(data.string());
            for (int i=0;i<jsonArray.length();i++){
                OilRecordModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), OilRecordModel.class);
                fenqiList.add(model);
            }
            fenqiAdapter.addAll(fenqiList);
            fenqiAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // On a read or parse failure addAll is never reached, so the adapter stays empty,
            // although fenqiList may keep the elements parsed before the error.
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
        // Loading on every resume refreshes the records after the user comes back from the detail
        // screen.
        loadData();
    }
}

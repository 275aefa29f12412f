/*
 * Shows a paged list of past cash-out records fetched with the saved username, with pull-down to
 * restart at page 1 and pull-up to fetch the next page. The page counter, modelList and adapter
 * are shared by the refresh callbacks, loadData and the result handlers: loadData requests the
 * current page, loadSuccess appends its records and loadFail steps the page back. The title's
 * right-hand button opens YBTXActionActivity, and returning from it reloads from page 1.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.YBTXAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.YBTXModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.YBTXPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class YBTXActivity extends BaseActivity implements FinanceInterface {
    private PullToRefreshListView listview;
    private List<YBTXModel> modelList = new ArrayList<>();
    private YBTXAdapter myAdapter;
    private YBTXPresenter ybtxPresenter = new YBTXPresenter(this);
    /**
     * One-based page number sent as a string; raised before a pull-up request and lowered again if
     * that request fails.
     */
    private int page = 1;
    private TextView rightText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybtx);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("购物金折现");
        rightText = (TextView)findViewById(R.id.rightText);
        rightText.setText("折现");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(YBTXActivity.this,YBTXActionActivity.class),1);
            }
        });
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and empties the list before the request, so the new first page is
                // not appended to the old rows.
                page = 1;
                modelList.clear();
                if(myAdapter!=null){
                    myAdapter.notifyDataSetChanged();
                }
                loadData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances first so loadData asks for the next page; loadFail undoes this.
                page = page + 1;
                loadData();
            }
        });
        loadData();
    }

    /**
     * 返回本页面后重新加载列表
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the requestCode or resultCode, so a plain back press from the cash-out
        // screen also refreshes the list.
        page = 1;
        modelList.clear();
        if(myAdapter!=null){
            myAdapter.notifyDataSetChanged();
        }
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
        showDialog();
        ybtxPresenter.tixianlistaction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME),page+"");
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String typename) {
        dismissDialog();
        // Created lazily on the first response and bound to modelList, so later appends only need
        // notifyDataSetChanged.
        if(myAdapter==null){
            myAdapter = new YBTXAdapter(this,modelList);
            listview.setAdapter(myAdapter);
        }
    // Ends the pull animation before parsing so it stops even when parsing fails.
    listview.onRefreshComplete();
        try{
            // Expects a bare JSON array; each element maps to YBTXModel and its 'id' is copied
            // with setId. An empty array adds nothing, so pulling past the last page leaves the
            // list as it was.
            JSONArray jsonArray = new JSONArray(new String(responseBody.string()));
            for(int i=0;i<jsonArray.length();i++){
                Gson gson = new Gson();
                YBTXModel model = gson.fromJson(jsonArray.getJSONObject(i).toString(),YBTXModel.class);
                model.setId(jsonArray.getJSONObject(i).getString("id"));
                modelList.add(model);
            }
            myAdapter.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
            showToast("网络异常");
        }
    }

    @Override
    public void loadFail(String failMsg) {
        dismissDialog();
        listview.onRefreshComplete();
        // Keeps page at least 1; e.g. a failed pull-up from page 2 to 3 puts page back to 2, so
        // the next pull asks for 3 again.
        if(page>1){
            page = page - 1;
        }
        showToast("网络异常");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ybtxPresenter.dispose();
    }
}

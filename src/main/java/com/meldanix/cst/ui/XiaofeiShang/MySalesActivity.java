/*
 * Shows the user's direct sales as a pull-to-refresh list that pages in both directions: pulling
 * down restarts at page 1 with an empty list, and pulling up asks for the next page. Each page
 * arrives as a JSON array of sale objects that is appended to mysalesList, which the adapter
 * shares. The query uses the HMJY username cached by FinanceManagerFragment.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.MySalesAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.MySalesInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.MySalesModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.MySalesPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

public class MySalesActivity extends BaseActivity implements MySalesInterface {


    private PullToRefreshListView listview;
    private MySalesAdapter myAdapter;
    private MySalesPresenter mySalesPresenter = new MySalesPresenter(this);
    private List<MySalesModel> mysalesList = new ArrayList<>();
    /**
     * Page number starting at 1 and sent as a string; it is moved back after a failed request so a
     * retry asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysales);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) (findViewById(R.id.cstcalltitle))).setText("我的直接销售");
        listview = (PullToRefreshListView) findViewById(R.id.saleslistview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Cleared before the request so the first page is not appended after old rows.
                mysalesList.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadData();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        mySalesPresenter.myzjsale(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), page + "");
    }

    @Override
    public void loadSuccess(ResponseBody s, String type) {
        // The adapter is created on the first response and wraps mysalesList itself, so later
        // appends only need notifyDataSetChanged.
        if (myAdapter == null) {
            myAdapter = new MySalesAdapter(this, mysalesList);
            listview.setAdapter(myAdapter);
        }
        // The refresh indicator is stopped before parsing, so it ends even when the body cannot be
        // parsed.
        listview.onRefreshComplete();
        try {
            JSONArray dateJsonObject = new JSONArray(new String(s.string()));
            for (int i = 0; i < dateJsonObject.length(); i++) {
                MySalesModel mySalesModel = new Gson().fromJson(dateJsonObject.getJSONObject(i).toString(), MySalesModel.class);
                mysalesList.add(mySalesModel);
            }
            myAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网络异常");
        }
    }

    @Override
    public void loadFail(String s) {
        listview.onRefreshComplete();
        // Example: a failed pull for page 3 sets page back to 2, so the next pull-up asks for 3
        // again; page 1 never drops to 0.
        if (page > 1) {
            page--;
        }
        showToast("网络异常");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mySalesPresenter.dispose();
    }
}

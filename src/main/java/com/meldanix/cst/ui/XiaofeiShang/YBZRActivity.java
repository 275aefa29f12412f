/*
 * Shows a paged list of transfers in, with pull-down refresh and pull-up load-more. page and
 * modelList are shared with the adapter and with YBZCActivity, which overrides loadData. Each load
 * shows the dialog and asks the presenter for the current page; loadSuccess then appends the
 * returned rows to modelList and notifies the adapter.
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
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.YBZRAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.YBZRModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.YBZRPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

/**
 * 消费商 --转入记录
 */
public class YBZRActivity extends BaseActivity implements FinanceInterface {
    protected YBZRPresenter ybzrPresenter = new YBZRPresenter(this);
    protected PullToRefreshListView listview;
    /**
     * The adapter holds this same list, so rows are changed in place and announced with
     * notifyDataSetChanged; the list is never replaced.
     */
    protected List<YBZRModel> modelList = new ArrayList<>();
    protected YBZRAdapter myAdapter;
    /**
     * 1-based page number. It rises before a load-more and drops back if that load fails.
     */
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybzr);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("转入记录");
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page and rows are reset before the request, so the first page replaces the list
                // instead of being appended to it.
                page = 1;
                modelList.clear();
                myAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                loadData();
            }
        });
        myAdapter = new YBZRAdapter(this, modelList);
        listview.setAdapter(myAdapter);
        loadData();
    }

    @Override
    public void loadData() {
        showDialog();
        ybzrPresenter.oilinlistAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), page + "");
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String typename) {
        dismissDialog();
        // The pull-to-refresh spinner must be stopped on every answer, success or failure, or the
        // list stays in its refreshing state.
        listview.onRefreshComplete();
        try {
            // An empty array adds nothing, so pulling past the last page leaves the rows unchanged
            // while page keeps its raised value.
            JSONArray jsonArray = new JSONArray(responseBody.string());
            for (int i = 0; i < jsonArray.length(); i++) {
                modelList.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), YBZRModel.class));
            }
            myAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网络异常");
        }
    }

    @Override
    public void loadFail(String failMsg) {
        dismissDialog();
        listview.onRefreshComplete();
        // Undoes the pull-up increment so the next try asks for the same page; page never drops
        // below 1. Example: a failed load of page 3 sets page back to 2.
        if (page > 1) {
            page = page - 1;
        }
        showToast("网络异常");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ybzrPresenter.dispose();
    }
}

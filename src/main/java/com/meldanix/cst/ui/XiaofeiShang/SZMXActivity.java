/*
 * Shows a paged income-and-expense detail list, with three summary labels above it, for the user
 * name stored in preferences. loadData sends two presenter requests at once: one list page, and
 * the summary as type "sztj". The answers return through loadSuccess, where the summary fills the
 * labels and every other type is appended to modelList as rows. page is the page being asked for
 * and loadedPage the last one that parsed. Pull-down resets both and clears the list, and pull-up
 * asks for loadedPage + 1.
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
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.SZMXAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SZMXModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.SZMXPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SZMXActivity extends BaseActivity implements FinanceInterface {

    /**
     * The presenter reports back to this activity through FinanceInterface and is disposed in
     * onDestroy.
     */
    private SZMXPresenter szmxPresenter = new SZMXPresenter(this);
    private PullToRefreshListView listview;
    private SZMXAdapter myAdapter;
    /**
     * The adapter keeps this same list instance, so rows are only ever added or cleared in place.
     */
    private List<SZMXModel> modelList = new ArrayList<SZMXModel>();
    private TextView zsrText;
    private TextView zzcText, yeText;

    private int page = 1;
    /**
     * Starts at 0 so that the first pull-up after a fresh load of page 1 asks for page 2.
     */
    private int loadedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_szmx);

        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView titleView = findViewById(R.id.cstcalltitle);
        titleView.setText("收支明细");
        listview = findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        zsrText = findViewById(R.id.zsr);
        zzcText = findViewById(R.id.zzc);
        yeText = findViewById(R.id.ye);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Clearing before the request keeps the old rows from staying in front of the new
                // page 1. The adapter may still be null here if no list response has arrived yet.
                page = 1;
                loadedPage = 0;
                modelList.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If page 4 failed after page 3 loaded, loadedPage is still 3, so this asks for 4
                // again instead of skipping to 5.
                page = loadedPage + 1;
                loadData();
            }
        });

        loadData();

    }

    @Override
    public void loadData() {
        showDialog();
        szmxPresenter.szmxaction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), page + "");
        // Sent in the same call as the list request, so every refresh and every page load also
        // refreshes the summary.
        szmxPresenter.sztj(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME));
    }

    @Override
    public void loadSuccess(ResponseBody data, String type) {
        dismissDialog();

        if (type.equals("sztj")) {
            //总收入 总支出 余额
            JSONObject jsonObject;
            try {
                // Parse or read failures in this branch are only logged, so the labels keep their
                // old text and no toast is shown.
                jsonObject = new JSONObject(data.string());
                zsrText.setText("总收入:" + jsonObject.getString("in"));
                zzcText.setText("总支出:" + jsonObject.getString("out"));
                yeText.setText("余额:" + jsonObject.getString("price"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The adapter is built lazily on the first list response, bound to the shared
            // modelList.
            if (myAdapter == null) {
                myAdapter = new SZMXAdapter(SZMXActivity.this, modelList);
                listview.setAdapter(myAdapter);
            }

            // The refresh is completed before parsing, so the indicator stops even if parsing
            // throws.
            listview.onRefreshComplete();

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(new String(data.string()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element becomes one SZMXModel through Gson, and rows are appended
                    // after those of earlier pages.
                    SZMXModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SZMXModel.class);
                    modelList.add(model);

                }

                myAdapter.notifyDataSetChanged();
                // Set only after every element parsed, so a page that throws is asked for again on
                // the next pull-up.
                loadedPage = page;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("网络异常");
            }
        }
    }

    @Override
    public void loadFail(String errMsg) {
        dismissDialog();
        // page and loadedPage stay as they were, which makes the next pull-up retry the same page.
        listview.onRefreshComplete();
        showToast("网络异常");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        szmxPresenter.dispose();
    }
}

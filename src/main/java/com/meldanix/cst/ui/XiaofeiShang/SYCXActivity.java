/*
 * Shows a paged list of income records and a block of income totals, both for the user name saved
 * in preferences. Each loadData call shows a dialog and asks the presenter for one list page and
 * for the totals. Both answers come back through loadSuccess, which tells them apart by type:
 * "sytj" fills the six total labels, and any other type is parsed as a JSON array of list rows.
 * Pull-down empties modelList and restarts paging at 1, and pull-up asks for the page after
 * loadedPage.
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
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.SYCXAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SYCXModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.SYCXPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SYCXActivity extends BaseActivity implements FinanceInterface {

    /**
     * The presenter gets this activity as its FinanceInterface callback and is disposed in
     * onDestroy.
     */
    private SYCXPresenter sycxPresenter = new SYCXPresenter(this);
    private PullToRefreshListView listview;
    private SYCXAdapter myAdapter;
    /**
     * The adapter is handed this list by reference, so it is cleared and appended in place and
     * never reassigned.
     */
    private List<SYCXModel> modelList = new ArrayList<SYCXModel>();

    private int page = 1;
    /**
     * This is the last page whose response parsed in full, and it is 0 before any page has loaded.
     * For example, once pages 1 and 2 load it is 2 and a pull-up asks for page 3; if page 3 fails
     * it stays 2, so the next pull-up asks for 3 again.
     */
    private int loadedPage = 0;
    private TextView tc1, tc2, tc3, tc4, tc5, heji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sycx);

        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView titleView = findViewById(R.id.cstcalltitle);
        titleView.setText("收益查询");
        listview = findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        tc1 = findViewById(R.id.tc1);
        tc2 = findViewById(R.id.tc2);
        tc3 = findViewById(R.id.tc3);
        tc4 = findViewById(R.id.tc4);
        tc5 = findViewById(R.id.tc5);
        heji = findViewById(R.id.heji);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Both counters are reset, and the rows are cleared before the request, so page 1
                // replaces the old rows instead of being appended after them.
                page = 1;
                loadedPage = 0;
                modelList.clear();
                // The adapter is null until the first list response arrives, so an early pull-down
                // has nothing to notify.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages are requested one past the last page that loaded, so a failed pull-up is
                // asked again, and each response is appended to modelList.
                page = loadedPage + 1;
                loadData();
            }
        });

        loadData();

    }

    @Override
    public void loadData() {
        showDialog();
        // Both requests send the same stored user name, and only the list request carries the
        // page, as a decimal string.
        sycxPresenter.sycxaction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), page + "");
        sycxPresenter.sytjAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME));
    }

    @Override
    public void loadSuccess(ResponseBody data, String type) {
        // This runs once for each of the two responses, so whichever arrives first closes the
        // dialog.
        dismissDialog();

        if (type.equals("sytj")) {
            JSONObject jsonObject = null;
            try {
                // A body that does not parse, or a missing key, goes to the catch, which leaves
                // the earlier label text in place and shows a network-error toast.
                jsonObject = new JSONObject(new String(data.string()));
                tc1.setText("业绩奖:" + jsonObject.getString("yeji"));
                tc2.setText("报单费:" + jsonObject.getString("baodan"));
                tc3.setText("管理奖:" + jsonObject.getString("guanli"));
                tc4.setText("日返本:" + jsonObject.getString("rifanhuan"));
                tc5.setText("税:" + jsonObject.getString("fee"));
                heji.setText("实得购物金:" + jsonObject.getString("total"));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("网络异常");
            }
        } else {
            // The adapter is created and attached only on the first list response and reused for
            // every later page.
            if (myAdapter == null) {
                myAdapter = new SYCXAdapter(SYCXActivity.this, modelList);
                listview.setAdapter(myAdapter);
            }

            // The pull indicator is ended before parsing, so it stops even when the body throws.
            listview.onRefreshComplete();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(new String(data.string()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into JSON text and mapped onto SYCXModel by
                    // Gson. An empty array adds no rows but still counts as a loaded page.
                    SYCXModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SYCXModel.class);
                    modelList.add(model);

                }

                myAdapter.notifyDataSetChanged();
                // This is recorded only after the whole array has parsed, so a page that throws is
                // asked for again on the next pull-up.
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
        // The counters are left unchanged, so the next pull-up asks for the same page again.
        listview.onRefreshComplete();
        showToast("网络异常");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        sycxPresenter.dispose();
    }
}

/*
 * Shows a paged, pull-to-refresh list of wash sites near the location stored in preferences.
 * onCreate sets the optional title, wires the list to a SmartWashCarAdapter over washcarList and
 * loads page 1, and pull-down and pull-up call smartdata using the shared currentPage. smartdata
 * posts the stored longitude, latitude and page, then appends the parsed sites to washcarList, or
 * replaces the list for page 1.
 */
package com.meldanix.cst.ui.MallUI;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.SmartWashCarAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.SmartWashCarModel;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SmartWashCarActivity extends BaseActivity {

    /**
     * Page of the latest pull request: pull-up increments it before sending, and onError steps it
     * back.
     */
    private int currentPage = 1;
    private ArrayList<SmartWashCarModel> washcarList = new ArrayList<>();
    private SmartWashCarAdapter smartWashCarAdapter;
    private PullToRefreshListView goodGridView;
    private String titleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_wash_car);
        StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor( R.color.mallRede62129));
        TextView titleTv = (TextView)findViewById(R.id.title);

        titleName = getIntent().getStringExtra("title");
        // The title is set only when the extra is non-empty; otherwise the layout's own text
        // stays.
        if (StringUtils.isNotEmpty(titleName)){
            titleTv.setText(titleName);
        }

        goodGridView = ((PullToRefreshListView) findViewById(R.id.listview));
        goodGridView.setMode(PullToRefreshBase.Mode.BOTH);
        goodGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                smartdata(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                smartdata(currentPage);
            }
        });

        if (smartWashCarAdapter == null) {
            smartWashCarAdapter = new SmartWashCarAdapter(this, washcarList);
        }

        goodGridView.setAdapter(smartWashCarAdapter);

        smartdata(1);
    }

    /**
     * Whether this is page 1 is read from the page argument this request was sent with, not from
     * currentPage, so the list is cleared only for the request that asked for page 1.
     */
    private void smartdata(final int page) {
        showDialog();
        OkGo.<String>post("https://www.mall.example/wap.php?&c=Wash&a=site_list")
                .params("lng",PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE))
                .params("lat",PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE))
                .params("page",page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, okhttp3.Call call, Response response) {
                        goodGridView.onRefreshComplete();
                        dismissDialog();
                        try {
                            if (page == 1){
                                washcarList.clear();
                                smartWashCarAdapter.notifyDataSetChanged();
                            }
                            if (!s.isEmpty() && s !=null && s.length() !=0 && !StringUtils.isEmpty(s)) {
                                // fastjson parses the body as an array of sites and appends them.
                                // A parse failure is only printed, so the list stays as it was, or
                                // empty if page is 1 and it was just cleared.
                                washcarList.addAll(JSONObject.parseArray(s,SmartWashCarModel.class));
                                smartWashCarAdapter.notifyDataSetChanged();
                            } else {
                                // An empty body means no more sites are available; a long toast is
                                // shown and the list is left unchanged.
                                Toast.makeText(SmartWashCarActivity.this,"已全部加载",Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        goodGridView.onRefreshComplete();
                        // Any failed page above 1 steps currentPage back by one, so the next
                        // pull-up asks for that page again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        dismissDialog();
                    }
                });
    }

    @Override
    public void back(View v) {
        finish();
    }
}

/*
 * Shows the current user's red_record entries in a pull-to-refresh list and reloads them on
 * pull-down. The adapter holds jydetailList as its only list, so each response clears and refills
 * that list in place and then notifies the adapter instead of swapping in a new list. A loading
 * dialog appears when each request starts. Both the success and error callbacks dismiss it and end
 * the refresh indicator.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.SetAdapter.RedbagTuijianAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.RedbagTuijianEntity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class RedbagOfTuijianListActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private RedbagTuijianAdapter jiaoyiAdapter;
    private List<RedbagTuijianEntity> jydetailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbagtuijianlist);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        listView = findViewById(R.id.listview);
        // Only pull-down is enabled; the pull-up callback below just ends the refresh state in
        // case it fires.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getJiaoyiDetail();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });
        // Created once and bound to jydetailList, so replacing that list reference would detach
        // the data from the adapter.
        if(null == jiaoyiAdapter){
            jiaoyiAdapter = new RedbagTuijianAdapter(this,jydetailList);
        }
        listView.setAdapter(jiaoyiAdapter);
        // The first load sends the same request that a pull-down sends.
        getJiaoyiDetail();
    }

    private void getJiaoyiDetail() {
        showDialog();
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c","Interface")
                .params("a","red_record")
                .params("phone", PreferencesUtils.getStringPreference(RedbagOfTuijianListActivity.this,PreferencesUtils.CST_PHONE,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        listView.onRefreshComplete();
                        dismissDialog();
                        // The list is cleared before parsing, so a failed parse shows an empty or
                        // partial list rather than the earlier data. For example, if the third
                        // element fails to convert, the first two stay and the rest are dropped.
                        jydetailList.clear();
                        try {
                            // The body must be a JSON array. Gson converts the string form of each
                            // element into a RedbagTuijianEntity, keeping server order.
                            JSONArray jsonObject =new JSONArray(new String(s));

                            for (int i = 0; i < jsonObject.length() ; i++) {
                                RedbagTuijianEntity entity = new Gson().fromJson(jsonObject.get(i).toString(),
                                        RedbagTuijianEntity.class);
                                jydetailList.add(entity);
                            }
                            jiaoyiAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Notifies even on failure, because the list was already cleared and
                            // may be partly refilled.
                            jiaoyiAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure leaves the list as it was, since the list is only
                        // cleared on success.
                        listView.onRefreshComplete();
                        dismissDialog();
                        Toast.makeText(RedbagOfTuijianListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}

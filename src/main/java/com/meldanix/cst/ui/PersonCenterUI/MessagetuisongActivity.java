/*
 * Lists the pushed-order history for the phone number stored in preferences. onCreate binds a
 * pull-to-refresh list to an adapter over mesList, then loads page "0". Pulling down reloads that
 * same page. getgetuilog replaces mesList with the parsed "order_list" entries. Tapping a row
 * opens MegTuisongDetailActivity with that order's id, type and money as extras.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.SetAdapter.MessageTuisongAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.MessageTuisongModel;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史消息推送
 */
public class MessagetuisongActivity extends BaseActivity {
    private PullToRefreshListView listView;
    /**
     * Holds the single backing list that the adapter reads. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same list.
     */
    private List<MessageTuisongModel> mesList = new ArrayList<>();
    private MessageTuisongAdapter mesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagetuisong);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));

        listView = (PullToRefreshListView)findViewById(R.id.listview);
        // Only the pull-down gesture is enabled, so onPullUpToRefresh is not expected to fire. If
        // it does, it only ends the refresh animation.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getgetuilog(PreferencesUtils.getStringPreference(MessagetuisongActivity.this, PreferencesUtils.CST_PHONE, ""), "0");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });
        // mesAdapter is always null at this point in a fresh activity, so one adapter is built
        // over mesList.
        if (mesAdapter == null){
            mesAdapter = new MessageTuisongAdapter(this, mesList);
        }
        listView.setAdapter(mesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions from the pull-to-refresh list are one ahead of the adapter's indices,
                // so the first message arrives as position 1 and is read at index 0.
                MessageTuisongModel clickTuisongModel = mesAdapter.getItem(position - 1);
                Intent intent = new Intent();
                // These extra keys must match the ones MegTuisongDetailActivity reads in its
                // onCreate.
                intent.putExtra("orderid", clickTuisongModel.getOrder_id());
                intent.putExtra("type", clickTuisongModel.getOrder_type());
                intent.putExtra("money", clickTuisongModel.getMoney());
                intent.setClass(MessagetuisongActivity.this, MegTuisongDetailActivity.class);
                startActivity(intent);

            }
        });
        // Without a stored phone the request is still sent, with an empty phone parameter.
        getgetuilog(PreferencesUtils.getStringPreference(MessagetuisongActivity.this, PreferencesUtils.CST_PHONE, ""), "0");
    }

    /**
     * Fetches the push log for a phone number. mesID is sent as the "message" parameter, and every
     * caller here passes "0".
     */
    private void getgetuilog(String phone, String mesID) {
        showDialog();
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g", "Wap")
                .params("c", "My_ajax")
                .params("a", "ajax_getui_log")
                .params("phone", phone)
                .params("message", mesID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The refresh indicator and dialog are stopped before parsing, so they end
                        // even if parsing throws.
                        listView.onRefreshComplete();
                        dismissDialog();
                        // The list is cleared before parsing and the adapter is notified of the
                        // clear at once, so a status other than 1 or a parse failure shows it empty.
                        mesList.clear();
                        mesAdapter.notifyDataSetChanged();
                        try{
                            JSONObject jsonObject = new JSONObject(new String(s));
                            if (jsonObject.getInt("status") == 1){
                                JSONArray orderArray = jsonObject.getJSONArray("order_list");
                                for (int i = 0; i < orderArray.length(); i++) {
                                    // Each array element is turned back into JSON text and mapped
                                    // by Gson onto MessageTuisongModel, so the field names of the
                                    // model must match the server's keys.
                                    MessageTuisongModel messageModel = new Gson().fromJson(orderArray.get(i).toString(), MessageTuisongModel.class);
                                    mesList.add(messageModel);
                                }
                                mesAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listView.onRefreshComplete();
                        dismissDialog();
                        // On a network error the previous list is left as it was, because mesList
                        // is cleared only on success.
                        Toast.makeText(MessagetuisongActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

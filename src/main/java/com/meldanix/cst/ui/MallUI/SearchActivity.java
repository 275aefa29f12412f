/*
 * Shows one list that holds either hot search words or store search results, and storeIds tells
 * the two apart. Opening the screen loads hot words and clears storeIds. A search fills rows and
 * storeIds together in the same order, so a row's position maps to its store id. Tapping a row
 * either searches for that word or opens MallDetailActivity for that store. Both requests run on
 * the io scheduler and deliver on the main thread, where the lists and the adapter are changed.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.Api.ApiManager;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/** 搜索商家：打开时列出热门搜索词（cnxh_hot_search），点词或输入后搜索，点结果进店铺。 */
public class SearchActivity extends BaseActivity {
    private EditText searchEdit;
    private ArrayAdapter<String> adapter;
    /**
     * Labels behind the adapter. The adapter reads this list directly, so every change needs
     * notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * Empty while rows holds hot words; otherwise runs parallel to rows, with one id per store.
     */
    private final List<String> storeIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = findViewById(R.id.search_edit);
        ListView listView = findViewById(R.id.search_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty storeIds means the tapped row is a hot word. It is copied into the box and
                // searched, and the results then replace the list.
                if (storeIds.isEmpty()) {
                    searchEdit.setText(rows.get(position));
                    search();
                } else {
                    Intent intent = new Intent(SearchActivity.this, MallDetailActivity.class);
                    intent.putExtra("store_id", storeIds.get(position));
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // The reply is read as a JSON array of objects, each with a "name".
        ApiManager.getInstence().getRetrofitService().cnxh_hot_search()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // A reply that does not parse throws here. RxJava sends that to the error
                        // consumer, which shows the network toast.
                        JSONArray words = new JSONArray(body.string());
                        rows.clear();
                        storeIds.clear();
                        for (int i = 0; i < words.length(); i++) {
                            rows.add(words.getJSONObject(i).getString("name"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, error());
    }

    private void search() {
        // Input is trimmed, so a blank entry gets the prompt toast and no request is sent.
        String word = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(word)) {
            showToast("请输入搜索内容");
            return;
        }
        showDialog();
        ApiManager.getInstence().getRetrofitService()
                .ajax_indexRecommendList3_search("0", "0", CstUtils.latitudePreference(this), CstUtils.longitudePreference(this), word)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        dismissDialog();
                        // Each result must carry "name" and "id"; the two lists are filled in the
                        // same order.
                        JSONArray shops = new JSONArray(body.string());
                        rows.clear();
                        storeIds.clear();
                        for (int i = 0; i < shops.length(); i++) {
                            JSONObject shop = shops.getJSONObject(i);
                            rows.add(shop.getString("name"));
                            storeIds.add(shop.getString("id"));
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result leaves an empty list, so the earlier hot words are gone
                        // as well.
                        if (rows.isEmpty()) {
                            showToast("没有找到相关商家");
                        }
                    }
                }, error());
    }

    /**
     * Shared by both requests. For any failure, including a reply that cannot be parsed, it closes
     * the loading dialog and shows a generic network message.
     */
    private Consumer<Throwable> error() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dismissDialog();
                showToast("网络异常");
            }
        };
    }
}

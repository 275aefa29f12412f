/*
 * Lists a store's reviews in a grid that can be pulled either way, loaded page by page from a
 * server endpoint and filtered by an all, good or bad tab. onCreate reads store_id from the
 * arguments. onCreateView reuses a cached root, binds the three tab labels, sets up the grid and
 * requests page 1. getOrder is the only loader: pull down, pull up and tab taps each adjust page
 * and tab, then call it. Its success callback clears evaluateArrayList on page 1, appends the
 * parsed items, writes the counts to the tabs and to the host's evaluate_sum, and refreshes the
 * adapter.
 */
package com.meldanix.cst.ui.MallUI.mallFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.MallEvaluateAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.EvaluateModel;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class EvaluateFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "EvaluateFragment";
    private View mRootView;
    public MallDetailActivity.MallInterface mallInterface;
    //标签
    private String tab = "";
    /**
     * One-based page number; each path that starts a fresh list sets it back to 1 before calling
     * getOrder.
     */
    private int page = 1;
    private PullToRefreshGridView orderGridView;
    private MallEvaluateAdapter mallEvaluateAdapter;
    /**
     * The adapter is built on this same list, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<EvaluateModel.Evaluate> evaluateArrayList = new ArrayList<>();
    private String store_id;
    public TextView evaluate_sum;
    TextView all_tv, good_tv, wrong_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments; without them getArguments returns null and
        // this line throws.
        store_id = getArguments().getString("store_id");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused, then detached from any previous parent before it
        // is returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_evaluate_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();//获取parent
        if (parent != null) {
            parent.removeView(mRootView);
        }
        initView();
        initData();
        initorderGridView();
        // Each new view restarts at page 1; the old items are cleared only when that page's
        // response arrives.
        page = 1;
        getOrder();
        return mRootView;
    }

    public void initView() {
        all_tv = (TextView) mRootView.findViewById(R.id.all_tv);
        all_tv.setOnClickListener(this);
        good_tv = (TextView) mRootView.findViewById(R.id.good_tv);
        good_tv.setOnClickListener(this);
        wrong_tv = (TextView) mRootView.findViewById(R.id.wrong_tv);
        wrong_tv.setOnClickListener(this);
    }

    public void initData() {

    }

    private void initorderGridView() {
        orderGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.ordergridview);
        // BOTH allows pull-down (reload) and pull-up (next page).
        orderGridView.setMode(PullToRefreshBase.Mode.BOTH);
        orderGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                // Pull-down empties the list at once, so the grid is blank until page 1 returns.
                evaluateArrayList.clear();
                getOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is incremented before the request and rolled back on error, so a failed
                // load is retried on the next pull.
                page++;
                getOrder();
            }
        });
        orderGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        orderGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }

        });
    }

    private void getOrder() {

        // The adapter is created on the first load only and bound to the grid; later loads just
        // notify it.
        if (mallEvaluateAdapter == null) {
            mallEvaluateAdapter = new MallEvaluateAdapter(evaluateArrayList, getContext());
            orderGridView.setAdapter(mallEvaluateAdapter);
        }

        // The query carries g=Wap, c=Interface, a=ajax_get_list, page and store_id. tab is added
        // only when non-empty, so the all tab sends none: page 2 of good reviews adds page=2 and
        // tab=good.
        GetRequest order_list_evaluate = OkGo.get("https://www.mall.example/wap.php?");
        order_list_evaluate.params("g", "Wap").params("c", "Interface").params("a", "ajax_get_list")
                .params("page", page)
                .params("store_id", store_id);
        if (tab != null && !"".equals(tab)) {
            order_list_evaluate.params("tab", tab);
        }
        order_list_evaluate.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The refresh indicator is stopped before parsing, so it ends even if the body is
                // unusable.
                orderGridView.onRefreshComplete();
                // Clearing here rather than at request time leaves the old items visible until
                // page 1 arrives.
                if (page == 1) {
                    evaluateArrayList.clear();
                }
                try {
                    // An empty body or "[]" skips parsing; on page 1 the list then stays empty.
                    if (s != null && !"".equals(s) && !"[]".equals(s)) {
                        try {
                            // fastjson maps the body onto EvaluateModel; any failure from here on
                            // is caught, leaving items added so far and still refreshing the grid
                            // below.
                            EvaluateModel evaluateModel = JSONObject.parseObject(s, EvaluateModel.class);
                            // evaluate_sum is the review count on the host's tab (MallDetailActivity).
                            evaluate_sum.setText(evaluateModel.getAll_count());
                            all_tv.setText("全部 " + evaluateModel.getAll_count());
                            good_tv.setText("好评 " + evaluateModel.getGood_count());
                            wrong_tv.setText("差评 " + evaluateModel.getWrong_count());
                            evaluateArrayList.addAll(evaluateModel.getList());
                            mallEvaluateAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mallEvaluateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                orderGridView.onRefreshComplete();
                // Page 1 is never decremented, so page stays at least 1.
                if (page > 1) {
                    page--;
                }
                // getActivity is null once the fragment is detached, so a late failure skips the
                // toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private int fragmentVisible = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("Self", "----setUserVisibleHint");
        if (isVisibleToUser) {
            Log.i("Self", "----isVisibleToUser = true");
            fragmentVisible = 1;
        } else {
            Log.i("Self", "----isVisibleToUser = false");
            fragmentVisible = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tab must be set before getOrder, which reads it to build the query; page 1 makes the
            // response replace the list.
            case R.id.all_tv:
                selectEvaluate(all_tv);
                page = 1;
                tab = "";
                getOrder();
                break;
            case R.id.good_tv:
                selectEvaluate(good_tv);
                page = 1;
                tab = "good";
                getOrder();
                break;
            case R.id.wrong_tv:
                selectEvaluate(wrong_tv);
                page = 1;
                tab = "wrong";
                getOrder();
                break;
        }
    }

    public void selectEvaluate(TextView tv) {
        // All three labels are reset to the plain style before the chosen one is recoloured, so
        // exactly one appears selected.
        all_tv.setTextColor(getResources().getColor(R.color.setColor_000000));
        all_tv.setBackgroundResource(R.drawable.mall_shap_evaluate);
        good_tv.setTextColor(getResources().getColor(R.color.setColor_000000));
        good_tv.setBackgroundResource(R.drawable.mall_shap_evaluate);
        wrong_tv.setTextColor(getResources().getColor(R.color.setColor_000000));
        wrong_tv.setBackgroundResource(R.drawable.mall_shap_evaluate);
        tv.setTextColor(getResources().getColor(R.color.setColor_FD7266));
        tv.setBackgroundResource(R.drawable.mall_shap_evaluate_select);
    }
}

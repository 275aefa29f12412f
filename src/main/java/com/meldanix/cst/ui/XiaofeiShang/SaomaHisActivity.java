/*
 * Shows a merchant's scan-payment bill list for one day, with a day total above it that is split
 * by payment channel. The list can be filtered by channel through a popup, moved to another day
 * through a date picker, paged by pull-up, and reloaded by pull-down or by a
 * "money_coming_refresh" broadcast. Every reload sets page to 1 and calls loadData, which sends
 * the list request and the totals request with the current merchant number, phone, channel type
 * and date. Results come back through loadSuccess, where "leji" marks the totals and any other
 * type is a list page. A page of 1 clears modelList there before the rows are added.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceAdapter.SaomaHisAdapter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SaomaHisModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.SaomaHisPresenter;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaomaHisActivity extends BaseActivity implements FinanceInterface {

    /**
     * The presenter reports back through FinanceInterface and is disposed in onDestroy.
     */
    private SaomaHisPresenter szmxPresenter = new SaomaHisPresenter(this);
    private PullToRefreshListView listview;
    private SaomaHisAdapter myAdapter;
    /**
     * The adapter holds this same list, so every reload clears and refills it in place.
     */
    private List<SaomaHisModel> modelList = new ArrayList<SaomaHisModel>();
    private TextView zjText;
    private RelativeLayout detailayout;
    private BroadcastReceiver broadcastReceiver;

    private int page = 1;
    private PopupWindow popupwindow;
    private TextView allTx;
    private TextView zfbTx;
    private TextView wxTx;
    /**
     * When this is true the screen was opened from a push message: it has no merchant number and
     * the detail row click does nothing.
     */
    private boolean fromTuisong = false;//是否是推送消息
    private String currentPhone;
    private String currentMerNum;
    /**
     * An empty string means all channels; the popup sets it to "weixin" or "alipay".
     */
    private String currentType = "";
    private TextView timeLabel;
    /**
     * This is the day sent to both requests. It starts as today's date in yyyy-MM-dd form and is
     * replaced by the date picker.
     */
    private String querytime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saomahis);

        // The extras bundle must be present, because getBoolean is called on it directly. A
        // missing "tuisong" flag reads as false, so the shop branch is taken.
        Bundle bundle = getIntent().getExtras();
        fromTuisong = bundle.getBoolean("tuisong");
        if (fromTuisong) {
            currentMerNum = "";
            currentPhone = getIntent().getExtras().getString("phone");
            findViewById(R.id.arrowright).setVisibility(View.GONE);
        } else {
            findViewById(R.id.arrowright).setVisibility(View.VISIBLE);
            currentMerNum = getIntent().getExtras().getString("shopid");
            currentPhone = getIntent().getExtras().getString("shopphone");
        }

        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("分类");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        // The label is left as it is in the layout until a date is picked; only the query date is
        // set here.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        querytime = simpleDateFormat2.format(new Date());
        timeLabel = findViewById(R.id.time);
        findViewById(R.id.rili).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(SaomaHisActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month + 1 gives the calendar month.
                        // The parts are joined without zero padding, so month index 2 and day 5
                        // give "3" and "5".
                        timeLabel.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                        querytime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // A picked date reloads from page 1; the list is cleared later in
                        // loadSuccess.
                        page = 1;
                        loadData();
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });

        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView titleView = findViewById(R.id.cstcalltitle);
        titleView.setText("账单");
        listview = findViewById(R.id.listview);
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        zjText = findViewById(R.id.zj);
        detailayout = findViewById(R.id.detailayout);

        // Opens the totals screen for the current shop only when the screen was not opened from a
        // push message.
        detailayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fromTuisong) {
                    Intent toDetail = new Intent();
                    toDetail.putExtra("shopid", currentMerNum);
                    toDetail.setClass(SaomaHisActivity.this, SaomaHisTongjiActivity.class);
                    startActivity(toDetail);
                }
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The adapter already exists here, because it is created and attached before any
                // refresh can happen.
                page = 1;
                modelList.clear();
                myAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; loadFail steps it back if that page fails.
                page++;
                loadData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of modelList, so position 1 is modelList
                // index 0. The selected model is passed to the detail screen as an Intent extra.
                SaomaHisModel model = modelList.get(position - 1);

                Intent toDetail = new Intent();
                toDetail.putExtra("model", model);
                toDetail.setClass(SaomaHisActivity.this, SaomahisDetailActivity.class);
                startActivity(toDetail);
            }
        });

        if (myAdapter == null) {
            myAdapter = new SaomaHisAdapter(this, modelList);
        }
        // The adapter is attached right away, so it is never null in the refresh, receiver or
        // loadSuccess paths.
        listview.setAdapter(myAdapter);

        loadData();


        // A "money_coming_refresh" broadcast reloads page 1 with the current filter and date,
        // clearing the shown rows first.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("money_coming_refresh")) {
                    page = 1;
                    modelList.clear();
                    myAdapter.notifyDataSetChanged();
                    loadData();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("money_coming_refresh");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver, intentFilter);


        // Marks this bill screen as being open, and onDestroy writes "nothisview" back.
        PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_SMHISTORYVIEW, "hisview");

    }

    private void showPopWindow(View view) {

        // The popup view and its three labels are inflated only once and reused. The size is 350
        // by 350 pixels and the drop-down is shifted 300 pixels to the right of the anchor.
        if (popupwindow == null) {
            View fenleiView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fenlei_popwindow, null);
            popupwindow = new PopupWindow(fenleiView,
                    350, 350);
            allTx = fenleiView.findViewById(R.id.alljytext);
            zfbTx = fenleiView.findViewById(R.id.zfbtext);
            wxTx = fenleiView.findViewById(R.id.wxtext);
        }

        // The listeners are set again on each show. Each one resets to page 1 with a new channel
        // type, so loadSuccess replaces the list instead of appending to it.
        allTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                currentType = "";
                loadData();
            }
        });
        wxTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                currentType = "weixin";
                loadData();
            }
        });
        zfbTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                currentType = "alipay";
                loadData();
            }
        });

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.showAsDropDown(view, 300, 0);
    }

    @Override
    public void loadData() {
        showDialog();
        // The page, merchant number, channel type, phone and date are sent in this order. The
        // channel filter applies only to the list request.
        szmxPresenter.saomapayhis(page + "", currentMerNum, currentType, currentPhone, querytime);
        //查询商家收益接口
        szmxPresenter.saoma_today_money("", currentMerNum, querytime, currentPhone);
    }

    @Override
    public void loadSuccess(ResponseBody data, String type) {
        // Both responses pass through here, so the dialog closes on whichever arrives first.
        dismissDialog();

        if (type.equals("leji")) {
            //总计 微信 支付宝，总计部分标红
            try {
                JSONObject jsonObject = new JSONObject(data.string());
                // Each amount passes through CstUtils.backZeroForNull before being joined into one
                // line.
                String zjstr="总计:"+ CstUtils.backZeroForNull(jsonObject.getString("today_amount"))+" 微信:"+ CstUtils.backZeroForNull(jsonObject.getString("wx_amount"))+" 支付宝:"+ CstUtils.backZeroForNull(jsonObject.getString("ali_amount"));
                SpannableString spannableString= new SpannableString(zjstr);
                // The red span runs from 0 up to the "微" of the WeChat part, which covers the
                // total and the space after it. For "总计:12 微信:5 支付宝:7", indexOf gives 6, so "总计:12
                // " is red.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red_color)),0,zjstr.indexOf("微"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                zjText.setText(spannableString);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Page 1 means a fresh load from pull-down, a filter, a date or a broadcast, so the
            // old rows are dropped only now that the new page has arrived.
            if (page == 1) {
                modelList.clear();
            }

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(new String(data.string()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is mapped onto SaomaHisModel through Gson and appended
                    // after the rows already shown.
                    SaomaHisModel model = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SaomaHisModel.class);
                    modelList.add(model);

                }

                myAdapter.notifyDataSetChanged();

                listview.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
                listview.onRefreshComplete();
            } finally {
                // The finally block ends the refresh whether parsing succeeded or threw.
                listview.onRefreshComplete();
            }
        }
    }

    @Override
    public void loadFail(String errMsg) {
        dismissDialog();
        // A failed pull-up steps back to the page shown. The list and the totals both report here,
        // and the first report ends the refresh, so the page steps back once.
        if (page > 1 && listview.isRefreshing()) {
            page--;
        }
        listview.onRefreshComplete();
        showToast("网络异常");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is disposed and the open-screen marker is reset before the receiver is
        // removed.
        szmxPresenter.dispose();
        PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_SMHISTORYVIEW, "nothisview");
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}

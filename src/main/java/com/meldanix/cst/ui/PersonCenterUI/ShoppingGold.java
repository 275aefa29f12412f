/*
 * Shows the shopping-gold transaction history as a paged, pull-to-refresh list filtered by record
 * type and date range, and opens a detail screen for a tapped entry. onCreate binds the views,
 * then initData wires the listeners, sets a default one-month range through initDate and fetches
 * page 1 with getJiaoyiDetail. The fields currentType, currentPage, start_time and end_time are
 * read by every request. The pull gestures, the popup filters and the date dialog change them and
 * then request again. Page 1 replaces the list and later pages append to it, and each response
 * also refreshes the income and expenditure totals. The popup can also open the recharge web page
 * or a service list, or close the screen.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.TransactionCreditsAdapter;
import com.meldanix.cst.adapter.MallAdapter.model.AllowanceModel;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.JiaoyidetailModel;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购物金交易明细界面
 */
public class ShoppingGold extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView listView;
    private TextView titletext;
    private ImageView more;
    private PopupWindow popupwindow;
    private TextView all, income, expenditure, recharge;
    private LinearLayout alert_sc, alert_kf, alert_cz, alert_cst;
    private TransactionCreditsAdapter transactionCreditsAdapter;
    /**
     * Backing data for the adapter. It is mutated in place and never reassigned, and
     * notifyDataSetChanged is called after each change.
     */
    List<AllowanceModel.Result> resultList = new ArrayList<>();
    /**
     * Server action name sent as the "a" query parameter; it selects all, incoming or outgoing
     * records.
     */
    private String currentType;
    /**
     * One-based page index; reset to 1 whenever the filter or date range changes.
     */
    private int currentPage = 1;
    private LinearLayout year_month_layout;
    private TextView year, month;
    private TextView expenditure_money, income_money;
    //查询开始时间
    private Date start_time;
    //查询结束时间
    private Date end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_credits);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        // initView must run first, because initData dereferences every view it binds.
        initView();
        initData();
    }

    public void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        titletext = (TextView) findViewById(R.id.titletext);
        more = (ImageView) findViewById(R.id.more);
        year_month_layout = (LinearLayout) findViewById(R.id.year_month_layout);
        year = (TextView) findViewById(R.id.year);
        month = (TextView) findViewById(R.id.month);
        expenditure_money = (TextView) findViewById(R.id.expenditure_money);
        income_money = (TextView) findViewById(R.id.income_money);
    }

    public void initData() {
        titletext.setText("购物金");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow(view);
            }
        });
        year_month_layout.setOnClickListener(this);
        // The adapter is built only once, so a repeated initData call does not replace it.
        if (transactionCreditsAdapter == null) {
            transactionCreditsAdapter = new TransactionCreditsAdapter(this, resultList);
        }
        listView.setAdapter(transactionCreditsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The listener's position is one ahead of the record index, so position - 1 picks
                // the tapped entry; a tap at position 0 would index -1.
                AllowanceModel.Result result = resultList.get(position - 1);
                // Only these six fields are copied into the detail model passed to
                // JiaoyiDetailActivity.
                JiaoyidetailModel model = new JiaoyidetailModel();
                model.setAmount(result.getAmount());
                model.setDesc(result.getDesc());
                model.setPhone(result.getPhone());
                model.setTime(result.getTime());
                model.setType(result.getType());
                model.setWay(result.getWay());
                intent.putExtra("model", model);
                intent.setClass(ShoppingGold.this, JiaoyiDetailActivity.class);
                startActivity(intent);
            }
        });
        //初始化并设置时间
        initDate();
        //请求数据
        currentType = "tongbi_record";
        getJiaoyiDetail(currentType, currentPage);
        //上拉加载下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the success callback clear the list before adding the
                // results.
                currentPage = 1; // 把页数跳到第一页
                getJiaoyiDetail(currentType, currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; onError steps it back if the load
                // fails.
                currentPage++;
                getJiaoyiDetail(currentType, currentPage);
            }
        });
    }

    private void getJiaoyiDetail(String type, int page) {
        // The base activity's dialog opened here is dismissed in both callbacks.
        showDialog();
        GetRequest transationRequest = OkGo.get("https://www.shop.example/wap.php?");
        transationRequest.params("g", "Wap", new boolean[0]);
        transationRequest.params("c", "Interface", new boolean[0]);
        // The action comes from the currentType field, not from the type parameter.
        transationRequest.params("a", currentType, new boolean[0]);
        // Times are sent as whole seconds since the epoch, e.g. 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        transationRequest.params("start_time", start_time.getTime() / 1000, new boolean[0]);
        transationRequest.params("end_time", end_time.getTime() / 1000, new boolean[0]);
        transationRequest.params("page", page, new boolean[0]);
        // The user id comes from preferences and defaults to an empty string when none is stored.
        transationRequest.params("uid", PreferencesUtils.getStringPreference(ShoppingGold.this, PreferencesUtils.CST_UID, ""), new boolean[0]);
        transationRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Stops the pull indicator before the list is changed, whatever the outcome.
                listView.onRefreshComplete();
                dismissDialog();
                // Page 1 replaces the list; any other page appends to it. This clear happens
                // before parsing, so a page-1 response that fails to parse leaves the list empty.
                if (page == 1) {
                    resultList.clear();
                }
                try {
                    Gson gson = new Gson();
                    AllowanceModel allowanceModel = gson.fromJson(s, AllowanceModel.class);
                    List<AllowanceModel.Result> list = allowanceModel.getResult();
                    // If the result field is missing, addAll gets null and throws; the catch below
                    // still refreshes the list.
                    resultList.addAll(list);
                    expenditure_money.setText(allowanceModel.getOut());
                    income_money.setText(allowanceModel.getIn());
                    transactionCreditsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    transactionCreditsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listView.onRefreshComplete();
                // Rolls back the increment from a failed pull-up, so the next pull-up asks for the
                // same page again. The page never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                transactionCreditsAdapter.notifyDataSetChanged();
                dismissDialog();
                Toast.makeText(ShoppingGold.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showPopWindow(View view) {
        // The popup and its views are inflated once and reused; the listeners below are reassigned
        // on every show.
        if (popupwindow == null) {
            View contentView;
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            contentView = mLayoutInflater.inflate(R.layout.transaction_credits_popwindow, null);
            // Width and height are 180 dp each. For example, at density 2.0 that is 360 px.
            popupwindow = new PopupWindow(contentView, dip2px(this,
                    180), dip2px(this, 180));
            all = (TextView) contentView.findViewById(R.id.all);
            income = (TextView) contentView.findViewById(R.id.income);
            expenditure = (TextView) contentView.findViewById(R.id.expenditure);
            recharge = (TextView) contentView.findViewById(R.id.recharge);
            alert_sc = (LinearLayout) contentView.findViewById(R.id.alert_sc);
            alert_kf = (LinearLayout) contentView.findViewById(R.id.alert_kf);
            alert_cz = (LinearLayout) contentView.findViewById(R.id.alert_cz);
            alert_cst = (LinearLayout) contentView.findViewById(R.id.alert_cst);
        }
        // Each filter option sets the action name and resets to page 1 before fetching. The
        // current date range is kept.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "tongbi_record";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });
        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "tongbi_record_in";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });
        expenditure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "tongbi_record_out";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 充值
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(ShoppingGold.this,
                        PreferencesUtils.CST_PWD, ""))) {
                    showToast("用户信息异常，请退出重新登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ShoppingGold.this, IndexFunctionWebView.class);
                    intent.putExtra("title", "在线充值");
                    String url = "https://www.shop.example/wap.php?g=Wap&c=Recharge&a=tongfei" +
                            "&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) +
                            "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                    intent.putExtra("httpurl", url);
                    startActivity(intent);
                }
            }
        });
        alert_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 商城入口：无操作
            }
        });
        alert_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShoppingGold.this, ServersListActivity.class);
                startActivity(intent);
            }
        });
        // Has the same guard and opens the same recharge page as the recharge option above.
        alert_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(ShoppingGold.this,
                        PreferencesUtils.CST_PWD, ""))) {
                    showToast("用户信息异常，请退出重新登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ShoppingGold.this, IndexFunctionWebView.class);
                    intent.putExtra("title", "在线充值");
                    String url = "https://www.shop.example/wap.php?g=Wap&c=Recharge&a=tongfei" +
                            "&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) +
                            "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                    intent.putExtra("httpurl", url);
                    startActivity(intent);
                }
            }
        });
        alert_cst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭当前页面
                ShoppingGold.this.finish();
            }
        });

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches, together with setOutsideTouchable,
        // can dismiss the popup.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // The 300 horizontal offset is in raw pixels; it is not converted from dp.
        popupwindow.showAsDropDown(view, 300, 0);
    }

    /**
     * dp 转 px
     */
    private static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 180 dp at
        // density 1.5 gives 270.5 and then 270.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 初始化时间
     */
    public void initDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        // "yyyyMM" always yields six characters, so the first four are the year and the rest is
        // the zero-padded month, e.g. "03".
        String yearMonth = dateFormat.format(date);
        String year1 = yearMonth.substring(0, 4);
        String month1 = yearMonth.substring(4, yearMonth.length());
        year.setText(year1 + "年");
        month.setText(month1);
        //设置开始时间为当前时间的上个月，截止时间为今天
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps the day when the previous month is shorter: the 31st moves back to the
        // last day of that month.
        calendar.add(Calendar.MONTH, -1);
        Date date2 = calendar.getTime();
        start_time = date2;
        end_time = date;
    }

    /**
     * 改变时间
     */
    public void initDateView(Date date) {
        // Sets the year and month labels from the given date, using the same six-character split
        // as initDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        String yearMonth = dateFormat.format(date);
        String year1 = yearMonth.substring(0, 4);
        String month1 = yearMonth.substring(4, yearMonth.length());
        year.setText(year1 + "年");
        month.setText(month1);
    }

    /**
     * 选择时间
     */
    private void showDialogTwo() {
        // Builds a dialog of six NumberPickers for the start and end dates, pre-filled from the
        // current range.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_date, null);
        final NumberPicker start_year = (NumberPicker) view.findViewById(R.id.start_year);
        final NumberPicker start_month = (NumberPicker) view.findViewById(R.id.start_month);
        final NumberPicker start_day = (NumberPicker) view.findViewById(R.id.start_day);
        final NumberPicker end_year = (NumberPicker) view.findViewById(R.id.end_year);
        final NumberPicker end_month = (NumberPicker) view.findViewById(R.id.end_month);
        final NumberPicker end_day = (NumberPicker) view.findViewById(R.id.end_day);
        // The day pickers always allow 1 to 31, whatever the month. Out-of-range days are left to
        // the lenient default of SimpleDateFormat, which rolls them into the next month.
        start_year.setMinValue(1900);
        start_year.setMaxValue(2200);
        start_month.setMinValue(1);
        start_month.setMaxValue(12);
        start_day.setMinValue(1);
        start_day.setMaxValue(31);
        end_year.setMinValue(1900);
        end_year.setMaxValue(2200);
        end_month.setMinValue(1);
        end_month.setMaxValue(12);
        end_day.setMinValue(1);
        end_day.setMaxValue(31);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "yyyy-MM-dd" has fixed positions: characters 0-4 hold the year, 5-7 the month and 8
        // onward the day. Integer.valueOf then drops any leading zero, so "05" becomes 5.
        String start_time2 = dateFormat.format(start_time);
        String end_time2 = dateFormat.format(end_time);
        start_year.setValue(Integer.valueOf(start_time2.substring(0, 4)));
        start_month.setValue(Integer.valueOf(start_time2.substring(5, 7)));
        start_day.setValue(Integer.valueOf(start_time2.substring(8, start_time2.length())));
        end_year.setValue(Integer.valueOf(end_time2.substring(0, 4)));
        end_month.setValue(Integer.valueOf(end_time2.substring(5, 7)));
        end_day.setValue(Integer.valueOf(end_time2.substring(8, end_time2.length())));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("选择时间");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The parts are joined without padding, e.g. "2024-3-5". SimpleDateFormat still
                // parses this, because numeric fields separated by '-' accept any number of
                // digits.
                String time1 = "" + start_year.getValue() + "-" + start_month.getValue() + "-" + start_day.getValue();
                try {
                    // Both dates parse to the start of the chosen day in the default time zone. On
                    // a ParseException the field keeps its previous value.
                    start_time = dateFormat.parse(time1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String time2 = "" + end_year.getValue() + "-" + end_month.getValue() + "-" + end_day.getValue();
                try {
                    end_time = dateFormat.parse(time2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The labels show the end date's year and month. The list then reloads from page 1
                // with the new range.
                initDateView(end_time);
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });
        // Passing a null listener means the cancel button only closes the dialog.
        builder.setNegativeButton("取消", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The pickers contain editable text, so the keyboard is kept hidden when the dialog first
        // opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void back(View view) {
        // Closes this screen; it is bound through the base activity's back handler.
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // This activity is registered as the click listener only for the year-month layout, which
        // opens the date-range dialog.
        switch (v.getId()) {
            case R.id.year_month_layout:
                showDialogTwo();
                break;
        }
    }


}

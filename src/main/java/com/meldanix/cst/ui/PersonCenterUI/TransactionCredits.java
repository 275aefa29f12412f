/*
 * Shows a paged, pull-to-refresh list of credit records loaded from a server for one date range
 * and one record type, along with spending and income totals. onCreate binds the views, then
 * initData installs the listeners, sets the default range through initDate and loads page 1
 * through getJiaoyiDetail. The fields currentType, currentPage, start_time and end_time are shared
 * state: the popup menu changes the type, the date dialog changes the range and the pull gestures
 * change the page, and each then calls getJiaoyiDetail, which reads them. A response for page 1
 * replaces resultList, later pages are appended, and tapping a row copies its fields into a detail
 * model and opens a detail screen.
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
 * Also acts as the click listener for year_month_layout, handled by onClick at the end of the
 * class.
 */
public class TransactionCredits extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private TextView titletext;
    private ImageView more;
    private PopupWindow popupwindow;
    private TextView year;
    private TextView month;
    private LinearLayout year_month_layout;
    private TextView expenditure_money;
    private TextView income_money;
    private TextView all;
    private TextView income;
    private TextView expenditure;
    private TextView recharge;
    private LinearLayout alert_sc;
    private LinearLayout alert_kf;
    private LinearLayout alert_cz;
    private LinearLayout alert_cst;
    private TransactionCreditsAdapter transactionCreditsAdapter;
    /**
     * The list handed to the adapter. The code only changes it in place and then calls
     * notifyDataSetChanged, and row clicks read it by position.
     */
    List<AllowanceModel.Result> resultList = new ArrayList();

    /**
     * Sent as the request's "a" parameter. initData and the popup items set it to
     * "tongfei_record", "tongfei_record_in" or "tongfei_record_out".
     */
    private String currentType;
    /**
     * start_time and end_time must be non-null before any request, because getJiaoyiDetail calls
     * getTime on both. initDate sets them first, and the date dialog replaces them later.
     */
    private Date start_time;
    private Date end_time;
    /**
     * Starts at 1. Pull-down resets it, pull-up increments it, and onError undoes a failed
     * increment.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_credits);

        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));

        // initView must run before initData, because initData uses the views it looks up.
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

        titletext.setText("抵用金");

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        year_month_layout.setOnClickListener(this);

        // The adapter is created only once, so calling initData again keeps the same adapter bound
        // to the same list.
        if (null == transactionCreditsAdapter) {
            transactionCreditsAdapter = new TransactionCreditsAdapter(this, resultList);
        }
        listView.setAdapter(transactionCreditsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();


                // List positions are one ahead of resultList indexes, because the code subtracts
                // 1: position 1 maps to resultList index 0.
                AllowanceModel.Result result = resultList.get(position - 1);
                JiaoyidetailModel jiaoyidetailModel = new JiaoyidetailModel();
                jiaoyidetailModel.setAmount(result.getAmount());
                jiaoyidetailModel.setDesc(result.getDesc());
                jiaoyidetailModel.setPhone(result.getPhone());
                jiaoyidetailModel.setTime(result.getTime());
                jiaoyidetailModel.setType(result.getType());
                jiaoyidetailModel.setWay(result.getWay());

                intent.putExtra("model", jiaoyidetailModel);
                intent.setClass(TransactionCredits.this, JiaoyiDetailActivity.class);
                startActivity(intent);
            }
        });

        // Must come before the first getJiaoyiDetail call, which dereferences start_time and
        // end_time.
        initDate();
        currentType = "tongfei_record";
        getJiaoyiDetail(currentType, currentPage);

        // BOTH enables pull-down and pull-up, which are routed to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes onSuccess clear resultList before adding rows, so a
                // pull-down replaces the list instead of duplicating it.
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request is sent, and onError rolls it back if the
                // request fails.
                currentPage++;
                getJiaoyiDetail(currentType, currentPage);
            }

        });
    }

    //获取抵用金明细
    private void getJiaoyiDetail(String type, int page) {
        // Shows a progress dialog that both callbacks dismiss. The "a" parameter below is read
        // from the currentType field, but every caller in this class passes currentType as type,
        // so the two hold the same value.
        showDialog();

        GetRequest getRequest = OkGo.get("https://www.mall.example/wap.php?");

        getRequest.params("g", "Wap", new boolean[0]);
        getRequest.params("c", "Interface", new boolean[0]);
        getRequest.params("a", currentType, new boolean[0]);

        // getTime returns milliseconds, and integer division turns them into whole seconds by
        // truncating: 5999 ms is sent as 5.
        getRequest.params("start_time", start_time.getTime() / 1000, new boolean[0]);
        getRequest.params("end_time", end_time.getTime() / 1000, new boolean[0]);
        getRequest.params("page", page, new boolean[0]);

        // Sends an empty uid if no uid has been saved.
        getRequest.params("uid", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""), new boolean[0]);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Stops the pull indicator whether the request came from a gesture, a menu item or
                // the date dialog.
                listView.onRefreshComplete();
                dismissDialog();
                // Uses the page argument captured for this request, not currentPage, so later
                // changes to the field do not affect whether this response clears the list.
                if (page == 1) {
                    resultList.clear();
                }
                // If parsing fails, or getResult returns null so that addAll throws, the exception
                // is caught and the adapter still redraws. A failed page 1 therefore shows an
                // empty list, because the list was already cleared.
                try {
                    AllowanceModel allowanceModel = new Gson().fromJson(result, AllowanceModel.class);
                    resultList.addAll(allowanceModel.getResult());
                    // The totals come from the response itself and are not summed from the rows.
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
                // Undoes only a pull-up increment, and page 1 stays at 1. For example, a failed
                // pull-up from 2 to 3 returns currentPage to 2, so the next pull-up asks for page
                // 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                transactionCreditsAdapter.notifyDataSetChanged();
                dismissDialog();
                Toast.makeText(TransactionCredits.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the popup menu on the first call only and keeps its views in fields. Every call
     * then rebinds all item listeners and shows the menu as a drop-down anchored to v.
     */
    private void showPopWindow(View v) {

        // The menu's widgets are assigned only inside this block, so the listener binding below
        // depends on this block having run once.
        if (null == popupwindow) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.transaction_credits_popwindow, null);
            // The popup is 180dp by 180dp, converted to pixels by dip2px.
            popupwindow = new PopupWindow(popupView, dip2px(this, 180), dip2px(this, 180));

            all = (TextView) popupView.findViewById(R.id.all);
            income = (TextView) popupView.findViewById(R.id.income);
            expenditure = (TextView) popupView.findViewById(R.id.expenditure);
            recharge = (TextView) popupView.findViewById(R.id.recharge);

            alert_sc = (LinearLayout) popupView.findViewById(R.id.alert_sc);
            alert_kf = (LinearLayout) popupView.findViewById(R.id.alert_kf);
            alert_cz = (LinearLayout) popupView.findViewById(R.id.alert_cz);
            alert_cst = (LinearLayout) popupView.findViewById(R.id.alert_cst);
        }

        // Each type choice resets the page to 1, so the response replaces the list instead of
        // being appended to it.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "tongfei_record";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });

        // Switches to the "tongfei_record_in" record type.
        income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "tongfei_record_in";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });

        // Switches to the "tongfei_record_out" record type.
        expenditure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "tongfei_record_out";
                currentPage = 1;
                getJiaoyiDetail(currentType, currentPage);
            }
        });

        // Needs a non-empty saved CST_PWD; otherwise it only shows a toast. The web page URL
        // carries the phone and password as query values, and Uri.encode escapes the password so
        // characters such as & or = do not split the query. The phone is appended as it is.
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(TransactionCredits.this, PreferencesUtils.CST_PWD, ""))) {
                    showToast("用户信息异常，请退出重新登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(TransactionCredits.this, IndexFunctionWebView.class);
                    intent.putExtra("title", "在线充值");
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Recharge&a=tongfei&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    startActivity(intent);
                }
            }
        });

        alert_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        // Opens ServersListActivity.
        alert_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransactionCredits.this, ServersListActivity.class);
                startActivity(intent);
            }
        });

        // Same check and same recharge page as the recharge item above.
        alert_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(TransactionCredits.this, PreferencesUtils.CST_PWD, ""))) {
                    showToast("用户信息异常，请退出重新登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(TransactionCredits.this, IndexFunctionWebView.class);
                    intent.putExtra("title", "在线充值");
                    intent.putExtra("httpurl", "https://www.mall.example/wap.php?g=Wap&c=Recharge&a=tongfei&cst_phone=" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    startActivity(intent);
                }
            }

        });

        // Closes this screen.
        alert_cst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionCredits.this.finish();

            }
        });

        // 使其聚集
        popupwindow.setFocusable(true);
        // 设置允许在外点击消失
        popupwindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        // 位置
        popupwindow.showAsDropDown(v, 300, 0);

    }

    //根据手机的分辨率将dp转成px
    private static int dip2px(Context context, float dpValue) {
        // The display density is the number of pixels per dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 180dp at
        // density 2.625 is 472.5, plus 0.5 gives 473.0, which becomes 473.
        return (int) (dpValue * scale + 0.5f);
    }

    //初始化默认时间为最近一个月
    public void initDate() {
        // The default range runs from the same moment one calendar month ago up to now, including
        // the time of day. The header shows the current year and month.
        Date date = new Date();
        Date start_time = null;
        Date end_time = null;
        // "yyyyMM" gives a four-digit year followed by a two-digit month, so substring(0, 4) is
        // the year and the rest is a zero-padded month such as "07".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");

        String currentdate = sdf.format(date);
        String currentyear = currentdate.substring(0, 4);
        String currentmonth = currentdate.substring(4, currentdate.length());
        year.setText(currentyear + "年");
        month.setText(currentmonth);


        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar.add clamps the day when the earlier month is shorter: going back from day 31
        // into a 30-day month lands on day 30.
        cal.add(Calendar.MONTH, -1);
        start_time = cal.getTime();
        end_time = date;
        // The locals above shadow the fields, so only these two assignments update the range that
        // requests use.
        this.start_time = start_time;
        this.end_time = end_time;
    }

    //选择时间改变年月UI
    public void initDateView(Date date) {

        // Uses the same formatting as initDate. The date dialog calls this with end_time, so the
        // header shows the end date's year and month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String currentdate = sdf.format(date);
        String currentyear = currentdate.substring(0, 4);
        String currentmonth = currentdate.substring(4, currentdate.length());
        year.setText(currentyear + "年");
        month.setText(currentmonth);
    }


    //选择时间段dialog
    private void showDialogTwo() {

        // Builds two year/month/day picker groups filled from the current range. Confirming parses
        // them into start_time and end_time and reloads page 1.
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.dialog_date, null);

        final NumberPicker start_year = (NumberPicker) textEntryView.findViewById(R.id.start_year);
        final NumberPicker start_month = (NumberPicker) textEntryView.findViewById(R.id.start_month);
        final NumberPicker start_day = (NumberPicker) textEntryView.findViewById(R.id.start_day);

        final NumberPicker end_year = (NumberPicker) textEntryView.findViewById(R.id.end_year);
        final NumberPicker end_month = (NumberPicker) textEntryView.findViewById(R.id.end_month);
        final NumberPicker end_day = (NumberPicker) textEntryView.findViewById(R.id.end_day);

        // The ranges are fixed, and the day picker allows up to 31 whatever month is chosen.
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

        // "yyyy-MM-dd" puts the parts at fixed positions: the year is characters 0 to 4, the month
        // 5 to 7, and the day from 8 to the end. Integer.valueOf drops leading zeros, so "07"
        // becomes 7.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start_time_str = sdf.format(this.start_time);
        String end_time_str = sdf.format(this.end_time);
        int start_time_year = Integer.valueOf(start_time_str.substring(0, 4));
        int start_time_month = Integer.valueOf(start_time_str.substring(5, 7));
        int start_time_day = Integer.valueOf(start_time_str.substring(8, start_time_str.length()));


        int end_time_year = Integer.valueOf(end_time_str.substring(0, 4));
        int end_time_month = Integer.valueOf(end_time_str.substring(5, 7));
        int end_time_day = Integer.valueOf(end_time_str.substring(8, end_time_str.length()));

        start_year.setValue(start_time_year);
        start_month.setValue(start_time_month);
        start_day.setValue(start_time_day);

        end_year.setValue(end_time_year);
        end_month.setValue(end_time_month);
        end_day.setValue(end_time_day);


        // Uses the Holo Light dialog theme.
        AlertDialog.Builder mdialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        mdialog.setTitle("选择时间");
        mdialog.setView(textEntryView);
        mdialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        // The picker values are joined without zero padding. A default
                        // SimpleDateFormat is lenient, so it still parses them and rolls an
                        // overflowing day forward: month 4 day 31 becomes day 1 of month 5.
                        String start_time = start_year.getValue() + "-" + start_month.getValue() + "-" + start_day.getValue();
                        try {
                            // If parsing fails, the field keeps its previous value. A parsed date
                            // falls at the start of the chosen day in the default time zone.
                            TransactionCredits.this.start_time = sdf.parse(start_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        String end_time = end_year.getValue() + "-" + end_month.getValue() + "-" + end_day.getValue();

                        try {
                            TransactionCredits.this.end_time = sdf.parse(end_time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // Updates the header from the new end date, then reloads from page 1 so
                        // the list is replaced.
                        initDateView(TransactionCredits.this.end_time);
                        currentPage = 1;
                        getJiaoyiDetail(currentType, currentPage);

                    }
                });
        // A null listener means the cancel button just dismisses the dialog.
        mdialog.setNegativeButton("取消", null);

        AlertDialog dialog = mdialog.create();

        dialog.show();

        // 打开对话框时先隐藏软键盘
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void back(View view) {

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
    public void onClick(View view) {
        // Only year_month_layout is registered with this listener in initData, so this switch has
        // a single case.
        switch (view.getId()) {
            case R.id.year_month_layout:
                showDialogTwo();
                break;

        }
    }
}

/*
 * Shows one merchant's scan-payment statistics for a day, a month and a year, each in its own
 * group of text views and icons. loadData sends three presenter requests for the date captured at
 * creation. The presenter answers through loadSuccess, whose type tag ("day", "month" or "year")
 * picks the group to fill from the JSON body, or through loadFail. Tapping the header's right text
 * opens a date picker that sends the same three requests for the chosen date. The merchant id from
 * the intent is sent with every request.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.SaomaHisDetailPresenter;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaomaHisTongjiActivity extends BaseActivity implements FinanceInterface {

    private String mer_num;
    /**
     * Built with this activity as its FinanceInterface callback, so each request ends in
     * loadSuccess or loadFail here. It is disposed in onDestroy.
     */
    private SaomaHisDetailPresenter szmxPresenter = new SaomaHisDetailPresenter(this);
    /**
     * Set once in onCreate and read only by loadData, so loadData always asks for the date the
     * screen was opened, even if it is reloaded later.
     */
    private Calendar c;

    /**
     * The t_, m_ and y_ prefixes select the day, month and year groups. In loadSuccess the
     * unsuffixed row holds the Alipay figures and the "2" row holds the WeChat figures.
     */
    private TextView t_nameText,t_bishuText,t_moneyText,m_nameText,m_bishuText,m_moneyText,y_nameText,y_bishuText,y_moneyText;
    private TextView t_nameText2,t_bishuText2,t_moneyText2,m_nameText2,m_bishuText2,m_moneyText2,y_nameText2,y_bishuText2,y_moneyText2;
    private TextView todayText,monthText,yearText,t_srText,t_rdjText,m_srText,m_rdjText,y_srText,y_rdjText,t_zbtText,t_zsxfText,
                     m_zbtText,m_zsxfText,y_zbtText,y_zsxfText;
    private ImageView t_pic1,t_pic2,m_pic1,m_pic2,y_pic1,y_pic2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saomahistjdetail);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView rightText = (TextView)findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("查询");
        ((TextView)findViewById(R.id.cstcalltitle)).setText("详情");
        // Read once and passed as the first argument to every day, month and year request.
        mer_num = getIntent().getExtras().getString("shopid");

        todayText = (TextView)findViewById(R.id.day);
        monthText= (TextView)findViewById(R.id.month);
        yearText = (TextView)findViewById(R.id.year);
        t_srText = (TextView)findViewById(R.id.daysrbs);
        t_rdjText= (TextView)findViewById(R.id.daykdj);
        t_nameText= (TextView)findViewById(R.id.dayname1);
        t_bishuText= (TextView)findViewById(R.id.daybishu);
        t_moneyText= (TextView)findViewById(R.id.daymoney);
        t_zbtText= (TextView)findViewById(R.id.dayzbtfv);
        t_zsxfText= (TextView)findViewById(R.id.dayzksxf);
        t_nameText2= (TextView)findViewById(R.id.dayname2);
        t_bishuText2= (TextView)findViewById(R.id.daybishu2);
        t_moneyText2= (TextView)findViewById(R.id.daymoney2);
        m_srText = (TextView)findViewById(R.id.monthsrbs);
        m_rdjText= (TextView)findViewById(R.id.monthkdj);
        m_nameText= (TextView)findViewById(R.id.monthname1);
        m_bishuText= (TextView)findViewById(R.id.monthbishu);
        m_moneyText= (TextView)findViewById(R.id.monthmoney);
        m_zbtText= (TextView)findViewById(R.id.monthzbtfv);
        m_zsxfText= (TextView)findViewById(R.id.monthzksxf);
        m_nameText2= (TextView)findViewById(R.id.monthname2);
        m_bishuText2= (TextView)findViewById(R.id.monthbishu2);
        m_moneyText2= (TextView)findViewById(R.id.monthmoney2);
        y_srText = (TextView)findViewById(R.id.yearsrbs);
        y_rdjText= (TextView)findViewById(R.id.yearkdj);
        y_nameText= (TextView)findViewById(R.id.yearname1);
        y_bishuText= (TextView)findViewById(R.id.yearbishu);
        y_moneyText= (TextView)findViewById(R.id.yearmoney);
        y_zbtText= (TextView)findViewById(R.id.yearzbtfv);
        y_zsxfText= (TextView)findViewById(R.id.yearzksxf);
        y_nameText2= (TextView)findViewById(R.id.yearname2);
        y_bishuText2= (TextView)findViewById(R.id.yearbishu2);
        y_moneyText2= (TextView)findViewById(R.id.yearmoney2);
        t_pic1 = (ImageView)findViewById(R.id.daypic1);
        t_pic2 = (ImageView)findViewById(R.id.daypic2);
        m_pic1 = (ImageView) findViewById(R.id.monthpic1);
        m_pic2 = (ImageView) findViewById(R.id.monthpic2);
        y_pic1 = (ImageView) findViewById(R.id.yearpic1);
        y_pic2 = (ImageView) findViewById(R.id.yearpic2);

        c = Calendar.getInstance();
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar on each tap, so the picker always opens on today rather than on
                // the date last picked.
                Calendar c2 = Calendar.getInstance();
                new DatePickerDialog(SaomaHisTongjiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added for display and for
                        // the request. For example, picking March gives month 2, which is shown
                        // and sent as "3".
                        todayText.setText("日统计 " + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                        szmxPresenter.saoma_money_day(mer_num,year+"",String.valueOf(month+1),dayOfMonth+"");

                        monthText.setText("月统计 " + year + "年" + (month+1) + "月");
                        // The month request sends an empty day, and the year request below sends
                        // an empty month and day. Each request fills only the fields its period
                        // needs.
                        szmxPresenter.saoma_money_month(mer_num,year+"",String.valueOf(month+1),"");

                        yearText.setText("年统计 "+year+"年");
                        szmxPresenter.saoma_money_year(mer_num,year+"","","");
                    }
                }, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // One dialog covers all three requests. Each response dismisses it in loadSuccess or
        // loadFail, so it closes after the first answer arrives.
        showDialog();
        szmxPresenter.saoma_money_day(mer_num,c.get(Calendar.YEAR)+"",String.valueOf(c.get(Calendar.MONTH)+1),c.get(Calendar.DAY_OF_MONTH)+"");
        szmxPresenter.saoma_money_month(mer_num,c.get(Calendar.YEAR)+"",String.valueOf(c.get(Calendar.MONTH)+1),"");
        szmxPresenter.saoma_money_year(mer_num,c.get(Calendar.YEAR)+"","","");
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String type) {
        dismissDialog();
        // The three checks are independent, and a tag other than the three known ones updates
        // nothing.
        if(type.equals("day")) {
            JSONObject result = null;
            try {
                // OkHttp's ResponseBody.string() consumes the body, so it is read once here and
                // parsed from that single string.
                result = new JSONObject(responseBody.string());
                // getString and getInt throw JSONException when a key is missing or the wrong
                // type. Views set before the failing key keep their new text, and the rest keep
                // their old text.
                t_srText.setText("收入"+result.getString("total_amount")+" 笔数"+result.getInt("total_count"));
                t_rdjText.setText("客单价"+result.getString("total_kdj"));
                t_nameText.setText("收入-支付宝");
                t_bishuText.setText("笔数"+result.getInt("ali_count"));
                t_moneyText.setText("+"+result.getString("ali_amount"));
                t_nameText2.setText("收入-微信");
                t_bishuText2.setText("笔数"+result.getInt("wx_count"));
                t_moneyText2.setText("+"+result.getString("wx_amount"));
                t_zbtText.setText("总补贴费率:"+result.getString("total_butie"));
                t_zsxfText.setText("总扣除手续费:"+result.getString("total_fee"));
                // The payment icons are set only after every field has parsed, so a failed parse
                // leaves them unchanged.
                t_pic1.setImageDrawable(getResources().getDrawable(R.drawable.zfbpaypic));
                t_pic2.setImageDrawable(getResources().getDrawable(R.drawable.wxpaypic));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Same layout and keys as the day block, written to the m_ views.
        if(type.equals("month")) {
            JSONObject result = null;
            try {
                result = new JSONObject(responseBody.string());
                m_srText.setText("收入"+result.getString("total_amount")+" 笔数"+result.getInt("total_count"));
                m_rdjText.setText("客单价"+result.getString("total_kdj"));
                m_nameText.setText("收入-支付宝");
                m_bishuText.setText("笔数"+result.getInt("ali_count"));
                m_moneyText.setText("+"+result.getString("ali_amount"));
                m_nameText2.setText("收入-微信");
                m_bishuText2.setText("笔数"+result.getInt("wx_count"));
                m_moneyText2.setText("+"+result.getString("wx_amount"));
                m_zbtText.setText("总补贴费率:"+result.getString("total_butie"));
                m_zsxfText.setText("总扣除手续费:"+result.getString("total_fee"));
                m_pic1.setImageDrawable(getResources().getDrawable(R.drawable.zfbpaypic));
                m_pic2.setImageDrawable(getResources().getDrawable(R.drawable.wxpaypic));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Same layout and keys again, written to the y_ views.
        if(type.equals("year")) {
            JSONObject result = null;
            try {
                result = new JSONObject(responseBody.string());
                y_srText.setText("收入"+result.getString("total_amount")+" 笔数"+result.getInt("total_count"));
                y_rdjText.setText("客单价"+result.getString("total_kdj"));
                y_nameText.setText("收入-支付宝");
                y_bishuText.setText("笔数" + result.getInt("ali_count"));
                y_moneyText.setText("+" + result.getString("ali_amount"));
                y_nameText2.setText("收入-微信");
                y_bishuText2.setText("笔数" + result.getInt("wx_count"));
                y_moneyText2.setText("+" + result.getString("wx_amount"));
                y_zbtText.setText("总补贴费率:"+result.getString("total_butie"));
                y_zsxfText.setText("总扣除手续费:"+result.getString("total_fee"));
                y_pic1.setImageDrawable(getResources().getDrawable(R.drawable.zfbpaypic));
                y_pic2.setImageDrawable(getResources().getDrawable(R.drawable.wxpaypic));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadFail(String errorCode) {
        // Each failed request shows the same toast, so a full outage can show it up to three
        // times.
        dismissDialog();
        showToast("网络异常");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity is destroyed.
        szmxPresenter.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}

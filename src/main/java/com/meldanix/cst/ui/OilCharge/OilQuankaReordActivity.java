/*
 * Lists the instalments of one fuel-card purchase, passed in as an OilRecordModel, and marks each
 * as loaded, loadable or not yet due. The period count comes from the rate, each period's date
 * from the purchase time, and each state from the returned count and the comma list of loaded
 * periods. Tapping a loadable row sends its amount through the presenter, and a reply with code 1
 * closes the screen.
 */
package com.meldanix.cst.ui.OilCharge;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.OilCharge.oilchargeInterface.OilChargeInterface;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.FenqiQuankaModel;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.OilRecordModel;
import com.meldanix.cst.ui.OilCharge.oilchargePresenter.OilchargePresenter;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OilQuankaReordActivity extends BaseActivity implements OilChargeInterface {

    private List<FenqiQuankaModel> fenqiList = new ArrayList<FenqiQuankaModel>();

    private ListView fenqiListview;

    private QuickAdapter<FenqiQuankaModel> fenqiAdapter;

    private int month;

    private float totalMoney;

    private int yifanQishu;

    private String yiquanQishu;

    private OilchargePresenter oilchargePresenter = new OilchargePresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oilquankarecord);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        TextView cstcalltitle = (TextView) findViewById(R.id.cstcalltitle);
        cstcalltitle.setText("分期圈卡记录");
        OilRecordModel oilRecordModel = (OilRecordModel) getIntent().getExtras().getSerializable("model");
        // The rate is the share paid per period and the cast truncates: rate 0.25 gives 4 periods,
        // while rate 0.3 gives 3.33, cut to 3.
        month = (int) (1 / Float.valueOf(oilRecordModel.getRate()));//期数
        totalMoney = Float.valueOf(oilRecordModel.getPrice());//总价
        // Integer.valueOf throws NumberFormatException on a non-integer string, and it is not
        // caught here.
        yifanQishu = Integer.valueOf(oilRecordModel.getMonth_fan());//已返期数
        yiquanQishu = oilRecordModel.getMonth_get();//已圈期数
        // Periods are numbered from 1, matching the numbers stored in the loaded list.
        for (int i = 1; i < month + 1; i++) {
            FenqiQuankaModel model = new FenqiQuankaModel();
            if (i == 1) {
                model.setTime("购买后2小时内 (" + i + "/" + month + ")");
            } else {
                try {
                    // The record time string is parsed as a long and turned into a date by
                    // CstUtils; period i falls i-1 months after it. If any step throws, the row
                    // keeps no time and the loop goes on.
                    model.setTime(addMonth(CstUtils.dateToString(CstUtils.longToDate
                            (Long.valueOf(oilRecordModel.getTime()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd")
                            , i - 1) + "(" + i + "/" + month + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every row carries the same two-decimal share, and this string is also the amount
            // sent when the row is tapped.
            model.setMoney(String.format("%.2f", totalMoney / month));
            // Periods up to and including the returned count are loadable. For example, with 3
            // returned, periods 1 to 3 qualify and period 4 still shows as not yet due.
            if (yifanQishu >= i) {
                // Tokens are compared as exact strings, so "1,3" marks periods 1 and 3 as loaded,
                // while a token with a space such as " 3" would not match 3.
                if (Arrays.asList(yiquanQishu.split(",")).contains(i + ""))//已圈存
                {
                    model.setState(2);
                } else {
                    model.setState(1);//可圈存
                }
            } else//未到期
            {
                model.setState(3);
            }
            fenqiList.add(model);

        }
        fenqiListview = (ListView) findViewById(R.id.listview);
        fenqiAdapter = new QuickAdapter<FenqiQuankaModel>(OilQuankaReordActivity.this, R.layout.fenqi_quanka_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FenqiQuankaModel item) {
                helper.setText(R.id.money, item.getMoney());
                helper.setText(R.id.time, item.getTime());
                // States 1, 2 and 3 map to loadable, arrived and not yet due, each with its own
                // text and icon.
                switch (item.getState()) {
                    case 1:
                        helper.setText(R.id.state, "可圈存");
                        helper.setImageDrawable(R.id.qcpic, getResources().getDrawable(R.drawable.quankackick));
                        break;
                    case 2:
                        helper.setText(R.id.state, "已到账");
                        helper.setImageDrawable(R.id.qcpic, getResources().getDrawable(R.drawable.yidaozhang));
                        break;
                    case 3:
                        helper.setText(R.id.state, "未到期");
                        helper.setImageDrawable(R.id.qcpic, getResources().getDrawable(R.drawable.weidaozhan));
                        break;
                }

            }
        };
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // fenqiList was added to the adapter in the same order, so the list position picks
                // the tapped period.
                FenqiQuankaModel clickmodel = fenqiList.get(position);
                // Only loadable rows send a request; taps on loaded and not-yet-due rows are
                // ignored.
                if (clickmodel.getState() == 1) {
                    oilchargePresenter.jyquncun(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE),
                            clickmodel.getMoney());
                }
            }
        });
        fenqiListview.setAdapter(fenqiAdapter);
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadSuccess(okhttp3.ResponseBody body, String str) {
        try {
            JSONObject jsonObject = new JSONObject(body.string());
            // On code 1 the screen finishes. The server msg is shown as a toast in every case,
            // including failure.
            if (jsonObject.getInt("code") == 1) {
                finish();
            }
            Toast.makeText(OilQuankaReordActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadFail(String str) {

    }

    /**
     * Works like addMonth in OilFenqiDetailActivity: it parses as yyyy-MM-dd, adds no months with
     * Calendar and formats back, clamping the day to the end of a shorter month.
     */
    public String addMonth(String date, int no) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MONTH, no);//让日期加no个月
        return sdf.format(cal.getTime());
    }
}

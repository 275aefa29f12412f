/*
 * Shows an instalment plan for a fuel-card purchase from two intent extras: the number of months
 * and the total amount. Each month becomes one row with an equal share of the total and a due
 * date. The rows are built into a list first and then handed to a QuickAdapter for display.
 */
package com.meldanix.cst.ui.OilCharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.OilCharge.oilchargeModel.FenqiModel;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OilFenqiDetailActivity extends BaseActivity {

    private List<FenqiModel> fenqiList = new ArrayList<FenqiModel>();

    private ListView fenqiListview;

    private QuickAdapter<FenqiModel> fenqiAdapter;

    private ImageView closeIV;

    private int month;

    private Float totalMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_fenqi_detail);
        fenqiListview = (ListView) findViewById(R.id.fenqilist);
        closeIV = (ImageView) findViewById(R.id.closeiv);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OilFenqiDetailActivity.this.finish();
            }
        });
        // A month of 0 builds no rows, so the division below never runs with a zero divisor.
        month = getIntent().getExtras().getInt("month");
        totalMoney = getIntent().getExtras().getFloat("value");
        for (int i = 0; i < month; i++) {
            FenqiModel model = new FenqiModel();
            if (i == 0) {
                model.setTime("购买后2小时内");
            } else {
                // Row i is due i months after today. The first row is instead labelled as due
                // within two hours of purchase.
                model.setTime(addMonth(CstUtils.dateToString(new Date(), "yyyy-MM-dd"), i));
            }
            // Every row shows the same rounded share, so the rows need not add up to the total:
            // value 100 over 3 months gives 33.33(1/3), 33.33(2/3) and 33.33(3/3).
            model.setMoney(String.format("%.2f", totalMoney / month) + "(" + (i + 1) + "/" + month + ")");
            fenqiList.add(model);
        }
        fenqiAdapter = new QuickAdapter<FenqiModel>(OilFenqiDetailActivity.this, R.layout.fenqi_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FenqiModel item) {
                helper.setText(R.id.money, item.getMoney());
                helper.setText(R.id.time, item.getTime());
            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();

    }


    /**
     * Round-trips through yyyy-MM-dd, so the time of day is dropped. Calendar clamps the day, so
     * the 31st plus one month into a 30-day month gives the 30th.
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

/*
 * Reads title and finish from the Intent, then fetches httpurl with OkGo and parses the JSON into
 * a RefundScheduleModel. The amount and account lines come straight from the model, and each of
 * the three steps is drawn by showStep from its period flag, description and time. A finish value
 * other than "1", including a missing one, shows 退款中.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.model.RefundScheduleModel;
import com.meldanix.cst.baseactivity.BaseActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 退款进度: the three refund steps of one order. Extras: title, finish ("0" 退款中 / "1" 已退款),
 * httpurl (refund_detail).
 */
public class CstRefundSchedule extends BaseActivity {

    /**
     * Index 0 to 2 maps to refund_step_1 to refund_step_3, and the index passed to showStep relies
     * on that order.
     */
    private TextView[] steps;
    private TextView moneyText, accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cst_refund_schedule);
        ((TextView) findViewById(R.id.refund_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.refund_state)).setText("1".equals(getIntent().getStringExtra("finish")) ? "已退款" : "退款中");
        moneyText = (TextView) findViewById(R.id.refund_money);
        accountText = (TextView) findViewById(R.id.refund_account);
        steps = new TextView[]{(TextView) findViewById(R.id.refund_step_1),
                (TextView) findViewById(R.id.refund_step_2), (TextView) findViewById(R.id.refund_step_3)};
        getSchedule(getIntent().getStringExtra("httpurl"));
    }

    private void getSchedule(String url) {
        // The dialog opened here is closed by both onSuccess and onError, so every outcome of the
        // request hides it.
        showDialog();
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dismissDialog();
                try {
                    // For an empty reply Gson returns null, the getters below then throw, and the
                    // catch shows the failure toast.
                    RefundScheduleModel m = new Gson().fromJson(s, RefundScheduleModel.class);
                    moneyText.setText("退款金额: ￥" + m.getPay_money());
                    accountText.setText("退回账户: " + m.getRefund_account());
                    showStep(0, m.getPeriod_1(), m.getPeriod_desc_1(), m.getPeriod_time_1());
                    showStep(1, m.getPeriod_2(), m.getPeriod_desc_2(), m.getPeriod_time_2());
                    showStep(2, m.getPeriod_3(), m.getPeriod_desc_3(), m.getPeriod_time_3());
                } catch (Exception e) {
                    // Lines and steps already set before the exception stay on screen alongside
                    // the toast.
                    showToast("获取退款进度失败");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                dismissDialog();
                showToast("网络异常");
            }
        });
    }

    /** period "1" = step reached (shown in red with its time), otherwise grey. */
    private void showStep(int i, String period, String desc, String time) {
        // Only the exact text "1" counts as reached; "0", "2" or null all give the grey,
        // description-only form.
        boolean done = "1".equals(period);
        steps[i].setText(done ? desc + "\n" + time : desc);
        steps[i].setTextColor(getResources().getColor(done ? R.color.mallRede62129 : R.color.text_grey));
    }
}

/*
 * Builds the registration form at runtime, one EditText per LABELS entry, and submits all values
 * in one request. The save button copies the fields into an array in LABELS order, shows the
 * progress dialog and hands the array to XFSRegistPresenter. The answer comes back in loadSuccess
 * or loadFail, and the screen closes only when the server reports code 1.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.FinanceInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.XFSRegistPresenter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 消费商注册：一项一个输入框，顺序同 xfszcAction
 */
public class XFSRegistActivity extends BaseActivity implements FinanceInterface {

    /**
     * Order is the contract: index i here is argument i of xfszcAction. Reordering or inserting a
     * label shifts every later value into the wrong parameter. The array needs at least 28
     * entries, and only the first 28 are sent.
     */
    static final String[] LABELS = {"身份证号", "密码", "确认密码", "推荐人编号", "管理人编号", "省-市-区", "地址", "手机号", "QQ",
            "开户行", "银行账号", "户主", "开户行地址", "真实姓名", "性别", "支付宝", "微信", "会员编号", "油卡号", "级别", "POS",
            "开户行2", "银行账号2", "开户行地址2", "商户名称", "服务中心", "备注1", "备注2"};
    private XFSRegistPresenter presenter = new XFSRegistPresenter(this);
    /**
     * Sized from LABELS, so the two arrays always line up.
     */
    private EditText[] fields = new EditText[LABELS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xfsregist);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("消费商注册");
        LinearLayout form = (LinearLayout) findViewById(R.id.formlayout);
        for (int i = 0; i < LABELS.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(LABELS[i]);
            form.addView(fields[i]);
        }
        findViewById(R.id.savebut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    // Text is sent as typed, with no trimming or blank check.
                    values[i] = fields[i].getText().toString();
                }
                showDialog();
                presenter.xfszcAction(values);
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void loadSuccess(ResponseBody body, String cs) {
        dismissDialog();
        try {
            JSONObject jsonObject = new JSONObject(body.string());
            // msg is shown whatever the code, so the server's own text explains a refusal. A
            // missing msg or code throws and is reported as error below.
            showToast(jsonObject.getString("msg"));
            if (jsonObject.getInt("code") == 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error");
        }
    }

    @Override
    public void loadFail(String msg) {
        dismissDialog();
        showToast("error");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }
}

/*
 * Shows one transaction, passed in under the intent extra "model", as its way, type, amount to two
 * decimals, description and time, and tints the status bar.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.JiaoyidetailModel;

import java.text.DecimalFormat;

public class JiaoyiDetailActivity extends BaseActivity {
    private TextView lxText;
    private TextView typeText;
    private TextView moneyText;
    private TextView jyshuomingText;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiaoyidetailofthreemoey);
        lxText=(TextView)findViewById(R.id.jylx);
        typeText=(TextView)findViewById(R.id.type);
        moneyText=(TextView)findViewById(R.id.money);
        jyshuomingText=(TextView)findViewById(R.id.jysmText);
        timeText=(TextView)findViewById(R.id.time);
        Bundle bundle=getIntent().getExtras();
        // The launcher must supply a JiaoyidetailModel under "model"; without the extras bundle or
        // the model, the field reads below fail.
        JiaoyidetailModel postModel = (JiaoyidetailModel) bundle.getSerializable("model");
        lxText.setText(postModel.getWay()); //交易方式
        typeText.setText(postModel.getType());//交易类型
        //交易金额,保留2位小数
        DecimalFormat df = new DecimalFormat("0.00");
        // The amount string is parsed as a float, so "12.5" shows as "12.50"; text that is not
        // numeric throws NumberFormatException.
        float p = Float.valueOf(postModel.getAmount()) ;
        String d = df.format(p) ;
        moneyText.setText(d+"");
        jyshuomingText.setText(postModel.getDesc());//交易说明
        timeText.setText(postModel.getTime());//交易时间

        //set statusbar,设置状态栏颜色
        Window window = getWindow();
        // Draw system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mallRede62129));
    }
}

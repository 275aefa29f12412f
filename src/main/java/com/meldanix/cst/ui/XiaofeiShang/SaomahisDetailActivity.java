/*
 * Shows one scan-payment bill received as a serialized SaomaHisModel in the "model" extra, copying
 * its amount, payment way, price, subsidy, fee, order number and time into seven text views.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.SaomaHisModel;

public class SaomahisDetailActivity extends BaseActivity {

    private TextView money,zflx,zfje,btfl,ksxf,cjsj,ddh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saomahis_detail);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("扫码账单详情");

        money = (TextView)findViewById(R.id.money);
        zflx = (TextView)findViewById(R.id.zflx);
        zfje = (TextView)findViewById(R.id.zfje);
        btfl = (TextView)findViewById(R.id.btfl);
        ksxf = (TextView)findViewById(R.id.ksxf);
        cjsj = (TextView)findViewById(R.id.cjsj);
        ddh = (TextView)findViewById(R.id.ddh);
        // The cast assumes the extra holds a SaomaHisModel. The model's amount is shown with a
        // leading "+", while the other fields are shown as they are.
        SaomaHisModel model = (SaomaHisModel)getIntent().getSerializableExtra("model");
        money.setText("+"+model.getTong());
        zflx.setText(model.getWay());
        zfje.setText(model.getPrice());
        btfl.setText(model.getButie());
        ksxf.setText(model.getFee());
        ddh.setText(model.getOrder_no());
        cjsj.setText(model.getTime());
    }
}

/*
 * Shows the errand payment layout; its only behaviour is that the title bar's left area closes the
 * screen.
 */
package com.meldanix.cst.ui.PaotuiUI;

import android.os.Bundle;
import android.view.View;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.widget.EaseTitleBar;

// 跑腿支付
public class PaotuiPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_pay);
        EaseTitleBar title = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        // finish() is called without setResult, so a caller started for a result gets
        // RESULT_CANCELED.
        title.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

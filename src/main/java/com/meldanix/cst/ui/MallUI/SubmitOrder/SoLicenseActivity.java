/*
 * Shows a grid of license images taken from the licenses string-list extra, and opens
 * SoLicenseDetailActivity with that same list when any cell is tapped.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.SoLicenseAdapter;

import java.util.ArrayList;

/**
 * 商家资质：营业执照图片网格，点开看大图。extra: licenses
 */
public class SoLicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_license_layout);
        // Final so the click listener can forward the same list; if the extra is missing this is
        // null and is passed straight to the adapter.
        final ArrayList<String> licenses = getIntent().getStringArrayListExtra("licenses");
        GridView gv = findViewById(R.id.so_license_gv);
        gv.setAdapter(new SoLicenseAdapter(this, licenses, R.layout.so_license_item));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the list is forwarded and the tapped position is not added to the intent,
                // so the detail screen gets the same extras whichever cell was tapped.
                Intent intent = new Intent(SoLicenseActivity.this, SoLicenseDetailActivity.class);
                intent.putStringArrayListExtra("licenses", licenses);
                startActivity(intent);
            }
        });
    }
}

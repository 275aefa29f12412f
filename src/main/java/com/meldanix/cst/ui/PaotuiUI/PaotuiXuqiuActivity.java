/*
 * Shows a list of rows, each with a pay button, and opens PaotuiPayActivity when a row's button is
 * tapped. onCreate fills the shared list, then hands it to PaotuiXuqiuListAdapter, passing this
 * activity both as the Context and as the callback target. The adapter calls back into payAction.
 * The title bar's left area closes the screen.
 */
package com.meldanix.cst.ui.PaotuiUI;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ListView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.widget.EaseTitleBar;

import java.util.ArrayList;

public class PaotuiXuqiuActivity extends BaseActivity {

    private ArrayList arrayList = new ArrayList();
    private ListView listView;
    private PaotuiXuqiuListAdapter adapter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_xuqiu);
        EaseTitleBar setEaseTitleBar = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        setEaseTitleBar.setBackgroundColor(getResources().getColor(R.color.mallRede62129));
        setEaseTitleBar.setTitleColor(getResources().getColor(R.color.white));
        setEaseTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter never reads the string contents, so these five empty entries only set the
        // row count to five.
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");

        listView = (ListView) findViewById(R.id.list);
        // The same activity goes in twice: once as the Context used for inflating rows, and once
        // as the object whose payAction the row buttons call.
        adapter = new PaotuiXuqiuListAdapter(this, arrayList, this);
        listView.setAdapter(adapter);


    }


    //支付功能
    public void payAction (int position) {
        // The Intent carries no extras, so every row's button opens the same pay screen whatever
        // position is passed.
        startActivity(new Intent(this, PaotuiPayActivity.class));
    }

}

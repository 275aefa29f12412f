/*
 * Reuses the transfer-in screen for transfers out. It keeps the parent's list, paging and
 * callbacks, changes the title, and adds a 转出 button that opens YBZCActionActivity. Because the
 * parent's onCreate calls loadData, the override below already applies to the first load.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.utils.PreferencesUtils;

/**
 * 消费商 --转出记录，右上角进入转出
 */
public class YBZCActivity extends YBZRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("转出记录");
        TextView rightText = (TextView) findViewById(R.id.rightText);
        rightText.setText("转出");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(YBZCActivity.this, YBZCActionActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the transfer screen, whatever the resultCode, restarts the list from
        // page 1, so a new transfer shows up. Clearing before loadData keeps the fresh page from
        // being appended to the old rows.
        page = 1;
        modelList.clear();
        myAdapter.notifyDataSetChanged();
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
        showDialog();
        ybzrPresenter.oiloutlistAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME), page + "");
    }
}

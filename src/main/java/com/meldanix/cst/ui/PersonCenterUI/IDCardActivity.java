/*
 * Collects ID number, name, bank card number and bank name; on save it checks the ID number with
 * CstUtils.isLegalId, then returns all four as Intent extras and closes.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.StatusBarUtils;

/**
 * 身份证与银行卡信息录入，结果码 1010 交回实名认证
 */
public class IDCardActivity extends BaseActivity {

    private EditText idcardEdit, nameEdit, bankEdit, bankNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("身份证信息");
        idcardEdit = (EditText) findViewById(R.id.value_idcard);
        nameEdit = (EditText) findViewById(R.id.value_name);
        bankEdit = (EditText) findViewById(R.id.value_bankno);
        bankNameEdit = (EditText) findViewById(R.id.bank_name);
        findViewById(R.id.savebut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ID number is validated; name and both bank fields may come back as
                // empty strings.
                if (!CstUtils.isLegalId(idcardEdit.getText().toString())) {
                    showToast("身份证号码有误");
                    return;
                }
                // The extras keys are idcard, name, bank and bankName; the receiver has to read
                // these exact keys.
                Intent data = new Intent();
                data.putExtra("idcard", idcardEdit.getText().toString());
                data.putExtra("name", nameEdit.getText().toString());
                data.putExtra("bank", bankEdit.getText().toString());
                data.putExtra("bankName", bankNameEdit.getText().toString());
                // The result code is 1010, not RESULT_OK (-1), so a caller testing for RESULT_OK
                // never sees this data; leaving with back gives RESULT_CANCELED instead.
                setResult(1010, data);
                finish();
            }
        });
    }
}

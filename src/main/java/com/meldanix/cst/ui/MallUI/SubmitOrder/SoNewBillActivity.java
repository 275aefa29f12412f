/*
 * Shows the new-invoice form and binds its type label, company and person radio buttons, title
 * label and save button; no listeners or other logic are attached here.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;

/**
 * 新建发票界面
 */

public class SoNewBillActivity extends BaseActivity{

    @BindView(R.id.so_new_bill_type_tv)
    TextView soNewBillTypeTv;
    @BindView(R.id.so_new_bill_type_company)
    RadioButton soNewBillTypeCompany;
    @BindView(R.id.so_new_bill_type_person)
    RadioButton soNewBillTypePerson;
    @BindView(R.id.so_new_bill_title_tv)
    TextView soNewBillTitleTv;
    @BindView(R.id.so_new_bill_save_btn)
    TextView soNewBillSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_new_bill);
        // Binding must come after setContentView so the bound ids exist in the window's views.
        ButterKnife.bind(this);
    }
}

/*
 * Shows the screen titled with ID card information, with its back layout made visible, and acts as
 * the view for CstSetFragmentPresenter through the CstSetFragmentInterface callbacks.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.utils.PreferencesUtils;

import okhttp3.ResponseBody;

public class PersonIdCardActivity extends BaseActivity implements CstSetFragmentInterface{



    private CstSetFragmentPresenter cstSetFragmentPresenter;


    /**
     * The presenter is created in the constructor, before onCreate, with this activity as its
     * view.
     */
    public PersonIdCardActivity() {
        cstSetFragmentPresenter = new CstSetFragmentPresenter(this);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_personidcard);
        this.findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(R.id.cstcalltitle)).setText("身份证信息");
    }

    @Override
    public void loadData() {
        // Sends the stored user id, or an empty string when none is saved. loadSuccess ignores the
        // response.
        cstSetFragmentPresenter.order_count(PreferencesUtils.getStringPreference(PersonIdCardActivity.this, PreferencesUtils.CST_UID, ""));
    }

    @Override
    public void loadFail(String msg) {
        // Every failure shows the same network toast, whatever msg holds.
        showToast("网络异常");
    }

    @Override
    public void loadSuccess(ResponseBody s, String which) {

    }

}

/*
 * Market centre menu screen: each tile opens a separate activity, and on creation the screen logs
 * into the finance account with the phone and password stored under the CST keys. A successful
 * login copies the returned user fields into HMJY preferences, which other screens read;
 * EditUserActivity logs in with them and MySalesActivity queries sales by the cached username. A
 * failed login blanks the cached username and password instead. The scan-history tile depends on
 * that cache and opens only when a merchant id is stored.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.SaomaShopActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.PersonInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.UserModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.PersonPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FinanceManagerFragment extends BaseActivity implements PersonInterface {

    /**
     * Clickable tiles; every one except saomalayout opens its activity without any check.
     */
    private LinearLayout ybzc, ybzr, ybtx, sycx, szmx, xfszc,mysales,userinfo,saomalayout;
    /**
     * Used only for the login call here; released in onDestroy.
     */
    private PersonPresenter personPresenter = new PersonPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_finance);
        StatusBarUtils.setWindowStatusBarColor(this.getWindow(), this.getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) (findViewById(R.id.cstcalltitle))).setText("市场中心");
        ybzc = (LinearLayout) findViewById(R.id.ybzc);
        ybzr = (LinearLayout) findViewById(R.id.ybzr);
        ybtx = (LinearLayout) findViewById(R.id.ybtx);
        sycx = (LinearLayout) findViewById(R.id.sycx);
        szmx = (LinearLayout) findViewById(R.id.szmx);
        xfszc = (LinearLayout) findViewById(R.id.xfszclayout);
        mysales = (LinearLayout) findViewById(R.id.mysaleslayout);
        userinfo = (LinearLayout) findViewById(R.id.userinfolayout);
        saomalayout = (LinearLayout) findViewById(R.id.saomahislayout);



        ybzc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, YBZCActivity.class));
            }
        });

        ybzr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, YBZRActivity.class));
            }
        });
        ybtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, YBTXActivity.class));
            }
        });
        sycx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, SYCXActivity.class));
            }
        });
        szmx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, SZMXActivity.class));
            }
        });
        xfszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, XFSRegistActivity.class));
            }
        });

        mysales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, MySalesActivity.class));
            }
        });

        userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FinanceManagerFragment.this, EditUserActivity.class));
            }
        });

        saomalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HMJY_MERID holds whatever the last successful login stored from pay_bind, so
                // before this screen's login completes the value may be empty or left from an
                // earlier login, and an empty value shows an error toast instead of opening the
                // screen.
                if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_MERID))){
                    Toast.makeText(FinanceManagerFragment.this,"商家编号异常",Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(FinanceManagerFragment.this, SaomaShopActivity.class));
                }
            }
        });

        loadData();
    }


    @Override
    public void loadData() {
        // Uses the CST phone and password, whereas EditUserActivity logs in with the HMJY values
        // this screen writes on success.
        personPresenter.loginAction(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE), PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
    }

    @Override
    public void loadSuccess(ResponseBody s, String type) {
        try {
            JSONObject dateJsonObject = new JSONObject(new String(s.string()));
            boolean error_code = dateJsonObject.getBoolean("error_code");
            if (!error_code) {
                UserModel userModel = new Gson().fromJson(dateJsonObject.get("user").toString(), UserModel.class);
                // The id is read straight from the user JSON as a string and overwrites whatever
                // Gson mapped into it.
                userModel.setId(dateJsonObject.getJSONObject("user").getString("id"));
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PHONENUMBER, userModel.getMobile());
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERID, userModel.getId());
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERNAME, userModel.getUsername());
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_REALNAME, userModel.getRealname());
                // The stored password comes from the CST value, not from the response, so both
                // keys hold the same password after each successful login.
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PWD, PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD));
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_FWZC, userModel.getZmdname());
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_XSR, userModel.getTjrname());
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_GLR, userModel.getPrename());
                // Merchant id that the scan-history tile checks before opening.
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_MERID, userModel.getPay_bind());
            } else {
                // Only the username and password are blanked; the other HMJY values keep their
                // previous contents.
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_USERNAME, "");
                PreferencesUtils.setStringPreferences(PreferencesUtils.HMJY_PWD, "");
            }
        } catch (Exception e) {
            // A parse error is only printed and leaves every preference unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String s) {
        // A failed request leaves all cached values as they were.
        showToast("loadFail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personPresenter.dispose();
    }
}

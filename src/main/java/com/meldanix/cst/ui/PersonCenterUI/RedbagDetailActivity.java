/*
 * Shows a red-packet amount screen in one of three modes chosen by intent extras, and fills it
 * from the shop interface endpoint. onCreate reads "freshman" and "jianjie", hides either the
 * invite-record line or the invite hint, and starts one amount request. Outside freshman mode it
 * also starts the red_total count request. The amount view first shows the "totalmoney" extra;
 * each request's success callback runs later and overwrites moneyText, so the server value
 * replaces the extra whenever a request succeeds. Every request sends the phone number stored
 * under PreferencesUtils.CST_PHONE, or an empty string if none is stored.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RedbagDetailActivity extends BaseActivity {

    private TextView closeText;
    private TextView moneyText;
    private TextView recordText;
    private TextView yaoqingtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redbagdetail);
        closeText = findViewById(R.id.closetxt);
        recordText = findViewById(R.id.redrecord);
        moneyText = findViewById(R.id.redvaluetext);
        yaoqingtxt = findViewById(R.id.yaoqingtxt);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Freshman mode hides the record line and runs only the freshman amount request. red_total
        // is never requested here, so the record text and its click target stay hidden and unused.
        Boolean isFreshman = getIntent().getExtras().getBoolean("freshman",false);
        if (isFreshman){
            recordText.setVisibility(View.GONE);
            yaoqingtxt.setVisibility(View.VISIBLE);
            freshmangetRedbag();
        }else {
            // "jianjie" only chooses between the red_receive2 and red_receive actions. Both update
            // the same amount view, and both then load the invite count.
            if (getIntent().getExtras().getBoolean("jianjie",false))
                red_receive_jianjie();
            else
                red_receive();

            recordText.setVisibility(View.VISIBLE);
            yaoqingtxt.setVisibility(View.GONE);
            red_total();
        }
        // This runs right after the requests are queued, so the extra is the value shown until a
        // success callback replaces it. A missing extra leaves the view showing empty text.
        moneyText.setText(getIntent().getExtras().getString("totalmoney"));
        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of invited records. It can only be reached outside freshman mode,
                // because the view is GONE otherwise.
                startActivity(new Intent(RedbagDetailActivity.this,RedbagOfTuijianListActivity.class));
            }
        });
    }

    /**
     * Fetches the freshman amount. Unlike the other amount requests, success here is error_code 0,
     * and any other code leaves the current amount unchanged.
     */
    private void freshmangetRedbag(){ // 新人红包
        OkGo.get("https://www.shop.example/wap.php?g=Wap&c=Interface&a=tongfei_for_tuijianren")
                .params("phone", PreferencesUtils.getStringPreference(RedbagDetailActivity.this,PreferencesUtils.CST_PHONE,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("error_code")==0){
                                // String concatenation accepts "tongfei" as either a number or a
                                // string, so 5 becomes "5" and "5.00" stays "5.00".
                                String value = ""+jsonObject.get("tongfei");
                                moneyText.setText(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the invite count. There is no status check, so any JSON object containing "red_num"
     * updates the text. A missing key or a non-JSON body throws JSONException and leaves the
     * layout's text in place.
     */
    private void red_total(){
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c","Interface")
                .params("a","red_total")
                .params("phone", PreferencesUtils.getStringPreference(RedbagDetailActivity.this,PreferencesUtils.CST_PHONE,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(new String(s));
                          recordText.setText("已成功邀请"+jsonObject.get("red_num")+"个人,点击查看记录.");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    private void red_receive(){
        OkGo.get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c","Interface")
                .params("a","red_receive")
                .params("phone", PreferencesUtils.getStringPreference(RedbagDetailActivity.this,PreferencesUtils.CST_PHONE,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(new String(s));
                            // Success for red_receive is code 1; any other code keeps the
                            // "totalmoney" value on screen.
                            if (jsonObject.getInt("code")==1){
                                String value=""+jsonObject.get("tongfei");
                                moneyText.setText(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Works like red_receive but uses the red_receive2 action, with the same code 1 check and the
     * same target view.
     */
    private void red_receive_jianjie(){


        OkGo.get("https://www.shop.example/wap.php?")
                .params("g","Wap")
                .params("c","Interface")
                .params("a","red_receive2")
                .params("phone", PreferencesUtils.getStringPreference(RedbagDetailActivity.this,PreferencesUtils.CST_PHONE,""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(new String(s));
                            if (jsonObject.getInt("code")==1){
                                String value=""+jsonObject.get("tongfei");
                                moneyText.setText(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }


}

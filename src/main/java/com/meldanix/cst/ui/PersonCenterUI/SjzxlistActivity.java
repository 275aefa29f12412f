/*
 * Shows a list of five service entries and routes each tap either straight to a web-page activity,
 * to a message screen, or through a server check made by the presenter. The activity is also the
 * presenter's callback: results come back to loadSuccess with a tag, and that method decides
 * whether to open the page or show a refusal dialog. Entries at positions 1 to 3 first require a
 * non-empty stored ID card preference, otherwise checkCetify prompts for verification. Entry 4
 * only requires login, and entry 0 has no local gate.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterModel.SjzxlistModel;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceManagerFragment;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;
import com.meldanix.cst.widget.EaseAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SjzxlistActivity extends BaseActivity implements CstSetFragmentInterface{

    /**
     * Filled once in onCreate; the insertion order is what the click switch relies on, so
     * reordering these adds changes which action each row runs.
     */
    private List<SjzxlistModel> fenqiList = new ArrayList<SjzxlistModel>();
    private QuickAdapter<SjzxlistModel> fenqiAdapter;
    private ListView fenqiListview;
    /**
     * Built at field initialisation with this activity as the callback target, so every presenter
     * result arrives in loadSuccess or loadFail below.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter=new CstSetFragmentPresenter(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjzxlist);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("更多服务");
        // Index here equals the click position, e.g. the third add is position 2, which runs the
        // "ps" check.
        fenqiList.add(new SjzxlistModel("市场中心", getResources().getDrawable(R.drawable.sjzx_sczx_new)));
        fenqiList.add(new SjzxlistModel("商家中心", getResources().getDrawable(R.drawable.sjzx_sjzx_new)));
        fenqiList.add(new SjzxlistModel("配送中心", getResources().getDrawable(R.drawable.sjzx_pszx_new)));
        fenqiList.add(new SjzxlistModel("店员中心", getResources().getDrawable(R.drawable.sjzx_dyzx_new)));
        fenqiList.add(new SjzxlistModel("订单消息", getResources().getDrawable(R.drawable.sjzx_ddxx_new)));

        fenqiListview = (ListView)findViewById(R.id.listview);
        // Each row binds the model's title text and drawable into the sczx_item layout.
        fenqiAdapter = new QuickAdapter<SjzxlistModel>(this, R.layout.sczx_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SjzxlistModel item) {
                helper.setText(R.id.title,item.getTitle());
                helper.setImageDrawable(R.id.gdfw_pic,item.getPic());
            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();


        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Created on every click but only case 1 starts it; cases 0, 2 and 3 leave
                // navigation to loadSuccess, and case 4 builds its own intent.
                Intent intent =new Intent();
                intent.setClass(SjzxlistActivity.this,CstxiofeishangActivity.class);
                switch (position) {
                    case 0:
                        // Sends the stored phone (empty string if unset) and opens nothing here;
                        // what happens next depends on the hy_is_register branch of loadSuccess.
                        cstSetFragmentPresenter.hy_is_register(PreferencesUtils.getStringPreference(SjzxlistActivity.this,PreferencesUtils.CST_PHONE,""));
                        break;
                    case 1:
                        // An empty ID card preference counts as not verified; the return stops the
                        // click before any page is opened.
                        if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))){
                            checkCetify();
                            return;
                        }
                        intent.putExtra("titleName","商家中心");
                        // The query is built from the stored phone, password, latitude and
                        // longitude, and only the password goes through Uri.encode.
                        intent.putExtra("httpurl","https://www.shop.example/index.php?g=WapMerchant&c=Index&a=index&cst_phone="+
                                PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+
                                "&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))+
                                "&cst_lat="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)+
                                "&cst_long="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                        startActivity(intent);
                        break;
                    case 2:
                        if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))){
                            checkCetify();
                            return;
                        }
                        // The result returns through loadSuccess, whose branches test the tags
                        // shenfenps and shenfendy.
                        cstSetFragmentPresenter.shenfen_check(PreferencesUtils.getStringPreference(SjzxlistActivity.this,PreferencesUtils.CST_PHONE,""),"ps");
                        break;
                    case 3:
                        if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))){
                            checkCetify();
                            return;
                        }
                        cstSetFragmentPresenter.shenfen_check(PreferencesUtils.getStringPreference(SjzxlistActivity.this,PreferencesUtils.CST_PHONE,""),"dy");
                        break;
                    case 4:
                        // Unlike cases 1 to 3, this entry checks login only, not the ID card
                        // preference.
                        if (!CstUtils.isLogin(SjzxlistActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(SjzxlistActivity.this);
                            return;
                        }
                        startActivity(new Intent(SjzxlistActivity.this,MessagetuisongActivity.class));
                        break;

                }

            }
        });
    }

    @Override
    public void loadSuccess(ResponseBody jsonStr,String tag) {
        // The three tag checks are separate ifs; the tags differ, so at most one branch runs and
        // the response body, which ResponseBody.string() consumes, is read once.
        if(tag.equals("hy_is_register")){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr.string());
                if(StringUtils.equalsIgnoreCase("ok",jsonObject.getString("msg"))){
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The data object is keyed by the user's own phone number; e.g.
                    // {"msg":"ok","data":{"<phone>":1}} opens FinanceManagerFragment, while any
                    // other integer shows the refusal dialog.
                    int CST_IS_KG_QUAN = data.getInt(PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_PHONE,""));
                    if(CST_IS_KG_QUAN==1){
                        Intent intent =new Intent();
                        intent.setClass(this,FinanceManagerFragment.class);
                        startActivity(intent);
                    }else {
                        new EaseAlertDialog(this,"友情提示","red", "尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询10000000000示例公司").show();
                    }
                }else {
                    // A msg other than ok, compared case-insensitively, gets the same refusal text
                    // as a non-1 value.
                    new EaseAlertDialog(this, "友情提示", "red", "尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询10000000000示例公司").show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(tag.equals("shenfendy")){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr.string());
                // is_staff is read as a string and parsed; "1" opens the staff page with titleName
                // and httpurl extras, any other number shows the contact dialog.
                int shenfen=Integer.valueOf(jsonObject.getString("is_staff"));
                if(shenfen==1){
                    Intent intent =new Intent();
                    intent.setClass(this,CstxiofeishangActivity.class);
                    intent.putExtra("titleName","店员中心");
                    intent.putExtra("httpurl","https://www.shop.example/wap.php?g=Wap&c=Storestaff&a=shop_list&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    startActivity(intent);
                }else {
                    new EaseAlertDialog(this,"提示","请联系商家申请成为店员").show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(tag.equals("shenfenps")){
            try {
                JSONObject jsonObject = new JSONObject(jsonStr.string());
                // Same pattern as the staff branch, driven by is_deliver and opening the delivery
                // page instead.
                int shenfen=Integer.valueOf(jsonObject.getString("is_deliver"));
                if(shenfen==1){
                    Intent intent =new Intent();
                    intent.setClass(this,CstxiofeishangActivity.class);
                    intent.putExtra("titleName","配送中心");
                    intent.putExtra("httpurl","https://www.shop.example/wap.php?g=Wap&c=Deliver&a=grab&cst_phone="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)+"&cst_pwd="+Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
                    startActivity(intent);
                }else {

                    new EaseAlertDialog(this,"提示","请联系客服").show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadFail(String tag) {
        // Every failing request shows the same toast whatever its tag; nothing is retried.
        showToast("网络异常");
    }

    /**
     * Part of the callback interface; this screen does nothing here.
     */
    @Override
    public void loadData() {

    }
    /**
     * Callers return right after calling this, so once verification is done the user must tap the
     * entry again. The cancel listener is empty, so that button only dismisses the dialog, and the
     * confirm button opens CetificationActivity.
     */
    private void checkCetify(){
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent))
                .setTitle("提示")
                .setMessage("请先进行实名认证")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(SjzxlistActivity.this, CetificationActivity.class);
                        startActivity(intent);
                    }
                }).show();
    }
}

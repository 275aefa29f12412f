/*
 * Collects a user's real-name and bank details, checks the ID number with a remote lookup service,
 * then submits the form and caches it locally. onCreate wires the pickers, asks the presenter for
 * the bank list and refills the form from preferences. The save button runs loadData, whose checks
 * gate checkIdCard, and that method's success hands the form to the presenter. Both presenter
 * replies come back through loadSuccess and are told apart by the action string. The address is
 * kept as region and detail joined by an underscore, which is why the detail field may not contain
 * one.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.utils.ChangeAddressPopwindow;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 用户实名认证
*
* */
public class CetificationActivity extends BaseActivity implements CstSetFragmentInterface {

    /**
     * Form widgets, bound once in onCreate; the TextViews are filled by pickers, preferences or
     * the ID-card screen rather than typed.
     */
    private EditText nameEdit, detailEdit , bank_no , bank_kfh;
    private TextView sexTxt, idCardTxt, areaTxt , bank_name;
    private Button saveBut;
    /**
     * Most recent picker dialog, kept so its own item listener can dismiss it; each
     * showListAlertDialog call replaces it.
     */
    private AlertDialog choseDialog;
    /**
     * Created at field initialisation with this activity as the callback target, so replies arrive
     * in loadSuccess and loadFail.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);
    /**
     * Bank names from the presenter's reply; empty until that reply arrives, so the bank picker
     * shows no items before then.
     */
    private List<String> banklist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cetification);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("实名认证");
        nameEdit = (EditText) findViewById(R.id.value_name);
        detailEdit = (EditText) findViewById(R.id.value_detailarea);
        sexTxt = (TextView) findViewById(R.id.value_sex);
        idCardTxt = (TextView) findViewById(R.id.value_idcard);
        areaTxt = (TextView) findViewById(R.id.value_area);
        saveBut = (Button) findViewById(R.id.savebut);
        bank_name = (TextView) findViewById(R.id.bank_name);
        bank_no = (EditText) findViewById(R.id.value_bankno);
        bank_kfh = (EditText) findViewById(R.id.value_bankkfh);
        sexTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListAlertDialog("性别");
            }
        });
        areaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(CetificationActivity.this);
                mChangeAddressPopwindow.setAddress("广东", "深圳", "福田区");
                mChangeAddressPopwindow.showAtLocation(areaTxt,
                        Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city, String area) {
                        areaTxt.setText(province + "-" + city + "-" + area);
                    }
                });
            }
        });
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        bank_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListAlertDialog("银行");
            }
        });
        // The bank list is requested before the saved values are restored; the reply fills
        // banklist asynchronously.
        cstSetFragmentPresenter.getbankListAction();

        // Restores the last successfully submitted form, which loadSuccess writes to these
        // preference keys.
        String tag = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_ADDRESS);
        String cst_real_name = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_REAL_NAME);
        String cst_idcard = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD);
        String cst_sex = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_SEX);
        String cst_bank_no = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_BANK_ID);
        String cst_bank_type = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_BANK_TYPE);
        String cst_kfh = PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_LOCATION);
        bank_kfh.setText(cst_kfh);
        bank_no.setText(cst_bank_no);
        bank_name.setText(cst_bank_type);
        nameEdit.setText(cst_real_name);
        idCardTxt.setText(cst_idcard);
        sexTxt.setText(cst_sex);
        // The stored address is region and detail joined by an underscore, e.g. 广东-深圳-福田区_Room 5
        // gives region 广东-深圳-福田区 and detail Room 5; a value with no underscore leaves both fields
        // as they are.
        if (tag.contains("_") && tag.split("_").length > 0) {
            areaTxt.setText(tag.split("_")[0]);
            detailEdit.setText(tag.split("_")[1]);
        }
        idCardTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iidcard = new Intent(CetificationActivity.this , IDCardActivity.class);
                // The result is handled in onActivityResult, which fills the ID, name and bank
                // fields.
                startActivityForResult(iidcard , 1010);
            }
        });
    }

    /**
     * Builds a single-choice list from the title: two fixed options for the sex title, a copy of
     * banklist for the bank title, and no items for any other title. The chosen text is written
     * into the matching field.
     */
    public void showListAlertDialog(String title) {
        hideSoftKeyboard();
        List<String> values = new ArrayList<>();
        if (title.equals("性别")) {
            values.add("男");
            values.add("女");
        }
        if (title.equals("银行")) {
            values.addAll(banklist);
        }
        // Copied into a final array so the listener maps the clicked index back to the same text
        // even if banklist is refilled while the dialog is open.
        final String[] items = new String[values.size()];

        for (int i = 0; i < values.size(); i++) {
            items[i] = values.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CetificationActivity.this, R.style.Theme_Transparent));
        builder.setTitle("选择" + title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Dismisses through the field, which is assigned before show() is called.
                choseDialog.dismiss();
                if (title.equals("性别")) {
                    sexTxt.setText(items[item]);
                }
                if (title.equals("银行")) {
                    bank_name.setText(items[item]);
                }
            }
        });
        choseDialog = builder.create();
        choseDialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftKeyboard();
        return super.onTouchEvent(event);
    }

    @Override
    public void loadData() {

        if (StringUtils.isEmpty(idCardTxt.getText().toString()) || idCardTxt.getText().toString().equals("身份证号码")) {
            showToast("输入身份证号码");
        } else if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("输入姓名");
        } else if (StringUtils.isEmpty(areaTxt.getText().toString())) {
            showToast("输入所在地区");
        } else if (StringUtils.isEmpty(detailEdit.getText().toString())) {
            showToast("输入详细地址");
        } else if (detailEdit.getText().toString().contains("_")) {
            showToast("详细地址中不要包含下划线(_)等特殊符号");
        } else if (StringUtils.isEmpty(sexTxt.getText().toString())) {
            showToast("输入性别");
        } else if (StringUtils.isEmpty(bank_name.getText().toString())) {
            showToast("输入银行名称");
        } else if (StringUtils.isEmpty(bank_kfh.getText().toString())) {
            showToast("输入开户行名称");
        } else if (StringUtils.isEmpty(bank_no.getText().toString())) {
            showToast("输入银行卡号");
        } else {
            checkIdCard(idCardTxt.getText().toString());
        }
    }

    /**
     * Asks a remote ID-card lookup service about the number. Only a resultcode of 200 sends the
     * form to the presenter; otherwise the service's reason is toasted. Malformed JSON is only
     * printed, so the user sees nothing in that case.
     */
    public void checkIdCard(String id) {
        OkGo.get("http://apis.juhe.cn/idcard/index")
                .params("key", "YOUR_JUHE_API_KEY")
                .params("cardno", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        //取回响应的信息，并且进行要求的处理
                        try {
                            JSONObject jsonObject = new JSONObject(new String(s));
                            int result = Integer.valueOf(jsonObject.getString("resultcode"));
                            if (result == 200) {
                                // Sends the stored user id (empty if none), then sex, name, ID,
                                // the underscore-joined address and the three bank fields, in that
                                // order.
                                cstSetFragmentPresenter.user_cetification(PreferencesUtils.getStringPreference(CetificationActivity.this, PreferencesUtils.CST_UID, ""),
                                        sexTxt.getText().toString(), nameEdit.getText().toString(), idCardTxt.getText().toString(), areaTxt.getText().toString() + "_" + detailEdit.getText().toString(),
                                        bank_name.getText().toString(),bank_no.getText().toString(),bank_kfh.getText().toString());
                            } else {
                                showToast(jsonObject.getString("reason"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String action) {
        try {
            if (action.equals("bank")) {
                banklist.clear();
                JSONArray jsonArray = new JSONArray(new String(responseBody.string()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    banklist.add(jsonArray.getString(i));
                }
            } else {
                JSONObject jsonObject = new JSONObject(responseBody.string());
                showToast(jsonObject.getString("msg"));
                if (Integer.valueOf(jsonObject.getString("code")) == 1) {
                    // Saved with the same underscore join that onCreate splits on the next visit.
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_ADDRESS, areaTxt.getText().toString() + "_" + detailEdit.getText().toString());
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_ID, StringUtils.backNotEempty(bank_no.getText().toString()));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_BANK_TYPE, StringUtils.backNotEempty(bank_name.getText().toString()));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_IDCARD, StringUtils.backNotEempty(idCardTxt.getText().toString()));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_REAL_NAME, StringUtils.backNotEempty(nameEdit.getText().toString()));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_SEX, StringUtils.backNotEempty(sexTxt.getText().toString()));
                    PreferencesUtils.setStringPreferences(PreferencesUtils.CST_RZ_LOCATION, StringUtils.backNotEempty(bank_kfh.getText().toString()));
                    // Finishing only after a code of 1 means a rejected submission leaves the form
                    // open for another try.
                    this.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String message) {
        // Any presenter failure, for the bank list or for the submission, shows the same network
        // message.
        showToast("网络异常");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fields are filled only when IDCardActivity returns result code 1010, the same number
        // used as the request code; other results leave the form unchanged.
        if (resultCode == 1010){
            idCardTxt.setText(data.getExtras().getString("idcard"));
            nameEdit.setText(data.getExtras().getString("name"));
            bank_no.setText(data.getExtras().getString("bank"));
            bank_name.setText(data.getExtras().getString("bankName"));
        }
    }
}

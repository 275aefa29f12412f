/*
 * Lets the user edit their profile: it binds fourteen text fields and fills them from a login call
 * that reuses the username and password cached in preferences. It also fetches the bank names
 * offered in the bank picker. Region, sex and bank are filled through pickers rather than typed.
 * Saving first sends the ID number to an external lookup, and only a result code of 200 leads to
 * saveAction, which checks required fields and payment details before handing every value to
 * PersonPresenter. The presenter reports back through loadSuccess with a type tag that decides
 * whether the body is an edit result, a bank list or user data.
 */
package com.meldanix.cst.ui.XiaofeiShang;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.XiaofeiShang.FinanceInterface.PersonInterface;
import com.meldanix.cst.ui.XiaofeiShang.FinanceModel.UserModel;
import com.meldanix.cst.ui.XiaofeiShang.FinancePresenter.PersonPresenter;
import com.meldanix.cst.utils.ChangeAddressPopwindow;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditUserActivity extends BaseActivity implements PersonInterface{

    /**
     * Fields are bound to layout ids e1 to e14 in the order assigned below; alipay is e12 and
     * weixin is e13, the reverse of their order in this declaration.
     */
    private EditText username, realname, idCard,sex,region,address,mobile,bank,bankAccount,accountHolder,bankAddress,weixin,alipay,jyCard;
    private Button saveBut;
    /**
     * One presenter serves the login, bank list and edit requests on this screen, and it is
     * released in onDestroy.
     */
    private PersonPresenter personPresenter = new PersonPresenter(this);
    /**
     * Order matters: saveAction treats the first seven entries (username through mobile) as
     * required and reports position i+1 to the user, so inserting a field before mobile shifts
     * both the required set and the numbers shown.
     */
    private List<EditText> listEdit = new ArrayList<>();
    /**
     * Bank names filled by the "bank" response and read each time the bank picker opens; the list
     * stays empty until that response has been handled.
     */
    private List<String> banklist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituser);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.cstcalltitle))).setText("编辑资料");
        saveBut =(Button)findViewById(R.id.savebut);
        username = (EditText)findViewById(R.id.e1);
        realname = (EditText)findViewById(R.id.e2);
        idCard = (EditText)findViewById(R.id.e3);
        sex= (EditText)findViewById(R.id.e4);
        region = (EditText)findViewById(R.id.e5);
        address = (EditText)findViewById(R.id.e6);
        mobile = (EditText)findViewById(R.id.e7);
        bank= (EditText)findViewById(R.id.e8);
        bankAccount = (EditText)findViewById(R.id.e9);
        accountHolder= (EditText)findViewById(R.id.e10);
        bankAddress = (EditText)findViewById(R.id.e11);
        alipay = (EditText)findViewById(R.id.e12);
        weixin= (EditText)findViewById(R.id.e13);
        jyCard = (EditText)findViewById(R.id.e14);


        listEdit.add(username);
        listEdit.add(realname);
        listEdit.add(idCard);
        listEdit.add(sex);
        listEdit.add(region);
        listEdit.add(address);
        listEdit.add(mobile);
        listEdit.add(bank);
        listEdit.add(bankAccount);
        listEdit.add(accountHolder);
        listEdit.add(bankAddress);
        listEdit.add(alipay);
        listEdit.add(weixin);
        listEdit.add(jyCard);

        // Region comes from a popup preset to a fixed province, city and area; the pick is stored
        // as province-city-area, the same shape loadSuccess writes.
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAddressPopwindow addressPop = new ChangeAddressPopwindow(EditUserActivity.this);
                addressPop.setAddress("广东","深圳","福田区");
                addressPop.showAtLocation(region, Gravity.BOTTOM,0,0);
                addressPop.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener(){
                    @Override
                    public void onClick(String province, String city, String area) {
                        region.setText(province + "-" + city + "-" + area);
                    }
                });
            }
        });

        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListAlertDialog("开户行");
            }
        });

        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListAlertDialog("性别");
            }
        });

        // Saving never calls saveAction directly; it runs only after the ID number lookup in
        // checkIdCard returns a result code of 200.
        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdCard(idCard.getText().toString());
            }
        });



        loadData();
    }


    /**
     * Queries an external ID card service with the entered number and continues to saveAction on
     * success, otherwise shows the service's reason text. A JSONException while parsing is only
     * printed, so the user sees nothing in that case.
     */
    public void checkIdCard(final String idcard) {
        new Thread(new Runnable(){
          @Override
            public void run() {
              OkGo.get("http://apis.juhe.cn/idcard/index")
                      .params("key","YOUR_JUHE_API_KEY")
                      .params("cardno",idcard)
                      .execute(new StringCallback() {
                          @Override
                          public void onSuccess(String response, Call call, Response response1) {
                              dismissDialog();
                              try {
                                  JSONObject dateJsonObject = new JSONObject(new String(response));
                                  // resultcode arrives as a string, so it is parsed to an integer
                                  // before comparing with 200.
                                  if(Integer.valueOf(dateJsonObject.getString("resultcode")) == 200){
                                      saveAction();
                                  }else {
                                      showToast(dateJsonObject.getString("reason"));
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

        }).start();
    }


    /**
     * Checks run in order: the required fields, then at least one payment channel, then full bank
     * details if a bank is set; the first failing check shows a toast and stops the save.
     */
    private void saveAction(){
        for(int i = 0;i < listEdit.size();i++){
            // Example: with username through idCard filled but sex blank, i reaches 3 and the
            // toast asks for item 4; indexes 7 and above are never required here.
            if(i < 7 && StringUtils.isEmpty(listEdit.get(i).getText().toString())){
                showToast("请完善用户资料第 "+(i + 1) +" 项");
                return;
            }
        }
        // Fails only when WeChat, Alipay and bank are all blank; any one of the three is enough to
        // pass.
        if(StringUtils.isEmpty(weixin.getText().toString())&& StringUtils.isEmpty(alipay.getText().toString()) && StringUtils.isEmpty(bank.getText().toString())){
            showToast("银行账号/微信/支付宝必须任填一项");
            return;
        }else if(StringUtils.isNotEmpty(bank.getText().toString()) && (StringUtils.isEmpty(bankAccount.getText().toString())||StringUtils.isEmpty(accountHolder.getText().toString()) || StringUtils.isEmpty(bankAddress.getText().toString()))){
            showToast("请完善银行信息包括账号/户主/开户行地址");
            return;
        }

        // Arguments are positional in the presenter's order, which differs from the field order,
        // so both sides must be changed together.
        personPresenter.edituserinfoActiown(address.getText().toString(), region.getText().toString(), sex.getText().toString(),
                mobile.getText().toString(), username.getText().toString(),bank.getText().toString(),bankAccount.getText().toString(),
                alipay.getText().toString(),weixin.getText().toString(),accountHolder.getText().toString(),bankAddress.getText().toString(),
                realname.getText().toString(),idCard.getText().toString(),jyCard.getText().toString());
    }
    /**
     * Reassigned each time a picker opens; the item listener dismisses whichever dialog was
     * created last.
     */
    private AlertDialog choseDialog;
    /**
     * Builds a tap-to-choose list titled with the given type: a fixed male/female pair for sex, or
     * the fetched bank names for bank. Any other type, or a bank list not yet loaded, gives a
     * dialog with no items.
     */
    public void showListAlertDialog(final String type) {
        List<String> items = new ArrayList<>();
        if(type.equals("性别")){
            items.add("男");
            items.add("女");
        }
        if(type.equals("开户行")){
            items.addAll(banklist);
        }

        // setItems needs an array, and the listener reads the same array, so the tapped index maps
        // back to the text shown.
        final String[] array = new String[items.size()];
        for(int i = 0 ;i < items.size();i++)array[i] = items.get(i);
        AlertDialog.Builder listDialog = new AlertDialog.Builder(new ContextThemeWrapper(EditUserActivity.this, R.style.Theme_Transparent));
        listDialog.setTitle("选择"+ type);
        listDialog.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                choseDialog.dismiss();
                if(type.equals("性别")){
                    sex.setText(array[which]);
                }
                if(type.equals("开户行")){
                    bank.setText(array[which]);
                }
            }
        });
        choseDialog = listDialog.create();
        choseDialog.show();
    }

    @Override
    public void loadData() {
        personPresenter.loginAction(PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_USERNAME),PreferencesUtils.getStringPreference(PreferencesUtils.HMJY_PWD));
        personPresenter.getbankListAction();
    }

    @Override
    public void loadSuccess(ResponseBody s,String type) {
        try {
            if(type.equals("edit")){
                JSONObject dateJsonObject = new JSONObject(new String(s.string()));
                if(dateJsonObject.getInt("code") == 1){
                    showToast("修改成功");
                    finish();
                }else {
                    showToast(dateJsonObject.getString("msg"));
                }
            }else if(type.equals("bank")){
                // Cleared first so a repeated bank response replaces the list rather than
                // appending duplicates.
                banklist.clear();
                JSONArray dateJsonObject = new JSONArray(new String(s.string()));
                for(int i = 0;i < dateJsonObject.length();i++ ){
                    banklist.add(dateJsonObject.getString(i));
                }
            }else {
                JSONObject dateJsonObject = new JSONObject(new String(s.string()));
                // error_code false means success; when it is true the form keeps whatever it
                // already shows.
                boolean error_code = dateJsonObject.getBoolean("error_code");
                if (!error_code) {
                    UserModel userModel = new Gson().fromJson(dateJsonObject.get("user").toString(), UserModel.class);
                    username.setText(userModel.getUsername());
                    realname.setText(userModel.getRealname());
                    idCard.setText(userModel.getIdcard());
                    sex.setText(userModel.getSex());
                    // Joined with hyphens to match what the region picker writes back.
                    region.setText(userModel.getProvince() + "-"
                            + userModel.getCity() + "-" + userModel.getArea());
                    address.setText(userModel.getAddress());
                    mobile.setText(userModel.getMobile());
                    bank.setText(userModel.getBank());
                    bankAccount.setText(userModel.getZhanghao());
                    accountHolder.setText(userModel.getHuzhu());
                    bankAddress.setText(userModel.getBankaddress());
                    alipay.setText(userModel.getAlipay());
                    weixin.setText(userModel.getWeixin());
                    jyCard.setText(userModel.getJy_card());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String s) {
        // Every failed request, whichever type, shows the same generic message.
        showToast("error");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the screen is destroyed.
        personPresenter.dispose();
    }
}

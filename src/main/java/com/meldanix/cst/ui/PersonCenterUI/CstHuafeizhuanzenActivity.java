/*
 * Transfers part of the balance from the stored phone number to another number that the user types
 * in. On create, querytongfei(true) loads the balance from an XML response into yueMomeyValue,
 * exactly as in the cash-out screen. The save handler checks in order: an 11-character number, a
 * numeric amount, an amount above 0, an amount not above the balance, and then a rule that keeps
 * at least 50 in the account. Only then does it post the transfer, and a success clears the amount
 * and refreshes the balance silently.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.widget.EaseAlertDialog;

import java.io.ByteArrayInputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class CstHuafeizhuanzenActivity extends BaseActivity {
	private EditText zxhmtext;
	private EditText zxjetext;
	private TextView shuomingText;
	private Button savebut ;
	/**
	 * Written only by querytongfei's parser and read by the save handler; it stays 0 until the
	 * first query succeeds.
	 */
	private float yueMomeyValue ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cst_huafeizhuanzen);
		zxhmtext = (EditText)findViewById(R.id.zxhmtext);
		zxjetext = (EditText)findViewById(R.id.zxjetext);
		shuomingText = (TextView) findViewById(R.id.textshuoming1);
		savebut = (Button)findViewById(R.id.savebut);
		yueMomeyValue = 0;
		// The query starts before the listener is attached, but the balance is only filled in when
		// the response arrives.
		querytongfei(true);
	    savebut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(zxhmtext.getText().length()!=11){
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else if(!StringUtils.isNumber(zxjetext.getText().toString())){
					Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
				}else if(Float.valueOf(zxjetext.getText().toString())<=0){
					Toast.makeText(getApplicationContext(), "请输入大于0的金额", Toast.LENGTH_SHORT).show();
				}else if(yueMomeyValue<Float.valueOf(zxjetext.getText().toString())){
					Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
				}else{
					// With a balance below 50, no transfer is allowed at all, whatever the amount.
					if(yueMomeyValue < 50){
						new EaseAlertDialog(CstHuafeizhuanzenActivity.this, "受限警告", "red", "尊敬的“城市通商城”用户您好：您所转增的金额已大于保持账户50抵用金的体验额度，不予支持此项操作！系统如检测恶意套取将自动封号。").show();
					}else{
						// The transfer must leave at least 50 in the account. With a balance of
						// 120 and an amount of 100, 20 remains, so the warning offers 70. An
						// amount of 70 leaves exactly 50, which passes.
						if((yueMomeyValue-Float.valueOf(zxjetext.getText().toString()))<50){
							new EaseAlertDialog(CstHuafeizhuanzenActivity.this, "受限警告", "red", "尊敬的“城市通商城”用户您好：您所转增的金额已大于保持账户50抵用金的体验额度，不予支持此项操作！系统如检测恶意套取将自动封号。您当前最多可以转增金额为 "+(yueMomeyValue-50)+"抵用金").show();
							// The field is prefilled with the largest allowed amount, for example
							// "70.0" from float concatenation, so a second tap passes as long as
							// the balance is unchanged.
							zxjetext.setText(""+(yueMomeyValue-50));
						}else{
							// There is no local pd in scope here, so this is the dialog inherited
							// from BaseActivity.
							pd.show();
							String tempURL = "https://www.mall-service.example/wap.php?";
							// The sender is the stored phone preference and the receiver,
							// phone_get, is the typed number.
							OkGo.<String>post(tempURL + "g=Wap&c=Interface&a=tongfei_exchange_v2").params("phone_send", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PHONE, ""), new boolean[0]).params("pwd", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PWD, ""), new boolean[0]).params("phone_get", zxhmtext.getText().toString(), new boolean[0]).params("amount", zxjetext.getText().toString(), new boolean[0]).params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM), new boolean[0]).params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID), new boolean[0]).execute(new StringCallback() {
								
								@Override
								public void onSuccess(String result, Call call, Response response) {
									pd.dismiss();
									try {
										JSONObject object1 = new JSONObject(new String(result));
										// Only state 0 counts as success. A missing state key or a
										// non-JSON body goes to the catch block.
										if(object1.getInt("state")==0){
											new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhuanzenActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("转增成功").setPositiveButton("确定", null).show();
											zxjetext.setText("");
											// Refreshes the balance without a progress dialog, so
											// the 50 rule uses the new value.
											querytongfei(false);
										}else{
											new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhuanzenActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("转增失败").setPositiveButton("确定", null).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhuanzenActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("转增异常,请尝试重新登录").setPositiveButton("确定", null).show();
									}
								}
								
								@Override
								public void onError(Call call, Response response, Exception e) {
									pd.dismiss();
									showToast("网络异常");
								}
							});
						}
					}
				}
			}
		});
	}
	/**
	 * Works the same as the cash-out screen's query: it uses a local ProgressDialog shown only
	 * when isDialog is true, and the last Val element sets the balance. A parse error or a network
	 * error closes the activity.
	 */
	public void querytongfei(final boolean isDialog){
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
		pd.setMessage("查询抵用金,请稍后...");
		if(isDialog){
			pd.show();
		}
		OkGo.<String>get("http://203.0.113.10/api/queryaccount.php").params("regnum", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, ""), new boolean[0]).execute(new StringCallback() {

			@Override
			public void onSuccess(String result, Call call, Response response) {
				pd.dismiss();
				ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				try {
					parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:

							if ("Ret".equals(parser.getName())) {
								// the return code must be numeric, otherwise the query counts as failed
								Integer.valueOf(parser.nextText());
							}
							if ("Val".equals(parser.getName())) {
								String mString = parser.nextText();
								// A later Val overwrites an earlier one, and non-numeric text
								// throws into the catch block below.
								yueMomeyValue = Float.valueOf(mString);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					pd.dismiss();
					Toast.makeText(CstHuafeizhuanzenActivity.this, "查询余额失败", 0).show();
					// Without a usable balance the transfer checks cannot run, so the screen
					// closes.
					finish();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				pd.dismiss();
				// A network failure closes the screen silently.
				finish();
			}
		});	
}}

/*
 * Lets the user pick a cash-out amount from a fixed list and submit it for the current phone
 * number. The submit step first checks identity verification and then compares the amount against
 * a locally held balance. On create, the phone field is prefilled from preferences and
 * querytongfei(true) fetches an XML balance into yueMomeyValue. Until that query returns, the
 * balance stays 0, so every positive amount is refused as insufficient. A successful exchange
 * clears the amount and reruns querytongfei(false) to refresh the balance silently, while a failed
 * or unparsable balance query closes the activity.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;

import java.io.ByteArrayInputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class CstHuafeizhexianActivity extends BaseActivity {

	private EditText numberEdit ;
	private EditText moneyEdit ;
	private Button saveBut ;
	private LinearLayout zxjetextlayout ;
	/**
	 * Balance parsed from the query's Val element. It starts at 0, is written only by
	 * querytongfei's callback and is read by the save handler.
	 */
	private float yueMomeyValue ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cst_huafeizhexian);
		numberEdit = (EditText)findViewById(R.id.zxhmtext);
		moneyEdit = (EditText)findViewById(R.id.zxjetext);
		saveBut = (Button)findViewById(R.id.savebut);
		zxjetextlayout = (LinearLayout)findViewById(R.id.zxjetextlayout);
		// The save check later requires exactly 11 characters here.
		numberEdit.setText(PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PHONE, ""));
		moneyEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap on the amount field builds a new dialog and a new set of option
				// listeners.
				AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhexianActivity.this, R.style.Theme_Transparent));
				mAlertDialog.setCustomTitle(LayoutInflater.from(CstHuafeizhexianActivity.this).inflate(R.layout.chosemoneytitle, null));
				View view = LayoutInflater.from(CstHuafeizhexianActivity.this).inflate(R.layout.zhexianmoneychose, null);
		        mAlertDialog.setView(view);	
		        // The dialog returned by show() is the one every option listener dismisses.
		        final Dialog mDialog = mAlertDialog.show();	        
		        final TextView RMB100Text = (TextView)view.findViewById(R.id.text1);
		        final TextView RMB300Text = (TextView)view.findViewById(R.id.text2);
		        final TextView RMB500Text = (TextView)view.findViewById(R.id.text3);
		        final TextView RMB1000Text = (TextView)view.findViewById(R.id.text4);
		        final TextView RMB2000Text = (TextView)view.findViewById(R.id.text5);
		        final TextView RMB4000Text = (TextView)view.findViewById(R.id.text6);
		        final TextView RMB5000Text = (TextView)view.findViewById(R.id.text7);
		        final TextView cancelText = (TextView)view.findViewById(R.id.moneycancel);
		        // The seven options write fixed strings whatever their variable names say: text1
		        // gives "500", text2 "1000", up to text7 "5000". The edit text is the only place
		        // the chosen amount is kept.
		        RMB100Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("500");
						mDialog.dismiss();
					}
				});
		        RMB300Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("1000");
						mDialog.dismiss();
					}
				});
		        RMB500Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("1500");
						mDialog.dismiss();
					}
				});
		        RMB1000Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("2000");
						mDialog.dismiss();
					}
				});
		        RMB2000Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("3000");
						mDialog.dismiss();
					}
				});
		        RMB4000Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("4000");
						mDialog.dismiss();
					}
				});
		        RMB5000Text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						moneyEdit.setText("5000");
						mDialog.dismiss();
					}
				});
		        cancelText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		});
		saveBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Verification comes first: with an empty stored ID card value the user only gets
				// the prompt from checkCetify, and none of the field checks below run.
				if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_RZ_IDCARD))){
					checkCetify();
				}else{
				// This counts characters only; it does not check that they are digits.
				if(numberEdit.getText().length()!=11){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else if(StringUtils.isEmpty(moneyEdit.getText().toString())){
					Toast.makeText(getApplicationContext(), "请选择金额", Toast.LENGTH_SHORT).show();
				}else if(yueMomeyValue<Float.valueOf(moneyEdit.getText().toString())){
					Toast.makeText(getApplicationContext(), "余额不足", Toast.LENGTH_SHORT).show();
				}else if(Float.valueOf(moneyEdit.getText().toString())<=0){
					Toast.makeText(getApplicationContext(), "请输入大于0的金额", Toast.LENGTH_SHORT).show();
				}else{
					// There is no local pd here, so this is the dialog inherited from
					// BaseActivity, not the one querytongfei creates.
					pd.show();
					String tempURL = "https://www.mall-service.example/wap.php?";
					// The entered number goes as phone_send with an empty phone_get, together with
					// the stored password, sign parameter and user id.
					OkGo.<String>post(tempURL + "g=Wap&c=Interface&a=tongfei_exchange_v3").params("phone_send", numberEdit.getText().toString(), new boolean[0]).params("pwd", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_PWD, ""), new boolean[0]).params("phone_get", "", new boolean[0]).params("amount", moneyEdit.getText().toString(), new boolean[0]).params("cstsc", PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM), new boolean[0]).params("cstid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID), new boolean[0]).execute(new StringCallback() {
						
						@Override
						public void onSuccess(String result, Call call, Response response) {
							pd.dismiss();
							try {
								JSONObject object1 = new JSONObject(new String(result));
								// Only state 0 counts as success and any other state shows the
								// failure dialog. A body without a state key, or one that is not
								// JSON, lands in the catch block below.
								if(object1.getInt("state")==0){
									new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhexianActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("折现成功").setPositiveButton("确定", null).show();
									moneyEdit.setText("");
									// The false argument refreshes the balance without showing a
									// progress dialog.
									querytongfei(false);
								}else {
									new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhexianActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("折现失败").setPositiveButton("确定", null).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								new AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhexianActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("折现异常,请尝试重新登录").setPositiveButton("确定", null).show();
							}
						}
						
						@Override
						public void onError(Call call, Response response, Exception e) {
							// On a network error the activity stays open and the chosen amount is
							// kept.
							pd.dismiss();
							showToast("网络异常");
						}
					});
				}
				}
			}
		});
		// The balance is reset to 0 before the query, so the save handler works against 0 until
		// the callback parses Val.
		yueMomeyValue = 0;
		querytongfei(true);
	}
	/**
	 * Cancel does nothing. Confirm opens CetificationActivity without finishing this one, so the
	 * user comes back to this screen afterwards.
	 */
	private void checkCetify(){
		new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(CstHuafeizhexianActivity.this, R.style.Theme_Transparent)).setTitle("提示").setMessage("请先进行实名认证").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		}).setPositiveButton("认证", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				intent.setClass(CstHuafeizhexianActivity.this, CetificationActivity.class);
				startActivity(intent);
			}
		}).show();
	}
	/**
	 * Each call creates its own ProgressDialog, which shadows the inherited pd and is shown only
	 * when isDialog is true. The response is walked as XML, and the last Val element found becomes
	 * yueMomeyValue. Any parse or number error shows a toast and finishes the activity.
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
		// The account is looked up by the stored phone preference, not by the edited number field.
		OkGo.<String>get("http://203.0.113.10/api/queryaccount.php").params("regnum", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, ""), new boolean[0]).execute(new StringCallback() {

			@Override
			public void onSuccess(String result, Call call, Response response) {
				pd.dismiss();
				ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				try {
					parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

					int eventType = parser.getEventType();
					// Only START_TAG events do any work; the other event types just advance the
					// parser.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:

							if ("Ret".equals(parser.getName())) {
								// the return code must be numeric, otherwise the query counts as failed
								Integer.valueOf(parser.nextText());
							}
							// Each Val overwrites the previous one, so the last Val wins; for
							// example, a Val of 120.5 sets the balance to 120.5. If no Val
							// appears, the earlier balance stays.
							if ("Val".equals(parser.getName())) {
								String mString = parser.nextText();
								yueMomeyValue = Float.valueOf(mString);
							}
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
					// Non-numeric Ret or Val text, or malformed XML, ends up here, and the screen
					// closes because no usable balance is available.
					pd.dismiss();
					Toast.makeText(CstHuafeizhexianActivity.this, "查询余额失败", 0).show();
					finish();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				pd.dismiss();
				// A failed balance request closes the screen without any message.
				finish();
			}
		});	
	}
}

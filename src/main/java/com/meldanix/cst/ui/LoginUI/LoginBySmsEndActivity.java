/*
 * Finishes SMS login. On start it asks the mall server whether the phone from the intent is
 * already registered, then waits for the full code in VerifyCodeView and submits it to SMSSDK.
 * When the SDK accepts the code, the phone is saved in preferences and the flow branches. A
 * registered phone stores the password returned by the phone check and ends with RESULT_OK, while
 * an unknown phone goes through registerMALL first. Both branches may call bindTJR to link the
 * inviter from the "yqr" extra, and SDK callbacks reach the UI through eh and toastHanlder with
 * the same codes 0 to 4 as the previous screen.
 */
package com.meldanix.cst.ui.LoginUI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**                  
 *             手机验证码登录最后一步
 */

public class LoginBySmsEndActivity extends AppCompatActivity {
	private TextView existText;
	private int typeOfFindPWd;
	/**
	 * Taken from the "phone" extra in onCreate. It is used for code submission and saved in
	 * preferences once the code is accepted.
	 */
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginbysmsend);
		StatusBarUtils.setWindowStatusBarColor(getWindow(),getResources().getColor(R.color.mallRede62129));
		phoneNumber = getIntent().getStringExtra("phone");


		existText = (TextView) findViewById(R.id.existipLabel);
		pd = new ProgressDialog(this);
		findViewById(R.id.closeiv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//验证码输入
		verifyCodeView = (VerifyCodeView)findViewById(R.id.verify_code_view);
	    // Submission happens automatically as soon as the view reports that all digits are
	    // entered; invalid content is ignored.
	    verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
		    @Override
		    public void inputComplete() {

			    vetifyClick(verifyCodeView.getEditContent());

		    }

		    @Override
		    public void invalidContent() {

		    }
	    });

		// Registered in onCreate so that eh and toastHanlder are ready before any code can be
		// submitted. phone_check then starts the registration lookup.
		registerSMSSDK();
		phone_check();
	}

	private void registerSMSSDK() {
		MobSDK.submitPolicyGrantResult(true, null);
		SMSSDK.registerEventHandler(eh);
		toastHanlder = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

					case 0: {

						Bundle bundle = msg.getData();

						String detail = bundle.getString("detail");
						if (StringUtils.isEmpty(detail))
							detail = "未知错误，请联系管理员";
						Toast.makeText(getApplicationContext(), "提示:" + detail, Toast.LENGTH_LONG).show();


						break;
					}
					// Code 1 means the SDK accepted the code. The phone is saved before branching
					// because bindTJR reads the user's phone back from preferences.
					case 1: {

						Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
						PreferencesUtils.setStringPreferences(getApplicationContext(),PreferencesUtils.CST_PHONE,phoneNumber);
						// existPhone stays false until the phone_check reply reports code 1, so
						// the login branch depends on that request having completed.
						if (existPhone){
							PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD,existPwd);
							// LoginBySmsActivity always supplies "yqr" as a trimmed string,
							// possibly empty. An empty value skips bindTJR.
							if (getIntent().getStringExtra("yqr").trim().length()>0){
								bindTJR();
							}
							// RESULT_OK makes LoginBySmsActivity pass the result upward and close
							// as well.
							setResult(Activity.RESULT_OK);
							finish();
						}else{

							registerMALL();
						}
						break;
					}
					case 2: {

						Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();

						break;
					}
					case 3: {

						Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_LONG).show();
						break;
					}
					case 4: {

						Toast.makeText(getApplicationContext(), "验证码解析Error", Toast.LENGTH_LONG).show();
						break;
					}
					default: {
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {

			// Same translation as on the first screen. Event 3 with result -1 becomes message 1,
			// which drives login or registration here.
			if (result == -1) {
				//回调完成
				if (event == 3) {
					//提交验证码成功
					toastHanlder.sendEmptyMessage(1);
				} else if (event == 2) {
					//获取验证码成功
					toastHanlder.sendEmptyMessage(2);
				} else if (event == 1) {
					//返回支持发送验证码的国家列表
				} else {
					toastHanlder.sendEmptyMessage(3);

				}
			} else if (result == 0) {
				Throwable throwable = (Throwable) data;
				throwable.printStackTrace();
				JSONObject object;
				try {
					object = new JSONObject(throwable.getMessage());

					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("status", object.optInt("status"));
					bundle.putString("detail", object.optString("detail"));
					msg.setData(bundle);

					msg.what = 0;
					toastHanlder.sendMessage(msg);

				} catch (JSONException e) {
					toastHanlder.sendEmptyMessage(4);
					e.printStackTrace();
				}

			} else {
				toastHanlder.sendEmptyMessage(3);
			}
		}
	};


	private Handler toastHanlder;


	public void vetifyClick(String vetCode) {


		// phoneNumber comes from the previous screen, which already required 11 characters before
		// sending the code. An empty code only shows a toast.
		if (phoneNumber.length() == 11) {
			if (vetCode.length() > 0) {
				// Only submits the code. The outcome arrives later through eh as message 1, 0, 3
				// or 4.
				SMSSDK.submitVerificationCode("86", phoneNumber,vetCode);
			} else {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(getApplicationContext(), "输入正确的手机号码", Toast.LENGTH_SHORT).show();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in registerSMSSDK so that eh stops posting once this screen
		// is gone.
		SMSSDK.unregisterEventHandler(eh);
	}


	VerifyCodeView verifyCodeView;



	/**
	 * Filled in by phone_check. existPwd holds the password returned for a registered phone and is
	 * written to preferences after successful verification.
	 */
	private boolean existPhone = false;
	private String existPwd;
	ProgressDialog pd ;
	/**
	 * Posts the phone and shows the progress dialog until the reply arrives. Code 1 means
	 * registered and supplies user.pwd; any other code means not registered. A JSON error leaves
	 * existPhone false, so that user goes through registration, and a network error closes the
	 * screen.
	 */
	private void phone_check(){

		pd.setMessage("检验账号...");
		pd.show();
		String url = "https://www.mall.example/wap.php?g=Wap&c=Interface&a=phone_check";
		OkGo.post(url)// 请求方式和请求url
				.params("phone",getIntent().getStringExtra("phone").trim()).execute(new StringCallback() {

			@Override
			public void onSuccess(String body, Call call, Response response) {
				pd.dismiss();
				try {
					JSONObject object = new JSONObject(new String(body));
					int code = object.getInt("code");

					if (code == 1){
						existPhone = true;
						JSONObject o = object.getJSONObject("user");
						existPwd = o.getString("pwd");
						existText.setText("该手机号已注册城市通商城,输入验证码后将自动登录");

					}else{
						existPhone = false;
						existText.setText("该手机号未注册城市通商城,输入验证码后将自动注册");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				pd.dismiss();
				Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
				finish();
			}
		});

	}





	/**
	 *                     注册
	 */
	private void registerMALL (){
		// Registers the phone with the password "cst" followed by the phone number, so phone
		// 12345678901 gives cst12345678901. When msg equals OK, ignoring case, the same pair is
		// stored in preferences and the screen returns RESULT_OK.
		pd.setMessage(getResources().getString(R.string.Is_the_registered));
		pd.show();
		String regUrl = "https://www.mall.example/index.php?g=Index&c=Login&a=reg";
		OkGo.post(regUrl)// 请求方式和请求url
				.params("phone",getIntent().getStringExtra("phone").trim())
				.params("pwd","cst"+getIntent().getStringExtra("phone"))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body , Call call, Response response) {
						try {
							pd.dismiss();
							JSONObject object = new JSONObject(new String(body));



							if (object.getString("msg").equalsIgnoreCase("OK")){
								// Uses StringUtils.isNotEmpty on the raw extra rather than trim.
								// bindTJR reads the phone that case 1 already stored.
								if (StringUtils.isNotEmpty(getIntent().getStringExtra("yqr"))){
									bindTJR();
								}
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.Registered_successfully),Toast.LENGTH_SHORT).show();
								PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PWD,"cst"+ getIntent().getStringExtra("phone"));
								PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PHONE,getIntent().getStringExtra("phone"));

								setResult(Activity.RESULT_OK);
								finish();

							}else {
								// A reply other than OK shows the server's msg, or a generic
								// failure text when msg is empty. The dialog is already dismissed
								// and the screen stays open.
								if (StringUtils.isEmpty(object.getString("msg"))){
									Toast.makeText(getApplicationContext(),"注册失败",Toast.LENGTH_SHORT).show();
								}else{

									Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_SHORT).show();
								}



							}
						} catch (Exception e) {
							// Any exception, including a reply without a msg key, only closes the
							// dialog; no toast is shown.
							pd.dismiss();
							e.printStackTrace();

						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						pd.dismiss();
						Toast.makeText(getApplication(),"网络异常",Toast.LENGTH_SHORT).show();
					}
				});
	}


	/**
	 *               绑定推荐人
	 */
	private void bindTJR (){

		// Sends the user's phone, read from preferences where case 1 stored it, and the inviter
		// phone as GET parameters. Reply code 1 is success, codes 0 and 2 to 6 map to specific
		// toasts, and any other code shows nothing.
		String url = "https://www.mall.example/wap.php?";
		OkGo.get(url)
				.params("g","Wap")
				.params("c","Interface")
				.params("a","user_tjr")
				.params("phone_user",PreferencesUtils.getStringPreference(getApplicationContext(),PreferencesUtils.CST_PHONE,""))
				.params("phone_tjr",getIntent().getStringExtra("yqr"))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String body , Call call, Response response) {
						CstLogUtil.cstLog("绑定推荐人",new String(body));

						try {
							JSONObject object = new JSONObject(new String(body));
							// Binding results are reported only as toasts and never change the
							// login outcome, which has already ended with finish.
							if ((Integer)object.get("code") ==1){ //推荐人绑定成功

							}else{

								switch ((Integer)object.get("code")){

									case 0:
										showToast("绑定邀请人失败");
										break;
									case 2:
										showToast("您已经拥有邀请人");
										break;

									case 3:
										showToast("邀请人号码不存在");
										break;

									case  4:
										showToast("用户号码不存在");
										break;
									case 5:
										showToast("邀请人不能是自己");
										break;
									case  6:
										showToast("用户号码或者邀请人号码为空");
										break;


								}

							}
						} catch (JSONException e) {
							e.printStackTrace();

						}



					}

					// Network failures during binding are ignored, and login or registration has
					// already gone ahead regardless.
					@Override
					public void onError(Call call, Response response, Exception e) {


					}
				});


	}

	/**
	 * Uses the activity as the context, whereas the other toasts use the application context.
	 */
	private void  showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}

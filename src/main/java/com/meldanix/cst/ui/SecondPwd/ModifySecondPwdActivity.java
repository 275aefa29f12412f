/*
 * Lets the user set or change a six-digit second password, which is validated locally and then
 * posted to the server. The click handler checks the new and confirmation fields, then compares
 * them against the CstUtils.MD5 value stored under PreferencesUtils.CST_SECONDPWD. modifyMallPwd
 * sends the request from a worker thread. On server code 1, the callback stores the new value and
 * closes the screen.
 */
package com.meldanix.cst.ui.SecondPwd;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifySecondPwdActivity extends BaseActivity {

	private EditText oldPwd,newPwd,newPwded;
	private Button saveBut;
	/**
	 * Read from the "forget" intent extra. When true, the old-password field stays hidden and only
	 * the new-versus-stored check runs.
	 */
	private boolean forgetPwd = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cstmodifysecondpwd);
		StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
		oldPwd = (EditText) findViewById(R.id.oldpwd);
		newPwd = (EditText) findViewById(R.id.newpwd);
		newPwded = (EditText) findViewById(R.id.newpwded);
		saveBut = (Button) findViewById(R.id.savebut);
		Bundle bundle = getIntent().getExtras();
		forgetPwd = bundle.getBoolean("forget");
		if (forgetPwd) {
			oldPwd.setVisibility(View.GONE);
		}else {
			oldPwd.setVisibility(View.VISIBLE);
		}
		// Overrides the block above: the old field is shown only when forgetPwd is false and a
		// stored value exists. For example, forgetPwd false with an empty preference still gives
		// GONE.
		if (forgetPwd || StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
			oldPwd.setVisibility(View.GONE);
		}else {
			oldPwd.setVisibility(View.VISIBLE);
		}

		saveBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(newPwd.getText().toString())) {
					Toast.makeText(getApplicationContext(), "输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				//验证密码规则：只能输入6位数字
				if (!newPwd.getText().toString().matches("[0-9]{6}")) {
					Toast.makeText(getApplicationContext(), "请输入6位数字密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtils.isEmpty(newPwded.getText().toString())) {
					Toast.makeText(getApplicationContext(), "确认新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!StringUtils.equals(newPwd.getText().toString(), newPwded.getText().toString())) {
					Toast.makeText(getApplicationContext(), "两次新密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Each stored-value check compares the CstUtils.MD5 result case-insensitively.
				// When the preference is empty, both branches skip it, so a first-time set needs
				// only the two new fields.
				if (forgetPwd) {
					if (!StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
						if (StringUtils.equalsIgnoreCase(CstUtils.MD5(newPwded.getText().toString()), PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
							Toast.makeText(getApplicationContext(), "新密码不能与旧密码相同", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}else {
					if (!StringUtils.isEmpty(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
						if (StringUtils.isEmpty(oldPwd.getText().toString())) {
							Toast.makeText(getApplicationContext(), "输入旧密码", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if (!StringUtils.equalsIgnoreCase(CstUtils.MD5(oldPwd.getText().toString()), PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
							Toast.makeText(getApplicationContext(), "旧密码错误", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if (StringUtils.equalsIgnoreCase(CstUtils.MD5(newPwded.getText().toString()), PreferencesUtils.getStringPreference(PreferencesUtils.CST_SECONDPWD))) {
							Toast.makeText(getApplicationContext(), "新密码不能与旧密码相同", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// pd is shown only after every check passes, and each callback path below
				// dismisses it.
				pd.show();
				modifyMallPwd();
			}
		});
	}
	
	private void modifyMallPwd() {
		// The request reads newPwd's text at send time, so the field must still hold the validated
		// value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkGo.post("https://www.mall.example/wap.php?g=Wap&c=Interface&a=pwd2")// 请求方式和请求url
						.params("uid", PreferencesUtils.getStringPreference(getApplicationContext(), PreferencesUtils.CST_UID, "") )
						.params("pwd2", newPwd.getText().toString() )
						.execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								pd.dismiss();
								try {
									JSONObject jsonObject = new JSONObject(new String(s));
									int code = jsonObject.getInt("code");
									// The server's msg is shown whatever the code, so a refusal is
									// reported in the server's own words.
									Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
									if (code == 1) {
										finish();
										// The preference is updated only on code 1, so later
										// old-password checks compare against the accepted value.
										PreferencesUtils.setStringPreferences(PreferencesUtils.CST_SECONDPWD, CstUtils.MD5(newPwd.getText().toString()));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									pd.dismiss();
									Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								pd.dismiss();
								Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}
}

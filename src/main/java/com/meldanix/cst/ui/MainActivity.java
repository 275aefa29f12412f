/*
 * Hosts the main screen: four tab fragments are added once in onCreate and then switched by hiding
 * and showing them. Startup work (update checks, push binding, and a red-packet chain) runs only
 * after the user has accepted the agreement dialog. In that chain, checkUpdate leads to
 * new_user_check, then red_num, then red_jianjietuijiannum, and each step falls through to the
 * next when it finds no red packet. Incoming push text goes through showGetuiMessage, which picks
 * both the notification sound and the tap target by keyword matching. Shared state lives in
 * preferences and in the tab and dialog fields.
 */
package com.meldanix.cst.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qzs.voiceannouncementlibrary.VoiceUtils;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mob.MobSDK;
import com.meldanix.cst.Constant;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.ConversationUI.NoLoginConversationFragement;
import com.meldanix.cst.ui.DaiJiaUI.DaijiaFragment;
import com.meldanix.cst.ui.MallUI.CstscMallFragment;
import com.meldanix.cst.ui.PaotuiUI.PaotuiFragment;
import com.meldanix.cst.ui.PersonCenterUI.CstSetFragment;
import com.meldanix.cst.ui.PersonCenterUI.CstxiofeishangActivity;
import com.meldanix.cst.ui.PersonCenterUI.JiaoyiDetailOfTongBiActivity;
import com.meldanix.cst.ui.PersonCenterUI.JiaoyiDetailOfTongfeiActivity;
import com.meldanix.cst.ui.PersonCenterUI.OrderWaiMaiAllActivity;
import com.meldanix.cst.ui.PersonCenterUI.RedbagDetailActivity;
import com.meldanix.cst.ui.PersonCenterUI.RedbagOfTuijianListActivity;
import com.meldanix.cst.ui.XiaofeiShang.SaomaHisActivity;
import com.meldanix.cst.utils.AgreementDialog;
import com.meldanix.cst.utils.AutoUpdate;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.NetworkUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.RedbagDialog;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's API-level checks for the whole class; the notification channel code still
 * guards itself with an SDK_INT check.
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements TencentLocationListener {


	protected static final String TAG = "MainActivity";

	private DaijiaFragment daijiaFragment; //代驾
	private PaotuiFragment paoTuiFragment; //生活跑腿
	private CstscMallFragment cstMallFragment;
	private CstSetFragment settingFragment;
	private NoLoginConversationFragement noLoginConversationFragement; //团队簇
	/**
	 * Indexed by tab position in the same order as mTabs (paotui 0, mall 1, daijia 2, setting 3).
	 * onTabClicked uses one index for both arrays, so reordering one array means reordering the
	 * other.
	 */
	private Fragment[] fragments;
	private Button[] mTabs;
	/**
	 * Target tab picked by onTabClicked; a view id not in its switch leaves the value from the
	 * previous click.
	 */
	private int index;
	/**
	 * Starts at 1 (mall) in initView to match the fragment that onCreate shows first. onKeyDown
	 * reads it to route the back key.
	 */
	private int currentTabIndex;
	private BroadcastReceiver tencentMessageBroadcastReceiver;
	private BroadcastReceiver showRedpagTimerReceiver;
	/**
	 * Guards showRedpagBytimer so the timer dialog opens at most once; the close button and a
	 * successful open reset it to false.
	 */
	private boolean isHasShowRedpadk = false;
	/**
	 * Null until alwaysBright runs; before that, alwaysBrightOpen and alwaysBrightClose do
	 * nothing.
	 */
	private PowerManager.WakeLock mWakeLock;
	private TextView unread_msg_number;
	private TencentLocationManager locationManager;

	/**
	 * Counts failed location callbacks. With the 5000 ms interval set in locationMethod, the 21st
	 * failure (about 105 s if callbacks keep that pace) stops updates.
	 */
	private int locationErrorCount = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Runs before setContentView so the translucent status flag already applies to the first
		// layout.
		initWindows();
		setContentView(R.layout.em_activity_main);
		//进入首页判断协议是否同意
		CstUtils.isAgreeXy(this);
		unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) unread_msg_number.getLayoutParams();
		// Right margin is width/4/2 - 50 in integer pixels, which puts the badge near the middle
		// of a quarter-width tab. Example: width 1080 gives 270, then 135, then a margin of 85;
		// the top margin is a fixed 20.
		para.setMargins(0, 20, CstUtils.getScreenWidth(this)/4 / 2 - 50, 0);
		unread_msg_number.setLayoutParams(para);
		// Fills mTabs and currentTabIndex, so it must run before any onTabClicked.
		initView();

		paoTuiFragment = new PaotuiFragment();
		cstMallFragment = new CstscMallFragment();
		daijiaFragment = new DaijiaFragment();
		settingFragment = new CstSetFragment();
		//刚启动的时候显示的地方
		if (CstUtils.isLogin(this)) {
			fragments = new Fragment[] {paoTuiFragment,cstMallFragment,  daijiaFragment,settingFragment};	
			//刚进来就把他添加进去就完事了，中间就是方便切换		
			//让所有的页面都add进去然后show那一个就行了。
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, paoTuiFragment).add(R.id.fragment_container, cstMallFragment).add(R.id.fragment_container, daijiaFragment).add(R.id.fragment_container, settingFragment)
			.show(cstMallFragment).hide(daijiaFragment).hide(paoTuiFragment).hide(settingFragment).commit();
		} else {
			fragments = new Fragment[] {paoTuiFragment,cstMallFragment,  daijiaFragment,settingFragment};	
			//刚进来就把他添加进去就完事了，中间就是方便切换		
			//让所有的页面都add进去然后show那一个就行了。
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, paoTuiFragment).add(R.id.fragment_container, cstMallFragment).add(R.id.fragment_container, daijiaFragment).add(R.id.fragment_container, settingFragment)
			.show(cstMallFragment).hide(settingFragment).hide(daijiaFragment).hide(paoTuiFragment).commit();
		}
		
		//检测网络状态
		NetworkUtils.isNetworkAvailable(this,true);
		// Publishes this instance through a static field on CstApplication so other classes can
		// reach it without an Intent.
		CstApplication.mainActivity = this;
		//设置网络状态
		netState();
		//进入程序立即清空通知栏消息。
		clearNotification();

		// Activity.runOnUiThread runs the Runnable at once when called from the main thread, so
		// this work finishes before the agreement check below.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {						
				// Until the agreement preference is set, none of the network work starts.
				// Accepting in the dialog only writes the preference, so this block first runs on
				// a later onCreate.
				if (CstUtils.isAgreeXy(MainActivity.this)) {
				new AutoUpdate().doupdate(getWindow().getDecorView(), false);
				getUpdateInfoAndPhone();
				checkUpdate();
	        //已登录则绑定个推
				if (CstUtils.isLogin(MainActivity.this)) {
					// BindGetuiToCst returns early without a stored uid and shows a toast if the
					// client id is empty.
					BindGetuiToCst(PushManager.getInstance().getClientid(MainActivity.this));				
				}
				}
			}
		});
		
		if(!CstUtils.isAgreeXy(CstApplication.applicationContext)){
			showAgrementAlert(this);
		}

		// Overwrites the city preference with a fixed value on every launch; onLocationChanged
		// replaces it with the district once a fix arrives.
		PreferencesUtils.setStringPreferences(this, PreferencesUtils.CST_CITY, "泗阳县");
	}

	/**
	 * Shows the agreement dialog. Accepting stores CST_SHOWAgreement as true and reports the
	 * policy grant to MobSDK; declining ends the app; the checkbox callback does nothing.
	 */
	public void showAgrementAlert(Context c) {


		final AgreementDialog dialog = new AgreementDialog(c,
				new AgreementDialog.OnLoginDialogListener() {
					@Override
					public void login() {

						PreferencesUtils.setBooleanPreferences(MainActivity.this, PreferencesUtils.CST_SHOWAgreement, true);
						MobSDK.submitPolicyGrantResult(true, null);

					}
				}, new AgreementDialog.OnCancelDialogListener() {
			@Override
			public void cancel() {
				// 退出应用
				ActivityManager mAm = (ActivityManager) c.getApplicationContext()
						.getSystemService(ACTIVITY_SERVICE);
				// Finishes and removes each of this app's tasks from recents before System.exit(1)
				// ends the process.
				List<ActivityManager.AppTask> mList = mAm.getAppTasks();
				for (ActivityManager.AppTask task : mList) {
					task.finishAndRemoveTask();
				}
				System.exit(1);
			}
		}, new AgreementDialog.OnCheckBoxListener() {
			@Override
			public void checkboxAgree(boolean agree) {

			}
		});
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the dialog don't dismiss it, so the choice comes from its own buttons.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}


	/**
	 * Starts location updates every 5000 ms, passing the level value 3 as is. The first successful
	 * fix, or the 21st error, stops the updates in onLocationChanged.
	 */
	public void locationMethod() {
		TencentLocationRequest request = TencentLocationRequest.create();
		request .setInterval(5000);
		request.setRequestLevel(3);
		locationManager = TencentLocationManager.getInstance(this);
		locationManager.requestLocationUpdates(request, MainActivity.this);
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String s) {
		// Error code 0 is treated as success: latitude and longitude are stored as strings by
		// concatenation, and the district is stored as the city. Updates are then removed, so only
		// the first fix is kept.
		if (errorCode==0){
			PreferencesUtils.setStringPreferences(MainActivity.this,PreferencesUtils.CST_LATITUDE, tencentLocation.getLatitude()+"");
			PreferencesUtils.setStringPreferences(MainActivity.this,PreferencesUtils.CST_LONGITUDE, tencentLocation.getLongitude()+"");
			PreferencesUtils.setStringPreferences(MainActivity.this,PreferencesUtils.CST_CITY,tencentLocation.getDistrict());

			locationManager.removeUpdates(this);
		}else{
			locationErrorCount++;
			if (locationErrorCount>20){

				locationManager.removeUpdates(this);
			}
		}
	}

	//判断是否显示红包
	private void initShowRedpagTimerReceiver() {
		// Registers only when logged in; otherwise the field stays null, and onDestroy skips
		// unregistering it.
		if (CstUtils.isLogin(this)) {
			showRedpagTimerReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("redpack_show_timer_receiver")) {
						showRedpagBytimer();
					}
				}
			};
			IntentFilter tencentMessageFilter = new IntentFilter();
			tencentMessageFilter.addAction("redpack_show_timer_receiver");								
			registerReceiver(showRedpagTimerReceiver, tencentMessageFilter);	
		}					
	}


	/**
	 * Listens for the new-message broadcast and shows the unread badge; onDestroy unregisters the
	 * receiver when this was called.
	 */
	private void initTencentNewMessageReceiver(){
		tencentMessageBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("tencent_new_message")) {
					// False means "not read", so the badge becomes VISIBLE.
					setMsgUnread(false);					
				}
			}
		};
		IntentFilter tencentMessageFilter = new IntentFilter();
		tencentMessageFilter.addAction("tencent_new_message");								
		registerReceiver(tencentMessageBroadcastReceiver, tencentMessageFilter);			
	}


	private void initWindows(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);   //透明状态栏
	}

	//请求更新。
	private void checkUpdate(){
		new Thread(new Runnable(){
			public void run(){
				OkGo.get(Constant.UPDATE_SERVER + "aupdate.html").execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						//服务器返回的版本号与当前版本一致时才检查红包
						try {
							if (s != null) {								
								// The body is trimmed before parsing, so " 57\n" reads as 57. A
								// non-numeric body throws NumberFormatException, which the catch
								// swallows, and nothing further happens.
								if (Integer.valueOf(s.trim()) == CstUtils.getVerCode(MainActivity.this)) {
								//验证是否新用户
									if (CstUtils.isLogin(MainActivity.this)) {
										new_user_check();
									}
								}
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}).start();

	}

	/**
	 * Shows the timer dialog once, then sets the flag so later timer broadcasts are ignored until
	 * a dialog button clears it.
	 */
	private void showRedpagBytimer(){
		if (!isHasShowRedpadk) {
			showTimerRedbag();
			isHasShowRedpadk = true;
		}
	}

	/**
	 * Builds the timer red-packet dialog. Open disables the image, plays its background animation
	 * and, 2000 ms later, sends a request with the stored phone; on success it clears the flag,
	 * closes the dialog and opens JiaoyiDetailOfTongfeiActivity.
	 */
	private void showTimerRedbag() {
		final RedbagDialog.Builder builder = new RedbagDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog),true);
		//点击开红包
		builder.setUpdateButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				//点击后禁用
				builder.kaiIV.setEnabled(false);
				//开红包的动画效果
				final AnimationDrawable animationDrawable = (AnimationDrawable) builder.kaiIV.getBackground();
				animationDrawable.start();
				// The Handler is created on the thread that runs onClick, so the delayed Runnable
				// runs on that same thread.
				Handler handler = new Handler();
				//延迟2秒后请求接口，成功后跳转
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						OkGo.<String>get(Constant.UPDATE_SERVER + "aupdate.html")
								.params("phone",PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)).execute(new StringCallback() {
							@Override
							public void onSuccess(String s, Call call, Response response) {
								isHasShowRedpadk = false;
								animationDrawable.stop();
								dialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(MainActivity.this, JiaoyiDetailOfTongfeiActivity.class);
								startActivity(intent);
							}
						});

					}
				},2000);
			}
		});
		//点击关闭
		builder.setCloseButton(new DialogInterface.OnClickListener() {

			@Override

			public void onClick(DialogInterface dialog, int which) {

				// Clearing the flag lets the next timer broadcast show the dialog again.
				isHasShowRedpadk = false;
				dialog.dismiss();

			}

		});

		builder.create().show();
	}

	//首先验证是不是新用户
	private void new_user_check() {
		new Thread(new Runnable(){
			public void run(){
		OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=Interface&a=new_user_check")
					.params("phone",PreferencesUtils.getStringPreference(MainActivity.this,PreferencesUtils.CST_PHONE, "")).execute(new StringCallback() {
				@Override
				public void onSuccess(String s, Call call, Response response) {
					try {
						JSONObject jb = new JSONObject(new String(s));
						// A missing "code" key throws JSONException, which is caught, and the
						// chain stops here.
						if (jb.getInt("code")==1) {
							showRedbag(true,"0",false);
						} else {
							red_num();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				});

			}
		}).start();

	}

	//验收是不是有未读取的红包
	private void red_num() {
		new Thread(new Runnable(){
			public void run(){
		OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=Interface&a=red_num").
				params("phone",PreferencesUtils.getStringPreference(MainActivity.this,PreferencesUtils.CST_PHONE, "")).execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							JSONObject jb = new JSONObject(new String(s));
							int red_num =jb.getInt("red_num");
							if (red_num>0) {
								showRedbag(false,"0.00",false);
							} else {
								red_jianjietuijiannum();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();

	}
	//检测是否有个人推荐红包
	private void red_jianjietuijiannum() {
		new Thread(new Runnable(){
			public void run(){
				OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=Interface&a=red_num2")
						.params("phone",PreferencesUtils.getStringPreference(MainActivity.this,PreferencesUtils.CST_PHONE, "")).execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							JSONObject jb = new JSONObject(new String(s));
							int red_num =jb.getInt("red_num");
							if (red_num>0) {
								showRedbag(false,"0.00",true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


					}
				});
			}
		}).start();


	}

	//红包提示
	private void showRedbag(final Boolean freshManflag, final String totalMoney, final Boolean jianjieFlag) {
		final RedbagDialog.Builder builder = new RedbagDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog),freshManflag,jianjieFlag);
		//点击开红包
		builder.setUpdateButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				//点击后禁用
				builder.kaiIV.setEnabled(false);
				//开红包的动画效果
				final AnimationDrawable animationDrawable = (AnimationDrawable) builder.kaiIV.getBackground();
				animationDrawable.start();

				Handler handler = new Handler();
				//延迟2秒后跳转红包详情
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						animationDrawable.stop();
						dialog.dismiss();
						Intent intent = new Intent();
						intent.putExtra("freshman", freshManflag);
						intent.putExtra("totalmoney", totalMoney);
						intent.putExtra("jianjie", jianjieFlag);
						intent.setClass(MainActivity.this, RedbagDetailActivity.class);
						startActivity(intent);
					}
				},2000);
			}
		});
		//点击关闭
		builder.setCloseButton(new DialogInterface.OnClickListener() {

			@Override

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		});

		builder.create().show();

	}


	//网络状态
	private void netState() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetInfo.isConnected()) { //wifi已经连接
			PreferencesUtils.setStringPreferences(this,PreferencesUtils.CST_NETSTATE, Constant.Net_STATE_WIFI);
		} else if (mobNetInfo.isConnected()) { //手机网络连接成功
			PreferencesUtils.setStringPreferences(this,PreferencesUtils.CST_NETSTATE, Constant.Net_STATE_MOBILE);
		} else {
			PreferencesUtils.setStringPreferences(this,PreferencesUtils.CST_NETSTATE, Constant.Net_STATE_NONET);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// The slot order must match the fragments array built in onCreate.
		mTabs = new Button[4];

		mTabs[0] = (Button) findViewById(R.id.btn_paotui);
		mTabs[1] = (Button) findViewById(R.id.btn_cstmall);	
		mTabs[2] = (Button) findViewById(R.id.btn_daijia);
		mTabs[3] = (Button) findViewById(R.id.btn_setting);

		//把商城tab设为选中状态
		mTabs[1].setSelected(true);
		currentTabIndex = 1;
	}

	/**
	 * button点击事件
	 * 切换页面的
	 * @param view
	 */
	public void onTabClicked(View view) {
		//这里转色
		changeStatusBarTextColor(false);
		//按钮的顺序就是几个页面的顺序。
		switch (view.getId()) {
		case R.id.btn_conversation:
			index = 0;
			if (CstUtils.isLogin(this)) {
				setMsgUnread(true);
				CstApplication.getInstance().sendBroadcast(new Intent("redpack_timer_start_receiver"));
			}
			break;

		case R.id.btn_paotui:			
			paoTuiFragment.reloadView();
			index = 0;
			CstUtils.isLogin(this);
			break;
		case R.id.btn_daijia:
			daijiaFragment.reloadView();
			index = 2;
			CstUtils.isLogin(this);
			break;
		case R.id.btn_cstmall:
			index = 1;				
			// Reloads the mall's index page on every click; when logged in, it also starts
			// red_num, so each click can bring up a red-packet dialog.
			cstMallFragment.showIndexWebview();
			if (CstUtils.isLogin(this)) {
				//点了商城就拉取红包
				red_num();
			}
			break;			
		case R.id.btn_setting:  //设置
			index = 3;
			CstUtils.isLogin(this);
			break;
		}

		// Swaps only when the tab changes. onCreate already added all four fragments, so the add
		// branch covers only a fragment that is not attached.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
				trx.hide(fragments[currentTabIndex]);
			
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Runs even when the index is unchanged, which leaves the same tab selected.
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	public void back(View view) {
		super.back(view);

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Each receiver is non-null only if its init method ran, so unregistering an unregistered
		// receiver is avoided.
		if(tencentMessageBroadcastReceiver !=null) unregisterReceiver(tencentMessageBroadcastReceiver);		
		if(showRedpagTimerReceiver !=null) unregisterReceiver(showRedpagTimerReceiver);						
		if (locationManager!=null){
			locationManager.removeUpdates(this);
		}


	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStatusUpdate(String provider, int status, String reason) {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. On the mall tab it broadcasts a history-back request
		// for the mall fragment to handle; on other tabs it moves the task to the background
		// instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentTabIndex == 1) {
				//直接通过sendbroadcast就能返回
				Intent intent = new Intent("mallFragment_back_history");
				sendBroadcast(intent);
			} else {
				moveTaskToBack(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Listeners here see every touch before normal dispatch. Their return value is ignored, so
	 * they cannot consume an event.
	 */
	private ArrayList<CstMallOnTouchListener> onTouchListeners = new ArrayList<CstMallOnTouchListener>();

	//把触摸事件分发给监听者。
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		for(CstMallOnTouchListener listener: onTouchListeners){
			listener.onTouch(event);
			}  
		return super.dispatchTouchEvent(event);
	}
	
	public interface CstMallOnTouchListener{
		public boolean onTouch(MotionEvent event);
	}

	
	//发送通知
	private void NotificationCreate(final String message) {

		NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Uri sound = getSoundUri(message);
		//8.0起通知声音取自通知渠道，每种声音一个渠道
		String channelId = "cst_push" + sound.hashCode();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId, "城市通商城通知", NotificationManager.IMPORTANCE_HIGH);
			channel.setSound(sound, null);
			mNManager.createNotificationChannel(channel);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
		mBuilder.setContentTitle("城市通商城通知")
				.setContentText(message)
				.setSmallIcon(R.drawable.push).setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT, message))
				.setWhen(System.currentTimeMillis()).setPriority(128)
				.setSound(sound);
		Notification notification = mBuilder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNManager.notify(1001, notification);
	}

	//根据消息内容选择通知声音
	private Uri getSoundUri(String message) {

		String musickg = PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG);
		//判断是不是关闭了语音。
		if (!StringUtils.isEmpty(musickg)){
			// Reads the preference again rather than using musickg; the comparison is the same.
			if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG).equals("off")){
				Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/");
				return soundUri;
			}
		}

		if (message.contains("派单")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.paidan_new);
			return soundUri;
		} else if (message.contains("快快抢")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.kuaikuaiqiang_new);
			return soundUri;
		} else if (message.contains("返还抵用金")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou);
			return soundUri;
		} else if (message.contains("邀请抵用金奖励")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou1);
			return soundUri;
		} else if (message.contains("团购退款申请")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou2);
			return soundUri;
		} else if (message.contains("退款申请")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou2);
			return soundUri;
		} else if (message.contains("退款订单")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou3);
			return soundUri;
		}else if (message.contains("城市通订单")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fangyonghaoyou5);
			return soundUri;
		}
		else if (message.contains("催单")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cuidan);
			return soundUri;
		} else if (message.contains("确认消费")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.querenxiaofei);
			return soundUri;
		} else if (message.contains("拒绝退款")) {
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.jujuetuikuan);
			return soundUri;
		}

		//到账声音
		else if (message.contains("已到账")) {
			//取出金额语音播报
			String moneystr="";
			if (message.contains("元")){
				int indexMoneyIng = message.indexOf("元");
				moneystr=message.substring(4,indexMoneyIng);
			}

			if (message.contains("抵用金")){
				int indexMoneyIng = message.indexOf("抵用金");
				moneystr=message.substring(4, indexMoneyIng);
			}

			if (message.contains("通费")){
				int indexMoneyIng = message.indexOf("通费");
				moneystr=message.substring(4, indexMoneyIng);
			}

			if (message.contains("购物金")){
				int indexMoneyIng = message.indexOf("购物金");
				moneystr=message.substring(4, indexMoneyIng);
			}

			if (message.contains("通呗")){
				int indexMoneyIng = message.indexOf("通呗");
				moneystr=message.substring(4, indexMoneyIng);
			}

			// The amount is spoken when the switch is "on" or unset. "off" never gets here because
			// it returned above.
			if (!StringUtils.isEmpty(musickg)){
				if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_MUSICKG).equals("on")){
					VoiceUtils.with(MainActivity.this).Play(moneystr, true);
				}
			}else{
				VoiceUtils.with(MainActivity.this).Play(moneystr, true);
			}

			// Returns the URI with no resource id, so the notification carries no sound clip and
			// the spoken amount is heard instead.
			Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/");
			return soundUri;
		}

		Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/");
		return soundUri;
	}

	/***
	 * 个推发来消息
	 * @param msg
	 */
	public void   showGetuiMessage(String msg){
		NotificationCreate(msg);
		CstLogUtil.cstLog("个推消息",msg);
	}

	//根据消息内容决定点击通知后跳转的页面
	private PendingIntent getDefalutIntent(int flags, String message) {
		String phone="";
		// Splits on the word "phone": the part before it is matched against keywords, and the part
		// after is the phone passed on. For example, "abcphonexyz" gives message "abc" and phone
		// "xyz".
		if(message.contains("phone")){
			String messageStrings[] =message.split("phone");
			message = messageStrings[0];
			phone=messageStrings[1];
		}

		if (message.contains("退款订单")) {
			Intent intent = new Intent();
			intent.putExtra("titleName", "商家中心");
			// Builds a page URL from the stored phone, the URL-encoded stored password and the
			// stored coordinates.
			intent.putExtra("httpurl", "https://www.backend.example/index.php?g=WapMerchant&c=Index&a=index&cst_phone="+ PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE)
					+"&cst_pwd="+ Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD))+"&cst_lat="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE)
					+"&cst_long="+PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
			intent.setClass(this, CstxiofeishangActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("确认消费")) {
			Intent intent = new Intent(this, JiaoyiDetailOfTongBiActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("快快抢")) {
			Intent intent = new Intent();
			intent.putExtra("titleName", "配送中心");
			intent.putExtra("httpurl", "https://www.backend.example/wap.php?g=Wap&c=Deliver&a=grab&cst_phone=" + PreferencesUtils
					.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
			intent.setClass(this, CstxiofeishangActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		}else if (message.contains("返还抵用金")||message.contains("返还通费")) {//抵用金通费
			Intent intent = new Intent(this, JiaoyiDetailOfTongfeiActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		}
		//抵用金通费
		else if (message.contains("邀请抵用金奖励")||message.contains("邀请通费奖励")) {

			Intent intent = new Intent(this, RedbagOfTuijianListActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("退款申请")) {
			Intent intent = new Intent(this, OrderWaiMaiAllActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("尽快处理")) {
			Intent intent = new Intent();
			intent.putExtra("titleName", "店员中心");
			intent.putExtra("httpurl", "http://www.backend.example/wap.php?g=Wap&c=Storestaff&a=login&referer=http://www.backend.example/wap.php?g=Wap&c=Storestaff&a=index");
			intent.setClass(this, CstxiofeishangActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("尽快配送")||message.contains("派单")) {
			Intent intent = new Intent();
			intent.putExtra("titleName", "配送中心");
			intent.putExtra("httpurl", "http://www.backend.example/wap.php?g=Wap&c=Storestaff&a=login&referer=http://www.backend.example/wap.php?g=Wap&c=Storestaff&a=index");
			intent.setClass(this, CstxiofeishangActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("拒绝退款")) {
			Intent intent = new Intent(this, OrderWaiMaiAllActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		} else if (message.contains("已到账")) {
			//这是到账的Intent了
			sendBroadcast(new Intent("money_coming_refresh"));

			if (message.contains("抵用金")||message.contains("通费")) {
				if (!CstUtils.isLogin(MainActivity.this)) {
					// The login prompt also appears at posting time, and the tap then just opens
					// MainActivity.
					CstApplication.getInstance().showLoginAlert(MainActivity.this);
					Intent intent = new Intent(this, MainActivity.class);
					PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
					return pi;
				} else {
					Intent intent = new Intent(this, JiaoyiDetailOfTongfeiActivity.class);
					PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
					return pi;
				}
			}
			else {
				if (!CstUtils.isLogin(this)) {
					CstApplication.getInstance().showLoginAlert(this);
					Intent intent = new Intent(this, MainActivity.class);
					PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
					return pi;
				} else {
					Intent intent =new Intent();
					intent.setClass(this, SaomaHisActivity.class);
					intent.putExtra("tuisong", true);
					intent.putExtra("phone", phone);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// This branch ignores the flags parameter and starts a new or reset task with
					// the tuisong and phone extras.
					PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 134217728);
					return pi;
				}
			}

		} else if(message.contains("城市通订单")){
			Intent intent = new Intent();
			intent.putExtra("titleName", "店员中心");
			intent.putExtra("httpurl", "https://www.backend.example/wap.php?g=Wap&c=Storestaff&a=shop_list&cst_phone="
					+ PreferencesUtils
					.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" + Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)));
			intent.setClass(this, CstxiofeishangActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
			return pi;
		}
		// When no keyword matches, a tap simply opens this activity.
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, flags);
		return pi;
	}


	//把个推clientid绑定到后台
	public void BindGetuiToCst(final String clinetid) {

		if(StringUtils.isEmpty(PreferencesUtils.getStringPreference(MainActivity.this,PreferencesUtils.CST_UID,""))){
			return;
		}		
		
		if (StringUtils.isNotEmpty(clinetid)){
			new Thread(new Runnable(){
				public void run(){
					OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=My_ajax&a=ajax_store_get_clientid")
							.params("phone", PreferencesUtils.getStringPreference(MainActivity.this,PreferencesUtils.CST_PHONE, ""))
							.params("clientid", clinetid).execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							Log.e("BindGetuiToCst===>",s+"===》Success");
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
						}
					});
				}
			}).start();
		}else{
			Toast.makeText(MainActivity.this, "请打开存储权限，以便收取消息通知。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores update_info and phone from the response. If "phone" is missing, update_info has
	 * already been saved when the JSONException is caught.
	 */
	public void getUpdateInfoAndPhone(){
		new Thread(new Runnable(){
			public void run(){
				OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=Interface&a=app_update_info&way=read").execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						CstLogUtil.cstLog("升级信息",new String(s));
						try {
							JSONObject jb = new JSONObject(new String(s));
							PreferencesUtils.setStringPreferences(MainActivity.this, PreferencesUtils.CST_UPDATEINFO, jb.getString("update_info"));
							PreferencesUtils.setStringPreferences(MainActivity.this, PreferencesUtils.CST_FREEPHONE, jb.getString("phone"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						CstLogUtil.cstLog(TAG, "升级信息网络异常");
					}
				});
			}
		}).start();
	}

	//清空通知栏
	private void clearNotification() {

		NotificationManager mNManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNManager.cancelAll();
		MiPushClient.clearNotification(getApplicationContext());
	}


	/**
	 * Posts to the UI thread so receivers and other threads can call it safely; true hides the
	 * badge and false shows it.
	 */
	public void setMsgUnread(final boolean isRead){
		MainActivity.this.runOnUiThread(new Runnable(){
			public void run(){
				if(isRead){
					unread_msg_number.setVisibility(View.GONE);	
				}else{
					unread_msg_number.setVisibility(View.VISIBLE);		
				}

			}
		});
	}

	//登出所有信息
	public void logout(){
		unBindGetuiToCst(PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, ""));

		//转圈吧。
		ProgressDialog pd = new ProgressDialog(MainActivity.this);
		pd.setMessage(getResources().getString(R.string.Are_logged_out));
		pd.setCanceledOnTouchOutside(false);
		// The progress dialog is shown and dismissed within this one synchronous call.
		pd.show();
		CstUtils.clearPrefrence(MainActivity.this);
		//清空cookie和webview缓存
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
		// Passes the current time as the cut-off, so every cache file older than now is deleted.
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		pd.dismiss();	
		// Finishes this instance and starts a fresh MainActivity, which goes through onCreate
		// again with cleared state.
		finish();
		
		Intent intent = new Intent(MainActivity.this,MainActivity.class);
		startActivity(intent);
	}


	//删除早于给定时间的缓存文件，返回删除的文件数
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	//解除与个推的捆绑
	public void unBindGetuiToCst(final String phone) {
		new Thread(new Runnable(){
			public void run(){
			OkGo.<String>get("https://www.backend.example/wap.php?g=Wap&c=My_ajax&a=ajax_store_get_clientid")
						.params("phone", phone).params("clientid", "").execute(new StringCallback() {
					@Override

					public void onSuccess(String s, Call call, Response response) {

					}

					@Override

					public void onError(Call call, Response response, Exception e) {
						showToast("请检查网络,ERROR:UNBIND");
					}
				});
			}
		}).start();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Asks for one running task and returns its top activity's class name; since API 21,
	 * getRunningTasks reports only the caller's own tasks.
	 */
	public static String getTopActivity(Context context) {  
	    ActivityManager  am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
	    ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);  
	    String topActivity = runningTaskInfo.topActivity.getClassName();  
	    return topActivity;  
	}

	


	/**
	 * 获取屏幕常亮锁
	 */
	@SuppressLint("InvalidWakeLockTag")
	public void alwaysBright()
	{
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
		}
	}

	/**
	 * 屏幕长亮
	 */
	public void alwaysBrightOpen()
	{
		if (mWakeLock != null)
		{
			mWakeLock.acquire();
		}
	}

	//关闭屏幕长亮
	public void alwaysBrightClose()
	{
		if (mWakeLock != null)
		{
			// Wake locks are reference-counted by default, so each acquire needs one release;
			// releasing a lock that isn't held throws.
			mWakeLock.release();
		}
	}

	/**
	 * Only acts on Android M and later. true sets the light-status-bar flag, while false writes 0,
	 * which clears every system UI flag on the decor view.
	 */
	private void changeStatusBarTextColor(boolean isBlack) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (isBlack) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(0);
			}
		}
	}

}

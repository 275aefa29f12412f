/*
 * Sets up process-wide state when the app process starts. It stores itself as the static instance
 * and context, and seeds a default call-type preference. Only when the user is already logged in
 * does it start foreground tracking, IM login, the X5 web core and the push service. It always
 * registers a front/back listener and configures the global OkGo HTTP client, whose last
 * interceptor turns 404, 500 and HTML responses into one fixed JSON error. The static
 * GetuiMsgHandler passes push messages on to MainActivity, and showLoginAlert offers a dialog that
 * opens LoginActivity.
 */
package com.meldanix.cst;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.Window;

import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.meldanix.cst.adapter.MallAdapter.model.CommodityMenu;
import com.meldanix.cst.tencentim.utils.Foreground;
import com.meldanix.cst.ui.Api.ServerSetting;
import com.meldanix.cst.ui.LoginUI.LoginActivity;
import com.meldanix.cst.ui.MainActivity;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.NoLoginDialog;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Application的子类；在AndroidManifest.xml中配置。
 *
 */
public class CstApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; getInstance returns this object afterwards.
     */
    private static CstApplication instance;
    /**
     * Static reference that GetuiMsgHandler checks for null before delivering; while it is null,
     * messages are dropped.
     */
    public static MainActivity mainActivity;
    public final String PREF_USERNAME = "username";
    public static String currentUserNick = "";
    public static Context applicationContext;
    /**
     * Created at most once, only inside onCreate's logged-in branch. sendMessage depends on it
     * being non-null.
     */
    private static  CstApplication.GetuiMsgHandler handler;
    

    public static CstApplication getInstance() {
        if(instance==null){
            instance = new CstApplication();
        }
        return instance;
    }

    public String currentStoreId;

    public String getCurrentStoreId() {
        return currentStoreId;
    }

    public void setCurrentStoreId(String currentStoreId) {
        this.currentStoreId = currentStoreId;
    }

    /**
     * Plain shared state reached through getInstance. The setter replaces the list reference
     * rather than filling the existing list.
     */
    private List<CommodityMenu> commodityMenuList=new ArrayList<CommodityMenu>();

    public List<CommodityMenu> getCommodityMenuList() {
        return commodityMenuList;
    }

    public void setCommodityMenuList(List<CommodityMenu> commodityMenuList) {
        this.commodityMenuList = commodityMenuList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so everything later in onCreate, and any code calling getInstance or
        // reading applicationContext, sees this object.
        applicationContext = this;
        instance = this;
        // Seeds the default only when nothing is stored, so a saved choice survives restarts.
        if (StringUtils.isEmpty(PreferencesUtils.getStringPreference(this,PreferencesUtils.CST_CALLTYPE,""))){
            PreferencesUtils.setStringPreferences(getApplicationContext(),PreferencesUtils.CST_CALLTYPE,Constant.Call_Type_shoudong);
        }
        //应用是否退到后台
        if (CstUtils.isLogin(this)) {
            // This login-dependent setup runs only at process start; logging in later does not
            // reach this branch.
            Foreground.init(this);
            loginIm();
            //初始化x5内核
            HashMap<String, Object> map = new HashMap<String, Object>();
            // These settings go to initTbsSettings before initX5Environment is called below.
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            // Both callbacks are empty, so the result of loading the X5 core is not observed here.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                }

                @Override
                public void onInstallFinish(int i) {
                }

                @Override
                public void onDownloadProgress(int i) {
                }
            });

            //x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), cb);
            // 个推
            if (handler == null) {
                // Created with no Looper argument, so it is bound to the thread running onCreate,
                // the main thread.
                handler = new GetuiMsgHandler();
            }
            // The push SDK is initialized first, then the intent service that receives push events
            // is registered.
            PushManager.getInstance().initialize(getApplicationContext());
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);
        }
        // onFront does nothing. onBack broadcasts REDPACK_TIMER_END_RECEIVER, but only while the
        // user is logged in at that moment.
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
            }

            @Override
            public void onBack() {
                if (CstUtils.isLogin(getApplicationContext())) {
                    CstApplication.getInstance().sendBroadcast(new Intent(Constant.REDPACK_TIMER_END_RECEIVER));
                }
            }
        });

        ServerSetting.routeImages(this);
        // OkGo.init must run before OkGo.getInstance is configured below.
        OkGo.init(this);
        // Any exception during configuration is only printed, and onCreate still returns normally.
        try {
            // 全局配置
            OkGo.getInstance()
                    .debug("OkGo", Level.INFO, true)              //是否打开调试
                    .setConnectTimeout(1000 * 60)                  //全局的连接超时时间
                    .setReadTimeOut(1000 * 60)                     //全局的读取超时时间
                    .setWriteTimeOut(1000 * 60)                    //全局的写入超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1L)           //全局的缓存时间，-1表示永不过期
                    .setRetryCount(3)                               //全局的连接重试次数
                    .setCookieStore(new PersistentCookieStore())   //cookie持久化存储，如果cookie不过期，则一直有效
                    .addInterceptor(ServerSetting.redirect())      //服务器地址设置
                    // 404、500或返回html页面时，替换为统一的错误json
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The real request runs first; the checks below only inspect and
                            // possibly replace its response.
                            Response response = chain.proceed(chain.request());
                            try {
                                // peekBody copies up to 1024 * 1024 = 1048576 bytes without
                                // consuming the body, so a response passed through unchanged can
                                // still be read downstream.
                                String page = response.peekBody(1024 * 1024).string();
                                // For example, a 500 response, or a 200 whose body contains
                                // "<html>", is replaced. A 403 with a JSON body passes through
                                // unchanged.
                                if (response.code() == 404 || response.code() == 500  || page.contains("<html>") ||page.contains("</html>")) {
                                    String NC404 = "{\"code\":404,\"msg\":\"服务器报错 , 请联系管理员！\",\"lwmsg\":\"\",\"data\":null}";
                                    okhttp3.Response.Builder builder = new okhttp3.Response.Builder();
                                    builder.body(ResponseBody.create(MediaType.parse("application/json"), NC404));
                                    builder.message(response.message());
                                    // The status is forced to 200 so callers take their normal
                                    // success path and read the error from the JSON "code" field
                                    // instead.
                                    builder.code(200);
                                    builder.request(response.request());
                                    builder.protocol(response.protocol());
                                    response = builder.build();
                                    return response;
                                }
                            } catch (Exception e) {
                                // Any failure while peeking or checking gets the same substitute
                                // JSON response.
                                Log.e("NET : " , e.toString());
                                String NC404 = "{\"code\":404,\"msg\":\"服务器报错 , 请联系管理员！\",\"lwmsg\":\"\",\"data\":null}";
                                okhttp3.Response.Builder builder = new okhttp3.Response.Builder();
                                builder.body(ResponseBody.create(MediaType.parse("application/json"), NC404));
                                builder.message(response.message());
                                builder.code(200);
                                builder.request(response.request());
                                builder.protocol(response.protocol());
                                response = builder.build();
                                return response;
                            }
                            return response;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Routes messages by what: 0 calls showGetuiMessage and 1 calls BindGetuiToCst, each with
     * msg.obj.toString(); any other value is ignored.
     */
    public static class GetuiMsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mainActivity != null) {
                        mainActivity.showGetuiMessage(msg.obj.toString());
                    }
                    break;
                case 1:
                    if (mainActivity != null) {
                        mainActivity.BindGetuiToCst(msg.obj.toString());
                    }
                    break;
            }
        }
    }

    //聊天登录，聊天账号即登录手机号
    public static void loginIm() {
        // The IM user id is the stored phone number and the signature is the stored CST_SIGNPARAM.
        // Failures are only logged, and success does nothing.
        TIMManager.getInstance().login(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE),
                PreferencesUtils.getStringPreference(PreferencesUtils.CST_SIGNPARAM), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("IM : ", desc);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Requires that onCreate has already created handler, which happens only when the user was
     * logged in at startup.
     */
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Confirming opens LoginActivity,
     * cancelling does nothing, and any exception is swallowed.
     */
    public  void showLoginAlert(final Context context) {
        try {
            NoLoginDialog nodialog = new NoLoginDialog(context, new NoLoginDialog.OnLoginDialogListener() {
                @Override
                public void login() {
                    // Posting to the main Looper makes startActivity run on the main thread,
                    // whatever thread the dialog callback uses.
                    Handler loginHandler = new Handler(Looper.getMainLooper());
                    loginHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context
                                // is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(CstApplication.getInstance(), LoginActivity.class);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }, new NoLoginDialog.OnCancelDialogListener() {
                @Override
                public void cancel() {
                }
            });

            // requestWindowFeature has to be called before the dialog is shown.
            nodialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nodialog.setCanceledOnTouchOutside(false);
            nodialog.show();
        } catch (Exception e) {
        }
    }

}

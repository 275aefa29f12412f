/*
 * Shows the user's own QR code image and lets them share it. onCreate binds the views and calls
 * loadData, which passes the stored phone number to MyewmPresenter. The presenter calls back
 * loadSuccess with the raw response body, which holds the image URL as a quoted JSON string. That
 * URL is stored in picPath, loaded into the image view with Picasso, and reused by every link and
 * image field of the share dialog. The presenter is disposed in onDestroy.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.MyewmInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.MyewmPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 我的二维码
 */
public class MyewmActivity extends BaseActivity implements MyewmInterface{
    private ImageView ewmIV;
    private String picPath;
    /**
     * The presenter is built at field initialisation with this activity as its view, before
     * onCreate runs.
     */
    private MyewmPresenter myewmPresenter = new MyewmPresenter(this);
    private TextView shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myewm);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        ewmIV = (ImageView) findViewById(R.id.myewm);
        shareText = (TextView) findViewById(R.id.share);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a successful load do nothing, because picPath is still null.
                if(StringUtils.isNotEmpty(picPath)){
                    shareSDK();
                }
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        String phone = PreferencesUtils.getStringPreference(MyewmActivity.this, PreferencesUtils.CST_PHONE, "");
        myewmPresenter.code_reg(phone);
    }

    @Override
    public void loadSuccess(ResponseBody t, String jcode) {
        String modelString = null;
        try {
            // The body can be read only once, and an IOException here leaves picPath unset, so
            // sharing stays disabled.
            modelString = t.string();
            // Removes the JSON quotes and unescapes "\/". For example, a body of "a\/b.png" with
            // its quotes becomes a/b.png.
            picPath = modelString.replace("\"", "").replace("\\/", "/");
            Picasso.with(MyewmActivity.this)
                    .load(picPath)
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(ewmIV);
         } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadFail(String message) {
        showToast("网络异常");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing in onDestroy stops the presenter from calling back into a destroyed activity.
        myewmPresenter.dispose();
    }

    private void shareSDK() {
        // Reports the privacy-policy consent to MobSDK before the share UI is opened.
        MobSDK.submitPolicyGrantResult(true, null);

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("城市通商城邀请下载APP");
        // The QR image URL serves as the title link, image, page link and site link alike.
        oks.setTitleUrl(picPath);
        oks.setText("您好现邀请您，关注城市通商城公众号shopdemo下载http://download.shop.example注册APP不换手机不换卡消费就享受永久免费电话任您打");
        oks.setImageUrl(picPath);
        oks.setUrl(picPath);
        oks.setSite("城市通商城邀请下载APP");
        oks.setSiteUrl(picPath);
        oks.show(this);
    }
}

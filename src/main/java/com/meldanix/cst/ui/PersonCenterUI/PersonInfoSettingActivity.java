/*
 * Shows a four-row personal-info list (avatar, identity verification, nickname, QR code) and sends
 * each tap to camera capture, certification, nickname editing or the QR screen. The avatar row
 * reads its image through headPicURL(), which looks only at preferences. A finished photo upload
 * therefore writes the new server address into preferences before refreshing the adapter. A camera
 * result goes from onActivityResult through recIDCard into uploadImage, which posts the file from
 * a new thread. loadSuccess and loadFail are the presenter's callbacks through
 * CstSetFragmentInterface.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterModel.PersonInfoModel;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.ui.XiaofeiShang.FinanceManagerFragment;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.Fileutils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;
import com.meldanix.cst.widget.EaseAlertDialog;
import com.squareup.picasso.Picasso;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PersonInfoSettingActivity extends BaseActivity implements CstSetFragmentInterface {
    /**
     * Holds the four rows in a fixed order; the adapter, the click switch and onActivityResult all
     * refer to rows by index (0 avatar, 1 identity, 2 nickname, 3 QR code), so reordering these
     * entries breaks all three.
     */
    private List<PersonInfoModel> fenqiList = new ArrayList<>();
    private QuickAdapter<PersonInfoModel> fenqiAdapter;
    private ListView fenqiListview;
    /**
     * Created with this activity as its view, so the presenter's results come back to loadSuccess
     * and loadFail below.
     */
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Separate from the headPicURL() method of the same name: the method builds the displayed
     * avatar address, while this field only keeps the last local photo path given to recIDCard.
     */
    private String headPicURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjzxlist);
        StatusBarUtils.setWindowStatusBarColor(getWindow(), getResources().getColor(R.color.mallRede62129));
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cstcalltitle)).setText("个人信息");
        // The third argument is the picture URL; it is read once here, but convert below reloads
        // row 0's image from headPicURL() on every bind.
        fenqiList.add(new PersonInfoModel("头像", "", headPicURL()));
        fenqiList.add(new PersonInfoModel("身份认证", "", ""));
        fenqiList.add(new PersonInfoModel("昵称", PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME), ""));
        fenqiList.add(new PersonInfoModel("我的二维码", "", ""));
        fenqiListview = (ListView) findViewById(R.id.listview);
        fenqiAdapter = new QuickAdapter<PersonInfoModel>(this, R.layout.grxx_item) {
            @Override
            protected void convert(final BaseAdapterHelper helper, PersonInfoModel item) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.right_title, item.getRightInfo());
                // Picks the icon by position, not by item, and row 2 gets no image load at all
                // because its picture view is hidden below.
                if (helper.getPosition() == 0) {
                    Picasso.with(PersonInfoSettingActivity.this)
                            .load(headPicURL())
                            .placeholder(R.drawable.icon)
                            .error(R.drawable.icon).into((ImageView) helper.getView(R.id.pic));
                } else if (helper.getPosition() == 1) {
                    Picasso.with(PersonInfoSettingActivity.this)
                            .load(R.drawable.id_card)
                            .into((ImageView) helper.getView(R.id.pic));
                } else if (helper.getPosition() == 3) {
                    Picasso.with(PersonInfoSettingActivity.this)
                            .load(R.drawable.er_wei_ma)
                            .into((ImageView) helper.getView(R.id.pic));
                }

                // The avatar row shows only the picture; every other row shows its right-hand
                // text, which is empty except for the nickname.
                if (helper.getPosition() == 0) {
                    helper.setVisible(R.id.right_title, false);
                } else {
                    helper.setVisible(R.id.right_title, true);
                }

                // Visibility is set on both branches because list rows are recycled; a view hidden
                // for row 2 would otherwise stay hidden when reused for another position.
                if (helper.getPosition() == 2) {
                    helper.setVisible(R.id.pic, false);
                } else {
                    helper.setVisible(R.id.pic, true);
                }
            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        // The adapter starts empty, so the rows are copied in here; later edits change the same
        // PersonInfoModel objects, so notifyDataSetChanged alone shows them.
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent();
                it.setClass(PersonInfoSettingActivity.this, CstxiofeishangActivity.class);
                switch (i) {
                    case 0:
                        // 进入相机拍摄
                        Intent intent = new Intent(PersonInfoSettingActivity.this, CameraActivity.class);
                        // The camera writes its photo to this file, and onActivityResult rebuilds
                        // the same path from Fileutils.getSaveFile instead of reading it from the
                        // result Intent.
                        intent.putExtra("outputFilePath", Fileutils.getSaveFile(PersonInfoSettingActivity.this.getApplication()).getAbsolutePath());
                        intent.putExtra("contentType", "general");
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        break;
                    case 1:
                        startActivity(new Intent(PersonInfoSettingActivity.this, CetificationActivity.class));
                        break;
                    case 2:
                        // 昵称
                        if (!CstUtils.isLogin(PersonInfoSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(PersonInfoSettingActivity.this);
                        } else {
                            Intent intent2 = new Intent();
                            intent2.putExtra("oldnick", PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME));
                            intent2.setClass(PersonInfoSettingActivity.this, CstmodifyNickActivity.class);
                            // Request code 1001 is matched in onActivityResult, which then
                            // refreshes the nickname row.
                            startActivityForResult(intent2, 1001);
                        }
                        break;
                    case 3:
                        if (!CstUtils.isLogin(PersonInfoSettingActivity.this)) {
                            CstApplication.getInstance().showLoginAlert(PersonInfoSettingActivity.this);
                        } else {
                            Intent intent2 = new Intent(PersonInfoSettingActivity.this, MyewmActivity.class);
                            startActivity(intent2);
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Passes the stored user id, or an empty string when none is saved.
        cstSetFragmentPresenter.order_count(PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_UID, ""));
    }

    @Override
    public void loadSuccess(ResponseBody object, String flag) {
        // Only the "hy_is_register" flag is handled; a response with any other flag is ignored and
        // its body is not read.
        if(flag.equals("hy_is_register")){
            try {
                JSONObject jsonObject = new JSONObject(object.string());
                if (StringUtils.equalsIgnoreCase("ok",jsonObject.getString("msg"))){

                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The "data" object is keyed by the user's stored phone number; if that key is
                    // missing getInt throws, and the catch below only prints the trace, so no
                    // dialog appears.
                    int info = jsonObject1.getInt(PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, ""));
                    // Only a value of exactly 1 opens FinanceManagerFragment; any other number, or
                    // a "msg" other than "ok", shows the same notice dialog.
                    if (info==1){
                        Intent intent=new Intent();
                        intent.setClass(this,FinanceManagerFragment.class);
                        startActivity(intent);  
                    }else {
                        new EaseAlertDialog(this,"友情提示","red","尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询12345678900示例公司").show();   
                    }
                }else {
                    new EaseAlertDialog(this,"友情提示","red","尊敬的“示例商城”用户您好:\n很抱歉，您暂时无法使用此功能，此项只对(消费商和服务商)开放，申请使用请咨询12345678900示例公司").show();
                }  
            } catch (Exception e) {
                e.printStackTrace();
            }
        }    
    }

    @Override
    public void loadFail(String error) {
        // Every presenter failure shows the same toast; the error text is not shown.
        showToast("网络异常");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked without resultCode, so the nickname row is reloaded from preferences even when
        // the edit screen was cancelled.
        if (requestCode == 1001) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fenqiList.get(2).setRightInfo(PreferencesUtils.getStringPreference(PreferencesUtils.CST_NICKNAME));
                    fenqiAdapter.notifyDataSetChanged();
                }
            });
        }

        // 拍照返回后上传头像
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // A successful result with no Intent cannot carry the content type, so it uploads
            // nothing.
            if (data == null) {
                return;
            }
            String contentType = data.getStringExtra("contentType");
            // Same file the camera was told to write to at launch.
            String filePath = Fileutils.getSaveFile(getApplicationContext()).getAbsolutePath();
            if (!TextUtils.isEmpty(contentType)) {
                if ("general".equals(contentType)) {
                    // Type 5 matches the "_5.jpg" ending of the avatar address built from the
                    // phone number here and in uploadImage.
                    recIDCard("header", filePath, 5);
                    // The face URL is set right after the upload is started and does not wait for
                    // it; both callbacks are empty, so any result is discarded.
                    TIMFriendshipManager.getInstance().setFaceUrl("http://www.shop.example/upload/authentication/rz_pic/" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "_5.jpg", new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        }
    }

    private String headPicURL() {
        // Priority order: a saved picture URL, then the WeChat or QQ login image for those login
        // types, then the server address built from the stored phone number.
        if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL).toString().length() > 0) {
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_PICURL);
        } else if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_TYPE).toString().equalsIgnoreCase("weixin")) {
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_IMAGE_WX);
        } else if (PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_TYPE).toString().equalsIgnoreCase("qq")) {
            return PreferencesUtils.getStringPreference(PreferencesUtils.CST_LOGIN_IMAGE_QQ);
        } else {
            // Same address that uploadImage stores after a successful upload, so both paths point
            // to one image.
            return "http://www.shop.example/upload/authentication/rz_pic/" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "_5.jpg";
        }
    }

    private void recIDCard(String idCardSide, String filePath, int type) {
        // Kept in the field before uploading; uploadImage receives the path as an argument and
        // does not read the field.
        headPicURL = filePath;
        uploadImage("http://www.shop.example/wap.php?g=Wap&c=Interface&a=get_file", headPicURL, type);
    }

    public void uploadImage(final String http_url, final String filepath, final int type) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The upload runs even when the file is missing; the check only writes a log
                    // line.
                    final File file = new File(filepath);
                    if (!file.exists()) {
                        Log.i("错误", "文件不存在");
                    }
                    // The request sends the file, the user id, the type number and the phone
                    // number as form fields; OkGo reports the result through the StringCallback.
                    OkGo.post(http_url)     // 请求方式和请求url
                            .params("uploadedfile", file)
                            .params("uid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                            .params("type", type)
                            .params("phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Success is judged only by this text appearing in the
                                    // response body; any other reply leaves the avatar row
                                    // unchanged with no message.
                                    if (s.contains("上传成功")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The list item's URL is updated, but the avatar
                                                // image on screen comes from the preference written
                                                // next.
                                                fenqiList.get(0).setPicUrl("http://www.shop.example/upload/authentication/rz_pic/" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "_5.jpg");
                                                // This write is what changes the displayed avatar,
                                                // because convert loads row 0 through headPicURL(),
                                                // which returns CST_PICURL first when it is not
                                                // empty.
                                                PreferencesUtils.setStringPreferences(PreferencesUtils.CST_PICURL, "http://www.shop.example/upload/authentication/rz_pic/" + PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "_5.jpg");
                                                fenqiAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
}

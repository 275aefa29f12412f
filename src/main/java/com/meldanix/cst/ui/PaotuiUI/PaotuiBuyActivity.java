/*
 * Builds an errand purchase form with three inputs: a spend amount picked from fixed buttons or
 * typed, a pickup choice between nearby and a chosen address, and up to four photos taken with a
 * camera screen. The four photo slots are kept as three index-aligned lists of beans, image views
 * and containers, and currentPicIndex carries the tapped slot into the delete dialog and the
 * camera result. Address and camera screens are started for a result and told apart by request
 * code in onActivityResult. Pressing pay uploads every stored photo on its own thread and counts
 * successes in picNum. A handler message opens the payment screen once that count matches the
 * photos taken, or at once when there are none.
 */
package com.meldanix.cst.ui.PaotuiUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.PsfPopupWindow;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.ComentPicItemBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SoAddressChooseActivity;
import com.meldanix.cst.utils.CommonString;
import com.meldanix.cst.utils.Fileutils;
import com.meldanix.cst.widget.EaseTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

// 跑腿购买
public class PaotuiBuyActivity extends BaseActivity {
    /**
     * Explanation popup opened by psf_msg_btn; its dismiss listener restores the window alpha that
     * was dimmed when it opened.
     */
    private PsfPopupWindow psfPopupWindow;
    private ImageView psf_msg_btn;                       // 跑腿说明按钮
    private LinearLayout xfbutLinearLayout;              // 选择消费金额区视图
    private Button xfBut1;                               // 消费金额按钮 5
    private Button xfBut2;                               // 消费金额按钮 10
    private Button xfBut3;                               // 消费金额按钮 15
    private Button xfBut4;                               // 消费金额按钮 20
    private Button xfBut5;                               // 消费金额按钮 自定义金额
    private EditText xfMoneyEdit;                        // 消费金额
    /**
     * Raw list of the five amount buttons in on-screen order; setXfButBoardColor indexes it 0 to 4
     * and casts each item back to Button.
     */
    private ArrayList xfButArray = new ArrayList<>();    // 消费金额按钮数组
    private CheckBox nearCheck;                          // 就近
    private CheckBox zhidingCheck;                       // 指定
    private TextView zhidingAddressTx;                   // 指定领取地址
    private LinearLayout comment_id_add_pic1;            // 拍照容器视图1
    private LinearLayout comment_id_add_pic2;            // 拍照容器视图2
    private LinearLayout comment_id_add_pic3;            // 拍照容器视图3
    private LinearLayout comment_id_add_pic4;            // 拍照容器视图4
    private ImageView pic1;                              // 快照视图1
    private ImageView pic2;                              // 快照视图2
    private ImageView pic3;                              // 快照视图3
    private ImageView pic4;                              // 快照视图4
    /**
     * Four slot values, index-aligned with picArrayList and picLineayoutArrayList; a bean with an
     * empty filepath marks an empty slot, and photoCount, the pay button and picOnclickAction all
     * rely on that test.
     */
    private List<ComentPicItemBean> picValueArray = new ArrayList<>();
    private List<ImageView> picArrayList = new ArrayList<>();
    private List<LinearLayout> picLineayoutArrayList = new ArrayList<>();
    private static final int REQUEST_CODE_CAMERA = 102;  // 拍照请求码
    /**
     * Slot index 0 to 3, written by the tapped container before picOnclickAction; the delete
     * action, onActivityResult and fitPicImageView read it later, so a returning photo lands in
     * whichever slot it names at that moment.
     */
    private int currentPicIndex = 0;
    /**
     * Last address picked in the chooser; it is replaced only when a returned address has a
     * different adress_id.
     */
    private SoAddressBean soAddressBean = new SoAddressBean();
    // 图片全部上传后（消息1）进入支付
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.what;
            // Only message 1 is handled: it is sent by the pay button when no photo was taken, or
            // by the upload that brings picNum up to photoCount. The Handler is built during field
            // initialisation, so it runs on the thread that created the activity.
            if (tag == 1) {
                startActivity(new Intent(PaotuiBuyActivity.this, PaotuiPayActivity.class));
            }
        }
    };

    // 上传地址相关变量
    private String submitUri = "http://www.mall.example/wap.php?g=Wap&c=Interface&a=reply_image_upload_andriod";
    /**
     * Successful uploads in the current pay attempt; reset by the pay button and compared with
     * photoCount after each success.
     */
    private int picNum = 0;                  // 上传的图片数量
    /**
     * Server URLs of uploaded photos in the order responses arrive, which need not match slot
     * order; cleared on each pay press.
     */
    private List<String> picUris = new ArrayList<>();


    // 页面生命周期
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paotui_buy);
        // 设置标题
        EaseTitleBar title = (EaseTitleBar) findViewById(R.id.setEaseTitleBar);
        title.setBackgroundColor(getResources().getColor(R.color.mallRede62129));
        title.setTitleColor(getResources().getColor(R.color.white));
        title.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaotuiBuyActivity.this.finish();
            }
        });
        psfPopupWindow = new PsfPopupWindow(this);
        psfPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha that was lowered when the popup was shown.
                backgroundAlpha(CommonString.BG_F_DISMISS, PaotuiBuyActivity.this);
            }
        });
        xfbutLinearLayout = (LinearLayout)findViewById(R.id.xfButLinear);
        xfMoneyEdit = (EditText)findViewById(R.id.xfmoneyEdit);
        xfBut1 = (Button)findViewById(R.id.xfbut1);
        xfBut2 = (Button)findViewById(R.id.xfbut2);
        xfBut3 = (Button)findViewById(R.id.xfbut3);
        xfBut4 = (Button)findViewById(R.id.xfbut4);
        xfBut5 = (Button)findViewById(R.id.xfbut5);
        // Position in this list is the index that xfBut1Action through xfBut5Action pass to
        // setXfButBoardColor.
        xfButArray.add(xfBut1);
        xfButArray.add(xfBut2);
        xfButArray.add(xfBut3);
        xfButArray.add(xfBut4);
        xfButArray.add(xfBut5);
        nearCheck = (CheckBox)findViewById(R.id.nearByCheck);
        zhidingCheck = (CheckBox)findViewById(R.id.zhidingCheck);
        zhidingAddressTx = (TextView)findViewById(R.id.zhidingAddressTx);

        comment_id_add_pic1 = (LinearLayout)findViewById(R.id.comment_id_add_pic1);
        comment_id_add_pic2 = (LinearLayout)findViewById(R.id.comment_id_add_pic2);
        comment_id_add_pic3 = (LinearLayout)findViewById(R.id.comment_id_add_pic3);
        comment_id_add_pic4 = (LinearLayout)findViewById(R.id.comment_id_add_pic4);
        pic1 = (ImageView)findViewById(R.id.pic1);
        pic2 = (ImageView)findViewById(R.id.pic2);
        pic3 = (ImageView)findViewById(R.id.pic3);
        pic4 = (ImageView)findViewById(R.id.pic4);
        // These lists are filled in slot order, so index i in picArrayList, picLineayoutArrayList
        // and picValueArray refers to the same slot.
        picArrayList.add(pic1);
        picArrayList.add(pic2);
        picArrayList.add(pic3);
        picArrayList.add(pic4);

        picLineayoutArrayList.add(comment_id_add_pic1);
        picLineayoutArrayList.add(comment_id_add_pic2);
        picLineayoutArrayList.add(comment_id_add_pic3);
        picLineayoutArrayList.add(comment_id_add_pic4);

        // Each slot starts with an empty-path bean, so the list holds four entries;
        // fixImageAfterDel keeps that size by appending one after each removal, and
        // fitPicImageView only replaces.
        ComentPicItemBean bean = new ComentPicItemBean("");
        picValueArray.add(bean);
        ComentPicItemBean bean2 = new ComentPicItemBean("");
        picValueArray.add(bean2);
        ComentPicItemBean bean3 = new ComentPicItemBean("");
        picValueArray.add(bean3);
        ComentPicItemBean bean4 = new ComentPicItemBean("");
        picValueArray.add(bean4);
        Switch sw = (Switch)findViewById(R.id.swithBut);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Switch on shows the row of amount buttons; off hides it with GONE so it takes no
                // space, while any amount already in xfMoneyEdit stays.
                if(b)
                {
                    xfbutLinearLayout.setVisibility(View.VISIBLE);
                }
                else{
                    xfbutLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        nearCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The two pickup boxes act like radio buttons: checking nearby clears the
                // chosen-address box, whose own listener then hides the address; unchecking nearby
                // changes nothing else.
                if(b==true)
                {
                    zhidingCheck.setChecked(false);
                    zhidingAddressTx.setVisibility(View.GONE);
                }
            }
        });
        zhidingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the chosen-address box clears nearby and opens the address chooser at
                // once; unchecking only hides the address text.
                if(b)
                {
                    zhidingAddressTx.setVisibility(View.VISIBLE);
                    nearCheck.setChecked(false);
                    chooseAddress();
                }
                else
                {
                    zhidingAddressTx.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the shown address reopens the chooser, so a different address can be picked
        // without toggling the box.
        findViewById(R.id.zhidingAddressTx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAddress();
            }
        });
        comment_id_add_pic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each container writes its own slot index before the shared handler runs.
                currentPicIndex = 0;
                picOnclickAction();
            }
        });
        comment_id_add_pic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPicIndex = 1;
                picOnclickAction();
            }
        });
        comment_id_add_pic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPicIndex = 2;
                picOnclickAction();
            }
        });
        comment_id_add_pic4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPicIndex = 3;
                picOnclickAction();
            }
        });

        psf_msg_btn = (ImageView)findViewById(R.id.psf_msg_btn);
        psf_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check stops a second tap from showing and dimming again while the
                // popup is open.
                if(!psfPopupWindow.isShowing())
                {
                    psfPopupWindow.showAtLocation(psf_msg_btn, Gravity.CENTER, 0, 0);
                    backgroundAlpha(CommonString.BG_F_SHOW, PaotuiBuyActivity.this);
                }

            }
        });

        // 提交订单运送获取
        findViewById(R.id.payBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counters are reset on every press, so a new attempt counts its uploads from
                // zero.
                picNum = 0;
                picUris.clear();
                // With no photos there is nothing to upload: the loop below does nothing and
                // message 1 is sent here, opening the payment screen.
                if (photoCount() == 0) {
                    handler.sendEmptyMessage(1);
                }
                // Only slots with a path are uploaded. With 3 photos, three threads start and the
                // third success brings picNum to 3, equal to photoCount, which sends message 1; if
                // one upload fails, picNum stays at 2 and the payment screen does not open.
                for (ComentPicItemBean bean : picValueArray) {
                    if (bean.filepath.length() > 0) {
                        uploadImage(bean.file);
                    }
                }
            }
        });

    }

    // 普通事件
    private void chooseAddress()
    {
        // The chooser gets the id of the shown address, which onActivityResult keeps in the text
        // view's tag, so it can mark the current choice; with no address shown an empty id is
        // sent.
        Intent intent = new Intent(PaotuiBuyActivity.this, SoAddressChooseActivity.class);
        if (!zhidingAddressTx.getText().toString().equals("")) {
            String addressId = zhidingAddressTx.getTag().toString();
            intent.putExtra("addressId", addressId);
        } else {
            intent.putExtra("addressId", "");
        }
        // Request code 1 is how onActivityResult recognises the chooser's reply, which it accepts
        // only with result code 2.
        startActivityForResult(intent, 1);
    }
    // 消费金额按钮的点击处理（布局中 android:onClick）
    public void xfBut1Action(View view)
    {
        // Each handler's fixed index matches its button's position in xfButArray.
        setXfButBoardColor(0);
    }
    public void xfBut2Action(View view)
    {setXfButBoardColor(1);}
    public void xfBut3Action(View view)
    {setXfButBoardColor(2);}
    public void xfBut4Action(View view)
    {setXfButBoardColor(3);}
    public void xfBut5Action(View view)
    {setXfButBoardColor(4);}

    /********************************拍照上传图片****************************************/

    /**
     * 拍照上传图片点击事件
     */
    private void picOnclickAction() {
        // A filled slot offers deletion in a dialog that back cannot close; an empty slot opens
        // the camera.
        if (picValueArray.get(currentPicIndex).filepath.length() > 0) {    // 图片存在
            new AlertDialog.Builder(new ContextThemeWrapper(PaotuiBuyActivity.this, R.style.Theme_Transparent))
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        // Deleting shifts the later photos down one slot; fixImageAfterDel then
                        // redraws every slot.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 关联操作
                            fixImageAfterDel(currentPicIndex);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭 dialog
                            dialog.cancel();
                        }
                    })//内容为设置对话框是否强制用户选择 false表示强制用户选择
                    //内容为对话框中的内容
                    .setCancelable(false).setMessage("是否删除").show();
        } else {   // 还未拍照
            // The camera screen writes its picture to the app's save file given as outputFilePath,
            // and onActivityResult moves it to a name of its own.
            Intent intentc = new Intent(PaotuiBuyActivity.this, CameraActivity.class);
            //生成一个返回路径
            intentc.putExtra("outputFilePath", Fileutils.getSaveFile(getApplication()).getAbsolutePath());
            //生成一个CONTENT_TYPE
            intentc.putExtra("contentType", "general");
            // REQUEST_CODE_CAMERA keeps this result apart from the address chooser's request code
            // 1.
            startActivityForResult(intentc, REQUEST_CODE_CAMERA);
        }

    }

    // 删除拍照上传图片后相关处理
    private void fixImageAfterDel(int picIndex) {
        // 删除现有picValue
        picValueArray.remove(picIndex);
        // 添加默认项picValue
        picValueArray.add(new ComentPicItemBean(""));
        // Removing the slot and appending an empty bean shifts later photos left, so the list
        // keeps four entries; the loop then redraws all slots. Example: photos in slots 0, 1 and
        // 2, and slot 1 deleted, gives photo, photo, empty, empty. Slot 2 follows a photo and
        // shows the camera icon visibly, while slot 3 is hidden.
        for (int i = 0; i < picArrayList.size(); i++) {
            ImageView imageview = picArrayList.get(i);
            LinearLayout linearLayout = picLineayoutArrayList.get(i);
            ComentPicItemBean bean = picValueArray.get(i);
            // Filled slots drop the camera icon background and show the stored bitmap.
            if (bean.filepath.length() > 0) {
                imageview.setBackground(null);
                imageview.setImageBitmap(bean.bitmap);
            } else {
                // An empty slot that is first or follows a photo stays visible so a new photo can
                // still be taken. Every other empty slot is hidden with INVISIBLE rather than GONE,
                // so the row keeps its width.
                if (i == 0 || picValueArray.get(i - 1).filepath.length() > 0) {
                    imageview.setImageBitmap(null);
                    imageview.setBackground(getResources().getDrawable(R.drawable.camaro_ico));
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    imageview.setImageBitmap(null);
                    imageview.setBackground(getResources().getDrawable(R.drawable.camaro_ico));
                    linearLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /*****************消费金额按钮点击时**********************************************/
    private void setXfButBoardColor(int index)
    {
        // For an index from 0 to 4, the chosen button gets the red border and red text and the
        // others get gray, so one button looks selected.
        for(int i = 0; i<xfButArray.size(); i++)
        {
            Button btn = (Button)xfButArray.get(i);
            if(i==index)
            {
                btn.setBackground(getResources().getDrawable(R.drawable.red_board));
                btn.setTextColor(getResources().getColor(R.color.mallRed));
            }
            else{
                btn.setBackground(getResources().getDrawable(R.drawable.gray_board));
                btn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            // Indices 0 to 3 write the fixed amounts 5, 10, 15 and 20 into xfMoneyEdit and lock
            // it. Index 4 unlocks the field for a custom amount and keeps whatever text is already
            // there.
            switch (index)
            {
                case 0:
                    xfMoneyEdit.setText("5");
                    xfMoneyEdit.setEnabled(false);
                    break;
                case 1:
                    xfMoneyEdit.setText("10");
                    xfMoneyEdit.setEnabled(false);
                    break;
                case 2:
                    xfMoneyEdit.setText("15");
                    xfMoneyEdit.setEnabled(false);
                    break;
                case 3:
                    xfMoneyEdit.setText("20");
                    xfMoneyEdit.setEnabled(false);
                    break;
                case 4:
                    xfMoneyEdit.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }
    /*****************页面回调***************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to the fixed save file; each photo is moved to a file of its own so the
        // next photo does not overwrite the one to be uploaded.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // contentType carries back the value sent when the camera was opened; only the
                // general type is stored in a slot.
                String contentType = data.getStringExtra("contentType");
                File saved = Fileutils.getSaveFile(getApplicationContext());
                // The name uses the current time in milliseconds, so photos taken at different
                // moments get different files; if the rename fails, the photo is read from the
                // save file itself.
                File kept = new File(saved.getParent(), "paotui_" + System.currentTimeMillis() + ".jpg");
                String filePath = saved.renameTo(kept) ? kept.getAbsolutePath() : saved.getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_GENERAL.equals(contentType)) {
                        ComentPicItemBean bean = new ComentPicItemBean();
                        // The bitmap is kept for display and for redraws after a deletion; file
                        // and filepath are what the pay button counts and uploads.
                        bean.bitmap = BitmapFactory.decodeFile(filePath);
                        bean.file = new File(filePath);
                        bean.filepath = filePath;
                        fitPicImageView(currentPicIndex, bean);
                    }
                }
            }
        } else if(requestCode == 1 &&resultCode==2)
        {
            // This branch handles the chooser's reply; the picked address arrives as a parcelable
            // stored under chooseAddress.
            Bundle bundle = data.getExtras();

            if (bundle != null) {

                //取出选择的收货地址
                SoAddressBean address = bundle.getParcelable("chooseAddress");

                if (address != null) {

                    //通过address_id是否相等判断选择的收货地址是否变化
                    if (!address.adress_id.equals(soAddressBean.adress_id)) {

                        //使用选择的收货地址，并且显示在控件上
                        soAddressBean = address;
                        //更新页面上的地址信息
                        zhidingAddressTx.setText(soAddressBean.adress);
                        // The id goes into the tag, so chooseAddress can send it back as addressId
                        // on the next visit.
                        zhidingAddressTx.setTag(soAddressBean.adress_id);
                    }
                }

            }
        }
    }
    //填充图片视图
    private void fitPicImageView(int picIndex, ComentPicItemBean bean) {
        // 更新picValue数组中的值
        picValueArray.set(currentPicIndex, bean);        // 将当前图片对象放入
        // Places the photo in the slot picked when the camera opened and reveals the next
        // container, so slots fill left to right; slot 3 has no next container.
        switch (currentPicIndex) {
            case 0:
                pic1.setBackground(null);
                pic1.setImageBitmap(bean.bitmap);
                comment_id_add_pic2.setVisibility(View.VISIBLE);   // 第二个拍照上传容器视图设置为可见
                break;
            case 1:
                pic2.setBackground(null);
                pic2.setImageBitmap(bean.bitmap);
                comment_id_add_pic3.setVisibility(View.VISIBLE);   // 第三个拍照上传容器视图设置为可见
                break;
            case 2:
                pic3.setBackground(null);
                pic3.setImageBitmap(bean.bitmap);
                comment_id_add_pic4.setVisibility(View.VISIBLE);   // 第四个拍照上传容器视图设置为可见
                break;
            case 3:
                pic4.setBackground(null);
                pic4.setImageBitmap(bean.bitmap);
                break;
            default:
                break;
        }
    }

    /********************************上传图片****************************************/

    /**
     * 上传图片
     */
    public void uploadImage(final File file) {
        // Each file gets its own thread and request, so several uploads can run at once, and
        // picNum and picUris are updated from their callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Multipart POST with the photo under uploadedfile and an empty order_id.
                    PostRequest request = OkGo.post(submitUri)//
                            .params("uploadedfile", file)
                            .params("order_id", "");
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // The body is parsed as JSON and status "1" marks a successful upload.
                            // Any other status tells the user the upload did not succeed.
                            String status = JSONObject.parseObject(s).getString("status");
                            if ("1".equals(status)) {
                                picNum++;
                                // The body is parsed a second time to read pic_url.
                                picUris.add(JSONObject.parseObject(s).getString("pic_url"));
                                // Message 1 is sent once every photo taken has been uploaded.
                                if (picNum == photoCount()) {
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                showToast("图片上传失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Network or HTTP errors only show a toast; picNum is not raised, so
                            // the payment screen does not open for this press.
                            super.onError(call, response, e);
                            showToast("图片上传失败");
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while building or starting the request are printed and
                    // otherwise ignored.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // 已拍照片数
    private int photoCount() {
        // Counts slots whose filepath is not empty; the result ranges from 0 to 4 because
        // picValueArray holds four beans.
        int count = 0;
        for (ComentPicItemBean bean : picValueArray) {
            if (bean.filepath.length() > 0) {
                count++;
            }
        }
        return count;
    }

    // 弹窗背景透明处理
    public void backgroundAlpha(float bgAlpha, Activity context) {
        //控制Activity后面的黑暗程度
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Lowering alpha below 1 makes the whole activity window translucent behind the popup;
        // CommonString supplies the shown and dismissed values.
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}

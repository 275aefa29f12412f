/*
 * Collects a review of one order and posts it: a one-to-five star rating and text for the shop,
 * optional rider tags and rider text, and photos taken with the camera screen. On creation the
 * views are bound, the two rider tag sets and both grid adapters are built, and a GET for the
 * order supplies the goods, the store name and, when present, the rider data that decides whether
 * the rider section shows and is checked. Photos are held in commentPics as decoded bitmaps; on
 * submit each is written to a JPEG file and uploaded, and the returned URLs gather in picUris.
 * When every upload has succeeded, or at once when there are no photos, handler message 1 runs
 * submitComment, which checks the inputs and posts all fields in one form. picNum, picUris,
 * selectFlag, pSupply and the shared commentGvBeans list carry state between these steps.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.CommentGvAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.CommentGvPicAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.ComentPicItemBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.CommentGvBean;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.OrderGood;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.PSupply;
import com.meldanix.cst.utils.Fileutils;
import com.meldanix.cst.utils.MyGridView;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.co_bumanyi_layout)
    RelativeLayout coBumanyiLayout;
    @BindView(R.id.co_manyi_layout)
    RelativeLayout coManyiLayout;
    @BindView(R.id.rider_head_pic)
    ImageView riderHeadPic;
    @BindView(R.id.order_shop_pic)
    ImageView orderShopPic;
    @BindView(R.id.comment_shop_et)
    EditText commentShopEt;

    @BindView(R.id.comment_id_add_pic)
    LinearLayout commentIdAddPic;
    @BindView(R.id.rider_name)
    TextView riderName;
    @BindView(R.id.rider_arrive_time)
    TextView riderArriveTime;

    @BindView(R.id.comment_pic_itme_gv)
    GridView commentPicItmeGv;
    @BindView(R.id.co_bumanyi_tv)
    TextView coBumanyiTv;
    @BindView(R.id.co_manyi_tv)
    TextView coManyiTv;
    @BindView(R.id.order_shop_name)
    TextView orderShopName;
    @BindView(R.id.comment_star_1)
    ImageView commentStar1;
    @BindView(R.id.comment_star_2)
    ImageView commentStar2;
    @BindView(R.id.comment_star_3)
    ImageView commentStar3;
    @BindView(R.id.comment_star_4)
    ImageView commentStar4;
    @BindView(R.id.comment_star_5)
    ImageView commentStar5;
    @BindView(R.id.comment_star_text)
    TextView commentStarText;
    @BindView(R.id.comment_qishou_gv)
    MyGridView commentQishouGv;
    @BindView(R.id.linelayout_diver)
    LinearLayout diverLinelayout;
    /**
     * Created once in initData over commentGvBeans; the two tag buttons refill that same list
     * object in place and then notify this adapter, rather than assigning a new list.
     */
    private CommentGvAdapter commentGvAdapter;
    /**
     * Only the beans in this list are read by submitComment, so only tags from the set currently
     * shown are sent.
     */
    private  List<CommentGvBean> commentGvBeans =new ArrayList<>();


    /**
     * Built once in initData; each bean pairs a shown label with the key that is sent in the
     * "deliver" field.
     */
    private List<CommentGvBean> manyiBeans =new ArrayList<>();
    private List<CommentGvBean> bumanyiBeans =new ArrayList<>();
    /**
     * Photos taken on this screen, in capture order; tapping a grid cell removes that photo.
     */
    private List<ComentPicItemBean> commentPics=new ArrayList<>();
    /**
     * Image URLs returned by the upload endpoint, added in the order the responses arrive; joined
     * with ";" into the "pic" field.
     */
    private List<String> picUris=new ArrayList<>();
    /**
     * Filled from the load response; their goods_id values become the comma-joined "goods_ids"
     * field.
     */
    private List<OrderGood> orderGoods =new ArrayList<>();
    private CommentGvPicAdapter commentGvPicAdapter;
    /**
     * 0 means no tag set has been chosen yet, 1 the dissatisfied set and 2 the satisfied set;
     * submitComment refuses 0 whenever rider data exists.
     */
    private int selectFlag=0;
    private String orderId;
    /**
     * Set only when the load response holds a JSON object under "supply"; while null, the rider
     * section is hidden and both rider checks are skipped.
     */
    private  PSupply pSupply;
    private String headPicURL;

    /**
     * Defaults to "1", so submitting without touching a star sends a rating of 1; the star
     * handlers set "1" to "5".
     */
    private String  commentStar = "1";


    @BindView(R.id.comment_title_layout)
    RelativeLayout commentTitleLayout;

    @BindView(R.id.comment_submit_btn)
    TextView commentSubmitBtn;

    @BindView(R.id.comment_back_btn)
    ImageView commentBackBtn;
    @BindView(R.id.comment_supply_et)
    EditText commentSupplyEt;
    /**
     * Built while the activity is constructed on the main thread, so message 1 runs submitComment
     * on the main thread, where it reads the text fields and shows toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    submitComment();
                    break;
            }
        }
    };

    /**
     * Upload endpoint used by uploadImage, once per photo, together with the order id.
     */
    private String submitUri="https://www.mall.example/wap.php?g=Wap&c=Interface&a=reply_image_upload_andriod";

    @OnClick(R.id.co_bumanyi_layout)
     void bumanyiClick(){
        // Re-adds the same bean objects, so any isSelected state on them is still there when the
        // user switches back to this set.
        selectFlag=1;
        coBumanyiTv.setBackgroundResource(R.drawable.m_ping_jia_selected_bg);
        coManyiTv.setBackgroundResource(R.drawable.m_ping_jia_bg);
        commentGvBeans.clear();
        commentGvBeans.addAll(bumanyiBeans);
        commentGvAdapter.notifyDataSetChanged();
   }

    @OnClick(R.id.co_manyi_layout)
     void manyiClick(){
        selectFlag=2;
        coBumanyiTv.setBackgroundResource(R.drawable.m_ping_jia_bg);
        coManyiTv.setBackgroundResource(R.drawable.m_ping_jia_selected_bg);
        commentGvBeans.clear();
        commentGvBeans.addAll(manyiBeans);
        commentGvAdapter.notifyDataSetChanged();
   }

    @OnClick(R.id.comment_back_btn)
    void backClick(){
         finish();
   }

    /**
     * Each star handler sets the rating to its own number and fills that many stars from the left;
     * tapping the third star gives stars one to three selected and four and five normal.
     */
    @OnClick(R.id.comment_star_1)
     void star_1_click(){
          commentStar = "1";
          commentStarText.setText("很差");
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar1);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar2);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar3);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar4);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar5);
   }

    @OnClick(R.id.comment_star_2)
     void star_2_click(){
          commentStar = "2";
          commentStarText.setText("一般");
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar1);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar2);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar3);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar4);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar5);
   }

    @OnClick(R.id.comment_star_3)
     void star_3_click(){
          commentStar = "3";
          commentStarText.setText("满意");
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar1);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar2);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar3);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar4);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar5);
   }

    @OnClick(R.id.comment_star_4)
     void star_4_click(){
          commentStar = "4";
          commentStarText.setText("非常满意");
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar1);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar2);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar3);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar4);
          Glide.with(this).load(R.drawable.comment_star_normal).into(commentStar5);
   }

    @OnClick(R.id.comment_star_5)
     void star_5_click(){
          commentStar = "5";
          commentStarText.setText("无可挑剔");
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar1);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar2);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar3);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar4);
          Glide.with(this).load(R.drawable.comment_star_selected).into(commentStar5);
   }

    @OnClick(R.id.comment_submit_btn)
     void submitClick(){
        // With photos, the dialog opens here and is dismissed when the feedback post answers or
        // any step before it fails. With no photos, no dialog is shown, but dismissDialog is
        // still called later.
        if(commentPics.size()>0){
            // Reset before every submit so that a retry after a failed upload counts from zero and
            // sends no URLs left from the earlier attempt.
            picNum=0;
            picUris.clear();
            showDialog("正在上传图片");
            for (int i= 0; i< commentPics.size(); i++){
                try {
                    // An IOException while writing one photo ends this submit, since picNum
                    // could never match the photo count.
                    uploadImage(saveFile(commentPics.get(i).bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissDialog();
                    showToast("图片保存失败");
                    return;
                }
            }
        }else{
            // The no-photo path still goes through the handler so both paths reach submitComment
            // the same way; "pic" is then sent as an empty string.
            handler.sendEmptyMessage(1);
        }
   }


   /**
    * Checks run in this order: rider tag set, rider text, shop text; each failure closes the
    * dialog, shows a toast and returns before anything is posted.
    */
   private void submitComment(){
       StringBuilder deliverSb=new StringBuilder();
       StringBuilder goodsBuilder=new StringBuilder();

       // The tag-set check is made only when rider data was loaded.
       if(pSupply!=null){
           if(selectFlag==0){
               dismissDialog();
               showToast("骑手评语不能为空!");
               return;
           }
       }
       String deliverKeys="";
       // Every selected key is followed by a comma, so keys "u_3" and "u_5" give "u_3,u_5," with a
       // trailing comma; with none selected the field is the empty string.
       for (int i = 0; i < commentGvBeans.size(); i++) {
           if(commentGvBeans.get(i).isSelected){
               deliverSb.append(commentGvBeans.get(i).deliver_reply_key);
               deliverSb.append(",");
               deliverKeys=deliverSb.toString();
           }
       }
       String goodsIds="";
       // Unlike the tag keys, goods ids get no trailing comma: ids 7 and 9 give "7,9"; with no
       // goods the field is empty.
       for (int i = 0; i < orderGoods.size(); i++) {
           if(i!=orderGoods.size()-1){
               goodsBuilder.append(orderGoods.get(i).goods_id);
               goodsBuilder.append(",");
               goodsIds=goodsBuilder.toString();
           }else{
               goodsBuilder.append(orderGoods.get(i).goods_id);
               goodsIds=goodsBuilder.toString();
           }
       }
       String deliverText=commentSupplyEt.getText().toString();
       // Without rider data, the rider text is not required and is sent as typed, possibly empty.
       if(pSupply==null){

       }else{
           if("".equals(deliverText)){
               dismissDialog();
               showToast("骑手评语不能为空!");
               return;
           }
       }
       String shopText=commentShopEt.getText().toString();
       // Only an exactly empty string is rejected; text made only of spaces passes.
       if("".equals(shopText)){
           dismissDialog();
           showToast("商家评语不能为空!");
           return;
       }
       StringBuilder picSb=new StringBuilder();
       String picsStr="";
       // URLs a, b, c are joined as "a;b;c".
       for (int i = 0; i <picUris.size(); i++) {
           if(i!=picUris.size()-1){
               picSb.append(picUris.get(i));
               picSb.append(";");
               picsStr=picSb.toString();
           }else{
               picSb.append(picUris.get(i));
               picsStr=picSb.toString();
           }
       }

       // All seven fields go in one POST; the rating, order id and texts are sent whatever the
       // rider state.
       OkGo.<String>post("https://www.mall.example/wap.php?g=Wap&c=Interface&a=shop_feedback_save")
               .params("deliver",deliverKeys,new boolean[0]) //骑手评价标签
               .params("goods_ids",goodsIds,new boolean[0]) //商品Ids
               .params("shop",commentStar,new boolean[0]) //商家星级
               .params("textAre",shopText,new boolean[0]) //商家评语
               .params("order_id",orderId,new boolean[0]) //订单号
               .params("pic",picsStr,new boolean[0]) //图片地址
               .params("deliver_feedback",deliverText,new boolean[0]) //骑手评语
               .execute(new StringCallback() {
                   @Override
                   public void onSuccess(String s, Call call, Response response) {
                       dismissDialog();
                       JSONObject jsonObject= JSONObject.parseObject(s);
                       int status=jsonObject.getInteger("status");
                       if(status==1){
                           showToast("评论成功！");
                       }else{
                           String msg=jsonObject.getString("msg");
                           showToast(msg);
                       }
                       finish();
                   }

                   @Override
                   public void onError(Call call, Response response, Exception e) {
                       dismissDialog();
                       showToast("评论提交失败");
                   }
               });

   }








    /**
     * The camera screen is told to write to the path from Fileutils.getSaveFile, and
     * onActivityResult reads back from that same path.
     */
    @OnClick(R.id.comment_id_add_pic)
    void addClick(){
        Intent intent = new Intent(this,CameraActivity.class);
        intent.putExtra("outputFilePath", Fileutils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("contentType", "general");
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    /**
     * Matched in onActivityResult to pick out the camera result.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        // Read before LoadData because the order id is a query parameter there and is also sent
        // with every upload and with the feedback post.
        orderId=getIntent().getStringExtra("order_id");
        // Adapters and tag lists are set up before the request starts, so the response handler
        // only fills data into existing views.
        initData();
        LoadData();
        // Shows the shop image from the "image" extra, with the app icon as placeholder and on
        // error; RGB_565 uses two bytes per pixel instead of four.
        Picasso.with(this)
                    .load(getIntent().getStringExtra("image"))
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(orderShopPic);

    }

    /**
     * Requests the order's feedback data with g, c and a as query parameters; only the success
     * path changes any state.
     */
    private void LoadData() {
        OkGo.<String>get("https://www.mall.example/wap.php?")
                .params("g","Wap",new boolean[0])
                .params("c","Interface",new boolean[0])
                .params("a","shop_feedback",new boolean[0])
                .params("order_id",orderId,new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject= JSONObject.parseObject(s);

                        List<OrderGood> orderGoods1=JSONObject.parseArray(jsonObject.getString("order_goods"),OrderGood.class);
                        // The goods list is replaced only by a non-empty array; otherwise it stays
                        // as it was.
                        if(orderGoods1!=null&&orderGoods1.size()>0){
                            orderGoods.clear();
                            orderGoods.addAll(orderGoods1);
                        }

                        // Any other value under "supply", or none, leaves pSupply null.
                        if(jsonObject.get("supply") instanceof JSONObject){
                            pSupply=jsonObject.getObject("supply",PSupply.class);
                        }

                        if(pSupply!=null){
                            setData();
                        }else{
                          // Without rider data the rider block is hidden, which matches the rider
                          // checks being skipped in submitComment.
                          diverLinelayout.setVisibility(View.GONE);
                        }
                        String shop_name=jsonObject.getString("merchant_store");
                        orderShopName.setText(shop_name);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Fills the rider name and the rider's last time from the loaded rider data.
     */
    private void setData() {
        riderName.setText(pSupply.name);
        riderArriveTime.setText(pSupply.last_time);
    }

    private void initData() {
        // The null checks keep a single adapter per grid.
        if(commentGvAdapter==null){
            commentGvAdapter=new CommentGvAdapter(this,commentGvBeans,R.layout.co_pingjia_item_layout);
        }
        commentQishouGv.setAdapter(commentGvAdapter);
        // Both item callbacks are left empty.
        commentGvAdapter.setmItemClickListener(new CommentGvAdapter.mItemClickListener() {
            @Override
            public void minusClick(CommentGvBean commentGvBean) {
            }

            @Override
            public void plusClick(CommentGvBean commentGvBean) {
            }
        });

        // The keys here and below are sent exactly as written in the "deliver" field; the labels
        // are only shown.
        bumanyiBeans.add(new CommentGvBean("要好评","u_3"));
        bumanyiBeans.add(new CommentGvBean("货品不完好","u_9"));
        bumanyiBeans.add(new CommentGvBean("骚扰威胁","u_2"));
        bumanyiBeans.add(new CommentGvBean("路线不熟","u_11"));
        bumanyiBeans.add(new CommentGvBean("配送慢","u_12"));
        bumanyiBeans.add(new CommentGvBean("提前点送达","u_5"));
        bumanyiBeans.add(new CommentGvBean("仪表不整","u_1"));
        bumanyiBeans.add(new CommentGvBean("未到达指定地点","u_10"));
        bumanyiBeans.add(new CommentGvBean("送达不通知","u_8"));
        bumanyiBeans.add(new CommentGvBean("送错餐","u_4"));
        bumanyiBeans.add(new CommentGvBean("态度差","u_6"));
        bumanyiBeans.add(new CommentGvBean("联系沟通困难","u_7"));

        manyiBeans.add(new CommentGvBean("货品完好","h_4"));
        manyiBeans.add(new CommentGvBean("风雨无阻","h_5"));
        manyiBeans.add(new CommentGvBean("穿戴工服","h_3"));
        manyiBeans.add(new CommentGvBean("礼貌热情","h_6"));
        manyiBeans.add(new CommentGvBean("快速准时","h_2"));
        manyiBeans.add(new CommentGvBean("仪表整洁","h_1"));


        if(commentGvPicAdapter==null){
            commentGvPicAdapter=new CommentGvPicAdapter(this,commentPics,R.layout.comment_pic_item_layout);
        }
        commentPicItmeGv.setAdapter(commentGvPicAdapter);
        commentPicItmeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                commentPics.remove(i);
                commentGvPicAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or a result with no intent is ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {

                String contentType = data.getStringExtra("contentType");
                // The image is read from the fixed save path given to the camera, not from a path
                // in the result.
                String filePath = Fileutils.getSaveFile(getApplicationContext()).getAbsolutePath();

                // Only results tagged "general", the content type requested in addClick, are kept.
                if (!TextUtils.isEmpty(contentType) && "general".equals(contentType)) {
                    ComentPicItemBean itemBean=new ComentPicItemBean();

                    // The file is decoded into memory at once, so a later capture that overwrites
                    // the same path does not change this photo; uploads are made from this bitmap.
                    itemBean.bitmap=BitmapFactory.decodeFile(filePath);
                    itemBean.file=new File(filePath);
                    commentPics.add(itemBean);
                     commentGvPicAdapter.notifyDataSetChanged();

                }
        }
    }

    /**
     * Count of uploads that returned status "1" in the current submit; reset to 0 in submitClick.
     */
    private int picNum=0;

    /**
     * Each call uploads one file on its own thread. Only status "1" counts toward picNum and adds
     * a URL. Once picNum equals commentPics.size(), message 1 submits the feedback. If any upload
     * fails or returns another status, the count never reaches the size, the feedback is not
     * posted, and the dialog closes with a toast.
     */
    public  void uploadImage(final File file){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OkGo.<String>post(submitUri)
                            .params("uploadedfile", file)
                            .params("order_id", orderId)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Status is compared as the string "1", so both a numeric and
                                    // a string 1 in the JSON match.
                                    String status=JSONObject.parseObject(s).getString("status");
                                    if("1".equals(status)){
                                       picNum++;

                                       picUris.add(JSONObject.parseObject(s).getString("pic_url"));
                                       // Submission starts only on the callback that brings the
                                       // count up to the number of photos.
                                       if(picNum==commentPics.size()){
//                                           提交评论请求
                                           handler.sendEmptyMessage(1);
                                       }
                                    }else{
                                       dismissDialog();
                                       showToast("图片上传失败");
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    dismissDialog();
                                    showToast("图片上传失败");
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * 将Bitmap文件保存到本地
     */
    public  File saveFile(Bitmap bitmap) throws IOException {
        //创建一个文件夹用来存放照片
        String path = Environment.getExternalStorageDirectory() +"/cst";
        // mkdir creates only the last folder level, directly under the external storage root.
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        // The file is named by the current time in milliseconds and has no extension.
        File file = new File(path + "/" + System.currentTimeMillis());
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // Written as a JPEG at quality 80, whatever format the camera saved.
        bitmap.compress(Bitmap.CompressFormat.JPEG,80,bos);//以JPEG格式、80质量压缩写入
        // The stream is flushed and closed before the file is handed to uploadImage, so the upload
        // reads complete data.
        bos.flush();
        bos.close();
        return file;
    }

}

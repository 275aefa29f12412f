/*
 * Wraps a Tencent IM custom element as a chat message that is either a typing notice, a shared
 * shop link or a red packet, with its payload held as JSON holding "userAction" and "actionParam".
 * Outgoing messages are built by the constructors, and incoming ones are classified by parse. When
 * showMessage renders the bubble, it fills share_url, redpack_id and greeting from the payload,
 * and the click handlers later read those fields. A red packet tap queries the server and then
 * opens the claim dialog, the sold-out dialog or the detail screen, and a successful claim also
 * ends on the detail screen.
 */
package com.meldanix.cst.tencentim.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.tencentim.RedpackDetailActivity;
import com.meldanix.cst.tencentim.adapters.ChatAdapter;
import com.meldanix.cst.ui.MallUI.IndexFunctionWebView;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.RedbagDialog;
import com.squareup.picasso.Picasso;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息：输入状态、分享、红包
 */
public class CustomMessage extends Message {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Action codes written by the constructors and matched by parse; getString compares against
     * the same values 15 and 16 as literals, so the two must change together.
     */
    private final int TYPE_TYPING = 14;
    private final int TYPE_SHAREURL = 15;
    private final int TYPE_REDPACK = 16;
    /**
     * Raw "actionParam" text from parse; it stays null if "userAction" is missing, because getInt
     * throws before this is assigned.
     */
    private String data;
    /**
     * Set only by parse or setType; the constructors that build outgoing messages leave it null.
     */
    private Type type;
    private Context mcontext;
    private String desc = "城市通商城分享";
    /**
     * Filled by shareView while rendering and read later by the bubble's click handler, so it
     * holds the URL from the most recent render.
     */
    private String share_url = "";
    /**
     * Set by redpackView from the payload's "goodsId"; the info, claim and detail requests all
     * send this value.
     */
    private String redpack_id = "";
    private String greeting = "";
    /**
     * Assigned from the server's "way" field in getRedpackInfo.
     */
    private boolean qunRedType;

    /**
     * INVALID marks payloads that are malformed, unknown or an end-of-typing notice.
     */
    public enum Type {
        TYPING,
        INVALID,
        SHAREURL,
        REDPACK
    }

    /**
     * 构造函数，通过一个已有消息来初始化自定义消息
     *
     * @param message 消息
     */
    public CustomMessage(TIMMessage message) {
        // Expects element 0 to be a TIMCustomElem; any other element type makes the cast below
        // throw ClassCastException.
        this.message = message;
        TIMElem elem = message.getElement(0);
        TIMCustomElem customElem = (TIMCustomElem) elem;
        parse(customElem.getData());
    }

    /**
     * 构造函数
     *
     * @param type 自定义消息的类型
     */
    public CustomMessage(Type type) {
        // Only TYPING produces a payload here; every other type falls to default and stores an
        // empty byte array.
        message = new TIMMessage();
        String desc = "";
        JSONObject json = new JSONObject();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            switch (type) {
                case TYPING:
                    json.put("userAction", TYPE_TYPING);
                    json.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    // The payload text is kept only if all puts succeed; on JSONException desc
                    // stays empty.
                    desc = json.toString();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        elem.setData(desc.getBytes());
        message.addElement(elem);
    }


    /**
     * For SHAREURL, gxid goes into "content" and the content argument becomes "masterImg"; for
     * REDPACK, gxid becomes "goodsId", which redpackView later reads back as the packet id.
     */
    public CustomMessage(Context context, Type type, String gxid, String title, String content) {
        message = new TIMMessage();
        String desc = "";
        JSONObject json = new JSONObject();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            switch (type) {
                case TYPING:
                    json.put("userAction", TYPE_TYPING);
                    json.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    desc = json.toString();
                    break;
                case SHAREURL:
                    json.put("userAction", TYPE_SHAREURL);
                    JSONObject subJSON = new JSONObject();
                    subJSON.put("goodsId", "");
                    subJSON.put("title", title);
                    subJSON.put("content", gxid);
                    // The URL is derived from the stored share preference, not from any argument
                    // passed in.
                    subJSON.put("url", shareForWXURL(PreferencesUtils.getStringPreference(PreferencesUtils.CST_SHAREURL)));
                    subJSON.put("masterImg",content);
                    json.put("actionParam", subJSON);
                    desc = json.toString();
                    elem.setDesc("城市通分享");
                    break;
                case REDPACK:
                    json.put("userAction", TYPE_REDPACK);
                    subJSON = new JSONObject();
                    subJSON.put("goodsId", gxid);
                    subJSON.put("title", title);
                    // This marker lets parse recognise a red packet that arrives under action code
                    // 8.
                    subJSON.put("content","redpack_cst");
                    subJSON.put("url","");
                    subJSON.put("masterImg","");
                    json.put("actionParam", subJSON);
                    desc = json.toString();
                    elem.setDesc("城市通红包");
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        elem.setData(desc.getBytes());
        message.addElement(elem);
        // Stored so the red packet dialogs have a context even before showMessage runs.
        mcontext = context;
    }
    //自定义模拟商品链接
    private String shareForWXURL(String shareurl){

        // Re-reads the same preference the caller passed in; the parameter is only used for the
        // fallback result. Example: a stored value ending "#good-12-34" splits into "12-34" and
        // then "12" and "34", giving the fixed shop address with product_id=34 and fragment
        // "#shop-12".
        String tempUrl = PreferencesUtils.getStringPreference(PreferencesUtils.CST_SHAREURL);
        String[] actualurl = tempUrl.split("#good-");

        if (actualurl.length>1) {
            String str2 =actualurl[1];

            if (str2.split("-").length>1) {
                return "http://www.shop-portal.example/wap.php?g=Wap&c=Shop&a=index&is_xz=0&product_id=" + str2.split("-")[1] + "#shop-" + str2.split("-")[0];

            }else {
                // No dash after "#good-", so the given URL is returned with "&is_xz=0" appended.
                return shareurl+"&is_xz=0";
            }
        }else{
            // Without a "#good-" marker the share carries an empty URL, which isWebUrl later
            // rejects, so the bubble does nothing on tap.
            return "";
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 解析自定义消息json生成自定义消息对象
     *
     * @param data json数据
     */
    private void parse(byte[] data) {
        // Preset so that any decode or JSON failure leaves the message INVALID.
        type = Type.INVALID;
        try {
            String customStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(customStr);
            int action = jsonObj.getInt("userAction");
            this.data = jsonObj.getString("actionParam");
            switch (action) {
                // For code 8, the presence of "redpack_cst" anywhere in actionParam decides
                // between a red packet and a share.
                case 8:
                    if (this.data.contains("redpack_cst")){
                        type = Type.REDPACK;
                    }else {
                        type = Type.SHAREURL;
                    }
                    break;
                case TYPE_TYPING:
                    type = Type.TYPING;
                    // An end-of-typing notice is turned into INVALID, so only the "in progress"
                    // state counts as TYPING.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                    break;
                case TYPE_SHAREURL:
                    type = Type.SHAREURL;
                    break;
                case TYPE_REDPACK:
                    type = Type.REDPACK;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "parse json error" + e.toString());
        } catch (JSONException e) {
            Log.e(TAG, "parse json error" + e.toString());
        }
    }

    /**
     * 将消息显示到界面上
     *
     * @param viewHolder 界面view
     * @param context    显示消息的上下文
     */
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        // The view holder is recycled, so old bubble content must be cleared before new views are
        // added.
        clearView(viewHolder);
        // Refreshed on every render, so the later dialogs and navigation use the most recent
        // context.
        mcontext = context;
        List<TIMElem> elems = new ArrayList<TIMElem>();
        boolean isHasTextElem = false;
        //遍历消息的elem
        for (int index = 0; index < message.getElementCount(); index++) {
            elems.add(message.getElement(index));
            // Despite its name, this flag becomes true only when a Custom element is present.
            if (message.getElement(index).getType() == TIMElemType.Custom){
                isHasTextElem = true;
            }
        }
        // For a custom element this text is the actionParam JSON, which redpackView and shareView
        // parse again.
        final SpannableStringBuilder sb = getString(elems, context);
        if (isHasTextElem == false)
            sb.insert(0, " ");
        // Every type except REDPACK, including TYPING and INVALID, is rendered as a share card.
        if (type== Type.REDPACK){
            getBubbleView(viewHolder).addView(redpackView(context, sb.toString()));
            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses mcontext rather than the captured context, so it follows whichever
                    // context rendered last.
                    getRedpackInfo(mcontext);
                }
            });
        }else {
            getBubbleView(viewHolder).addView(shareView(context, sb.toString()));
            getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // share_url was set by shareView above; taps are ignored unless it has an http
                    // or https scheme.
                    if (!isWebUrl(share_url)) {
                        return;
                    }
                    Intent intent = new Intent();
                intent.putExtra("httpurl",share_url);
                    intent.putExtra("title","分享");
        intent.setClass(context, IndexFunctionWebView.class);

        context.startActivity(intent);
                }
            });
        }
        showStatus(viewHolder);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // Trims before parsing, so leading spaces do not hide the scheme. A value such as
        // "javascript:x" yields scheme "javascript" and returns false, and a string without a
        // scheme returns false.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void getRedpackInfo(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Sends the packet id and the stored phone number; the reply decides which screen
                // to show next.
                OkGo.get("https://www.shop-portal.example/wap.php?g=Wap&c=Interface&a=hongbao_info")
                        .params("id", redpack_id)
                        .params("phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                                try {
                                    JSONObject data = new JSONObject(new String(s));
                                    //判断红包领取方式
                                    if (data.getString("way").equalsIgnoreCase("qun")) {
                                        //群红包
                                        qunRedType = true;
                                        // For group packets, a user who has already claimed goes
                                        // to the detail screen, a packet with nothing left shows
                                        // the sold-out dialog, and otherwise the claim dialog
                                        // opens.
                                        if (Integer.valueOf(data.getString("is_get_qun")) == 1) {
                                            //用户已经领过该红包，显示详情页
                                            pushToReddetailview(mcontext);
                                        } else {
                                            //显示红包领取界面
                                            if (Integer.valueOf(data.getString("lingwan")) == 1) {
                                                //已领完
                                                showRedpackover();
                                            } else {
                                                //红包弹框
                                                showRedpackClick(data);
                                            }
                                        }
                                    } else {
                                        //普通/个人红包
                                        qunRedType = false;
                                        // In one-to-one packets the sender never gets a claim
                                        // dialog and always sees the detail screen.
                                        if (message.isSelf()) {
                                            //发红包的自己，显示红包详情
                                            pushToReddetailview(mcontext);
                                        } else {
                                            if (Integer.valueOf(data.getString("is_get")) == 1) {
                                                //用户已经领过该红包，显示详情页
                                                pushToReddetailview(mcontext);
                                            } else {
                                                //红包弹框
                                                showRedpackClick(data);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only printed, so the tap produces no
                                    // screen.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }).start();
    }

    private void showRedpackClick(JSONObject data) throws JSONException {
        // The "type" field chooses between the two currency variants of the dialog.
        final RedbagDialog.Builder builder = new RedbagDialog.Builder(mcontext,
                data.getString("type").equalsIgnoreCase("tongbi"),
                data.getString("type").equalsIgnoreCase("tongfei"),
                true,
                false);

        builder.setUpdateButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Disabling the open button stops repeated claim requests while one is in flight.
                // Its background must be an AnimationDrawable or the cast on the next line throws.
                builder.kaiIV.setEnabled(false);
                final AnimationDrawable animationDrawable =  (AnimationDrawable) builder.kaiIV.getBackground();
                animationDrawable.start();
                //开红包
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkGo.get("https://www.shop-portal.example/wap.php?g=Wap&c=Interface&a=hongbao_get")
                                .params("id", redpack_id)
                                .params("phone", PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        try {
                                            JSONObject data = new JSONObject(new String(s));
                                            // Reply codes 1 and 6 both lead to the detail screen;
                                            // any other code shows the server's "msg" as a toast.
                                            if (Integer.valueOf(data.getString("code")) == 1 ||  Integer.valueOf(data.getString("code")) == 6) {
                                                //领取红包成功
                                                pushToReddetailview(mcontext);
                                            } else {
                                                Toast.makeText(mcontext,data.getString("msg"), Toast.LENGTH_LONG).show();
                                            }

                                            // The dialog stays visible for 2000 ms after the reply
                                            // before the animation stops and it closes.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    animationDrawable.stop();
                                                    dialog.dismiss();
                                                }
                                            }, 2000);


                                        } catch (Exception ex) {
                                            // If parsing the reply fails, the delayed dismiss is
                                            // never scheduled, so the dialog stays open with its
                                            // button disabled.
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                    }
                }).start();
            }
        });

        builder.setCloseButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void showRedpackover() {

        // Both currency flags are false here, and the dialog is built on a themed wrapper of
        // mcontext.
        final RedbagDialog.Builder builder = new RedbagDialog.Builder(
                new ContextThemeWrapper(mcontext, R.style.Dialog),
                false,
                false,
                true,
                true);

        builder.setUpdateButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The open button is only disabled in this dialog, since nothing is left to claim.
                builder.kaiIV.setEnabled(false);
            }
        });

        builder.setCloseButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The only path forward from this dialog is the detail link, which opens the detail screen
        // and then closes the dialog.
        builder.setOverToDetailTextViewClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pushToReddetailview(mcontext);
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Ignores the context argument and always starts the activity from mcontext; the id and
     * greeting come from the last redpackView render.
     */
    private void pushToReddetailview(Context context) {
        Intent intent = new Intent();
        try {
            intent.putExtra("redid",redpack_id);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        intent.putExtra("greeting", greeting);
        intent.setClass(mcontext, RedpackDetailActivity.class);
        mcontext.startActivity(intent);
    }

    private View shareView(Context context, String content) {
        View shareview= LayoutInflater.from(context).inflate(R.layout.custom_share_item, null);
        ImageView sharePic = (ImageView) shareview.findViewById(R.id.share_pic);
        TextView shareTitle = (TextView) shareview.findViewById(R.id.share_title);
        TextView shareContent = (TextView) shareview.findViewById(R.id.share_content);

        try {
            JSONObject data = new JSONObject(content);
            // Loads the image from the payload's "masterImg", using the app icon while loading and
            // on error; RGB_565 stores two bytes per pixel instead of four.
            Picasso.with(context)
                    .load(data.getString("masterImg"))
                    .placeholder(R.drawable.icon)
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(sharePic);
            shareTitle.setText(data.getString("title"));
            shareContent.setText(data.getString("content"));
            // Any JSON error before this line leaves share_url at its previous value and the
            // card's texts at their layout defaults.
            share_url = data.getString("url");
            CstLogUtil.cstLog("shareurl",data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareview;
    }
    private View redpackView(Context context, String content) {
        View shareview= LayoutInflater.from(context).inflate(R.layout.custom_redpack_item, null);
        TextView redGreeting = (TextView) shareview.findViewById(R.id.titleredpack);

        LinearLayout llBg= (LinearLayout) shareview.findViewById(R.id.redpackbg);
            // Outgoing packets get the right-hand bubble and incoming ones the left-hand bubble.
            if (message.isSelf()){
                llBg.setBackground(context.getResources().getDrawable(R.drawable.redpack_right));
            }else {
                llBg.setBackground(context.getResources().getDrawable(R.drawable.redpack_left));
            }
        try {
            JSONObject data = new JSONObject(content);
                redGreeting.setText(data.getString("title"));
            // "goodsId" carries the red packet id, matching what the red packet constructor wrote.
            redpack_id = data.getString("goodsId");
            greeting = data.getString("title");
            CstLogUtil.cstLog("CustomMessageRID",redpack_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shareview;
    }
    /**
     * Counts the decimal characters of a number, for example 123 gives 3, and a minus sign counts
     * too.
     */
    private static int getNumLength(int number) {
        String a = String.valueOf(number);
        return a.length();
    }

    /**
     * 文本消息中添加表情
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        // Builds display text element by element; face elements become image spans and custom
        // elements become their payload text.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); i++) {
            switch (elems.get(i).getType()) {
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elems.get(i);
                    //存储图片信息字符串的起始下标
                    int start = sb.length();
                    try {
                        // Each face is read from the asset "emoticon/<index>.gif"; a missing asset
                        // throws IOException and that face is skipped.
                        InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", faceElem.getIndex()));
                        if (is == null)
                            break;
                        Bitmap bitmap = BitmapFactory.decodeStream(is);

                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        //放大fontRatio倍
                        float fontRatio = 2;
                        // Doubles both sides of the bitmap, so for example a 24x24 face becomes
                        // 48x48.
                        matrix.postScale(fontRatio, fontRatio);
                        //产生缩放后的Bitmap对象
                        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        ImageSpan span = new ImageSpan(context, resizeBitmap, ImageSpan.ALIGN_BASELINE);
                        // The index digits act as placeholder text, and the span covers exactly
                        // those characters, for example two characters for index 12.
                        sb.append(String.valueOf(faceElem.getIndex()));

                        sb.setSpan(span, start, start + getNumLength(faceElem.getIndex()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        is.close();
                    } catch (IOException e) {
                        // 表情资源读取失败时跳过
                    }
                    break;
                case Custom:
                    try {
                        TIMCustomElem customElem = (TIMCustomElem) elems.get(i);
                        String customStr = new String(customElem.getData(), "UTF-8");
                        JSONObject jsonObj = new JSONObject(customStr);
                        // Code 8 appends actionParam as a plain string, while 15 and 16 append the
                        // nested object re-serialised as JSON; other codes and bad payloads append
                        // nothing.
                        if (jsonObj.getInt("userAction") == 8) {
                            sb.append(jsonObj.getString("actionParam"));
                        } else if (jsonObj.getInt("userAction") == 15){
                            sb.append(jsonObj.getJSONObject("actionParam").toString());
                        }else if (jsonObj.getInt("userAction") == 16){
                            sb.append(jsonObj.getJSONObject("actionParam").toString());
                        }
                    } catch (IOException e) {

                    } catch (JSONException e) {

                    }

                    break;
                default:
                    break;
            }
        }
        return sb;
    }

    /**
     * 保存消息
     */
    @Override
    public void save() {

    }

    /**
     * 获取消息摘要
     */
    @Override
    public String getSummary() {
        // Chat list preview text; TYPING and INVALID messages return null.
        if(type== Type.REDPACK){
            return "[红包]";
        }else if (type==Type.SHAREURL){
            return "[分享]";
        }else {
            return null;
        }
    }
}

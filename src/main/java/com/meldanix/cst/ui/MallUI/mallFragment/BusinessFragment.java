/*
 * Shows a store's business details from an MStoreBean: address, opening hours, up to three licence
 * images, a phone button and coupon rows. onCreateView inflates the root once and detaches it from
 * any old parent. It then calls initView to look up the widgets and initData to fill them from
 * store, so setStore must be called before the view is created. Licence URLs collected in initData
 * are handed to SoLicenseActivity when the licence row is tapped. Comma-separated phone numbers
 * feed a ShopCallPhonePopupWindow, and the number picked there goes to toCallView, which dials
 * only once CALL_PHONE is granted.
 */
package com.meldanix.cst.ui.MallUI.mallFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.cst.R;
import com.meldanix.cst.bean.MStoreBean;
import com.meldanix.cst.ui.MallUI.MallDetailActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.ShopCallPhonePopupWindow;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SoLicenseActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "BusinessFragment";
    private View mRootView;
    /**
     * Set through setStore by the owner; initData reads its getters with no null check.
     */
    private MStoreBean store;
    public MallDetailActivity.MallInterface mallInterface;
    //地址
    TextView address;
    //营业执照
    ImageView mall_iv_1, mall_iv_2, mall_iv_3;
    //手机
    ImageView tel_iv;
    //营业时间
    TextView time_tv;
    //满减
    LinearLayout jian_line_layout;
    //新人首单
    LinearLayout shou_line_layout;
    //弹框宽度
    private int windowWidth;
    private int btnWidth;
    /**
     * Built on the first initData that finds a non-empty phone and kept afterwards, so its number
     * list is fixed at that first build.
     */
    private ShopCallPhonePopupWindow shopCallPhonePopupWindow;
    //营业执照集合
    private ArrayList<String> licenses = new ArrayList<>();

    public MStoreBean getStore() {
        return store;
    }

    public void setStore(MStoreBean store) {
        this.store = store;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once per fragment instance, so later view creations reuse the
        // same widgets and their listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_business_fragment, container, false);
        }
        // A reused root can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();//获取parent
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // initView has to run first, because initData writes into the widget fields it assigns.
        initView();
        try {
            initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    public void initView() {
        address = (TextView) mRootView.findViewById(R.id.address);
        mall_iv_1 = (ImageView) mRootView.findViewById(R.id.mall_iv_1);
        mall_iv_2 = (ImageView) mRootView.findViewById(R.id.mall_iv_2);
        mall_iv_3 = (ImageView) mRootView.findViewById(R.id.mall_iv_3);
        tel_iv = (ImageView) mRootView.findViewById(R.id.tel_iv);
        time_tv = (TextView) mRootView.findViewById(R.id.time_tv);
        jian_line_layout = (LinearLayout) mRootView.findViewById(R.id.jian_line_layout);
        shou_line_layout = (LinearLayout) mRootView.findViewById(R.id.shou_line_layout);
        // The licence list is copied into the Intent at tap time, so the activity gets whatever
        // the latest initData collected.
        mRootView.findViewById(R.id.so_license_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SoLicenseActivity.class);
                intent.putStringArrayListExtra("licenses", licenses);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * This runs on every onCreateView with the cached root, so the licence list and the coupon
     * rows are rebuilt from scratch each time.
     */
    public void initData() throws JSONException {
        licenses.clear();
        jian_line_layout.removeAllViews();
        shou_line_layout.removeAllViews();
        address.setText(store.getAdress());
        // A licence slot counts only if its URL is non-null and non-empty; it is then appended to
        // licenses in slot order and loaded with Picasso in RGB_565 (2 bytes per pixel instead of
        // 4), otherwise its ImageView is hidden. With only images 1 and 3 set, licenses is [url1,
        // url3] and mall_iv_2 is gone.
        if (!"".equals(store.getLicence_image1()) && store.getLicence_image1() != null) {
            licenses.add(store.getLicence_image1());
            Picasso.with(getContext()).load(store.getLicence_image1()).placeholder(R.drawable.icon) //加载中及失败时显示的本地图片
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(mall_iv_1);
        } else {
            mall_iv_1.setVisibility(View.GONE);
        }
        // Same rule for the second slot.
        if (!"".equals(store.getLicence_image2()) && store.getLicence_image2() != null) {
            licenses.add(store.getLicence_image2());
            Picasso.with(getContext()).load(store.getLicence_image2()).placeholder(R.drawable.icon) //加载中及失败时显示的本地图片
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(mall_iv_2);
        } else {
            mall_iv_2.setVisibility(View.GONE);
        }
        // Same rule for the third slot.
        if (!"".equals(store.getLicence_image3()) && store.getLicence_image3() != null) {
            licenses.add(store.getLicence_image3());
            Picasso.with(getContext()).load(store.getLicence_image3()).placeholder(R.drawable.icon) //加载中及失败时显示的本地图片
                    .error(R.drawable.icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(mall_iv_3);
        } else {
            mall_iv_3.setVisibility(View.GONE);
        }
        time_tv.setText(store.getTime());
        // Declared final so the click listener below can capture it; a value like "A,B" becomes
        // the two choices [A, B] in the popup.
        final String phone = store.getPhone();
        // The null check on the popup means later initData calls reuse the first popup rather than
        // rebuilding it.
        if (shopCallPhonePopupWindow == null && phone != null && !"".equals(phone)) {
            List<String> strings = Arrays.asList(phone.split(","));
            shopCallPhonePopupWindow = new ShopCallPhonePopupWindow(getActivity(), getContext(), strings, new ShopCallPhonePopupWindow.mPhoneCallBackListener() {
                @Override
                public void callPhone(String s) {
                    toCallView(s);
                }
            });
        }
        //电话按钮宽度
        btnWidth = tel_iv.getWidth();
        // 获取popwindow的宽
        if (shopCallPhonePopupWindow != null) {
            windowWidth = shopCallPhonePopupWindow.getContentView().getWidth();
        }
        tel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty phone shows a toast instead of the popup.
                if (phone == null || "".equals(phone)) {
                    Toast.makeText(getContext(), "号码有误！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!shopCallPhonePopupWindow.isShowing()) {
                        // The popup is placed below tel_iv, shifted left by windowWidth and 10 px
                        // down; the isShowing check keeps a second tap from showing it again.
                        shopCallPhonePopupWindow.showAsDropDown(tel_iv, -windowWidth, 10);
                    }
                }
            }
        });

        // The coupon data is read as a JSON object whose keys map to arrays of {money, minus}; an
        // empty string or "[]" skips parsing. For
        // {"newuser":[{"money":"0","minus":"5"}],"full":[{"money":"30","minus":"5"}]}, the shou
        // row gets "新人首单减5元" and the jian row gets "30减5". Only the key "newuser" is special, and
        // any other key goes to common.
        String coupon_list = store.getCoupon_list().toString();
        if (coupon_list != null && !"".equals(coupon_list) && !"[]".equals(coupon_list)) {
            List<String> common = new ArrayList<>();
            List<String> newuser = new ArrayList<>();

            JSONObject coupon_json = new JSONObject(coupon_list);
            Iterator<String> iterator = coupon_json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONArray coupon_json_array = coupon_json.getJSONArray(key);
                for (int i = 0; i < coupon_json_array.length(); i++) {
                    JSONObject coupon_json_array_json = coupon_json_array.getJSONObject(i);
                    // org.json getString throws JSONException if "money" or "minus" is absent,
                    // which ends the whole coupon pass.
                    String money = coupon_json_array_json.getString("money");
                    String minus = coupon_json_array_json.getString("minus");
                    if ("newuser".equals(key)) {
                        newuser.add("新人首单减" + minus + "元");
                    } else {
                        common.add(money + "减" + minus);
                    }
                }
            }
            // Both layouts were emptied at the top of initData, so repeated calls do not stack
            // duplicate rows.
            dynamicAddControl(jian_line_layout, common);
            dynamicAddControl(shou_line_layout, newuser);
        }
    }

    /**
     * Sends the whole string as a tel: URI with ACTION_CALL, which places the call directly
     * instead of opening the dialer. If the permission still has to be requested, nothing is
     * dialled and the user must pick the number again.
     */
    public void toCallView(String phone) {
        if (request_Call_Phone_Permission()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            String[] split = phone.split(",");
            for (int i = 0; i < split.length; i++) {
            }
            intent.setData(Uri.parse("tel:" + phone));
            getContext().startActivity(intent);
        }
    }

    /**
     * 动态拨打电话权限
     */
    private boolean request_Call_Phone_Permission() {
        // Below Android 6.0 the permission is granted at install time, so true is returned. From
        // 6.0 on, a missing grant starts the system request with code 1 and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The fragment's context is cast to Activity, so the host must be an Activity.
                ActivityCompat.requestPermissions(((Activity) getContext()), new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 动态添加内容
     *
     * @param mainLayout 添加位置
     */
    public void dynamicAddControl(LinearLayout mainLayout, List<String> listString) {
        // A null or empty list adds nothing.
        if (listString != null && listString.size() > 0) {
            for (int i = 0; i < listString.size(); i++) {
                TextView mTextView = new TextView(getContext());
                mTextView.setText(listString.get(i));
                mTextView.setTextColor(getResources().getColor(R.color.setColor_4C4C4C));
                // 12 sp text, so it scales with the user's font size setting.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both branches set the same 4 dp left margin, so every item, the first included,
                // sits 4 dp from its left neighbour or from the layout edge.
                if (i != 0) {
                    mLayoutParams.setMargins(dip2px(4), 0, 0, 0);// 4个参数按顺序分别是左上右下
                } else {
                    mLayoutParams.setMargins(dip2px(4), 0, 0, 0);
                }

                mTextView.setLayoutParams(mLayoutParams);
                mainLayout.addView(mTextView);
            }
        }

    }

    /**
     * 转换像素
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}

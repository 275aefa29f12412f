/*
 * Binds a list of wash-car sites to list rows. Each row shows the site's picture, name, distance,
 * address, contact, description and up to five device slots, each with a free/busy state and a
 * start button. getView inflates the row layout only when no recycled view is offered, caches its
 * children in a ViewHolderOfWashCar through setTag, and then fills every field from the model at
 * that position. On each bind it also attaches click listeners that dial the contact, offer
 * navigation in the first installed map app, or open a web page for one device. It hides all slots
 * and resets their colours before showing slots to match the device count, so a recycled row never
 * keeps an earlier row's state.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.SmartWashCarDeviceModel;
import com.meldanix.cst.domain.SmartWashCarModel;
import com.meldanix.cst.ui.PersonCenterUI.OrderWebView;
import com.meldanix.cst.utils.MapUtil;
import com.meldanix.cst.utils.PreferencesUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The constructor keeps the caller's Context and list references as given, so getCount, getItem,
 * getView and every click listener read the same list the caller holds, not a snapshot of it.
 */
public class SmartWashCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * One element per row; the row position is used directly as the index into this list
     * everywhere, including inside click listeners.
     */
    private List<SmartWashCarModel> itemList;

    public SmartWashCarAdapter(Context context, List<SmartWashCarModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size() is called on it without a check; an empty list
        // yields zero rows and getView is never reached.
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at that index; a position outside 0..size-1 throws
        // IndexOutOfBoundsException from the list.
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row and not the item: after removing
        // element 0, the item formerly at position 1 reports id 0.
        return position;
    }

    /**
     * Builds or reuses one row view, fills it from itemList.get(position) and wires its listeners;
     * position is final because the anonymous listeners below capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderOfWashCar holder;
        // A null convertView means nothing can be reused, so the layout is inflated and every
        // child is looked up once; a reused view skips all findViewById calls.
        if (convertView == null) {
            holder = new ViewHolderOfWashCar();
            // With a null root, the root element's layout_ attributes in wash_car_item are not
            // resolved against parent; the list assigns its own layout params when it adds the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.wash_car_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.wash_image);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTx);
            holder.priceTipTextView = (TextView) convertView.findViewById(R.id.pricetiptx);
            holder.contacterTextView = (TextView) convertView.findViewById(R.id.nametx);
            holder.phoneTextView = (TextView) convertView.findViewById(R.id.phonetx);

            // The five state icons, state labels, name labels, start buttons and slot layouts are
            // numbered 1 to 5 and stand for device indices 0 to 4 of the site's device list.
            holder.stateIV1 = (ImageView) convertView.findViewById(R.id.wash_statea);
            holder.stateIV2 = (ImageView) convertView.findViewById(R.id.wash_stateb);
            holder.stateIV3 = (ImageView) convertView.findViewById(R.id.wash_statec);
            holder.stateIV4 = (ImageView) convertView.findViewById(R.id.wash_stated);
            holder.stateIV5 = (ImageView) convertView.findViewById(R.id.wash_statee);

            holder.stateTx1 = (TextView) convertView.findViewById(R.id.statetxa);
            holder.stateTx2 = (TextView) convertView.findViewById(R.id.statetxb);
            holder.stateTx3 = (TextView) convertView.findViewById(R.id.statetxc);
            holder.stateTx4 = (TextView) convertView.findViewById(R.id.statetxd);
            holder.stateTx5 = (TextView) convertView.findViewById(R.id.statetxe);

            holder.addressTx1 = (TextView) convertView.findViewById(R.id.addressTxa);
            holder.addressTx2 = (TextView) convertView.findViewById(R.id.addressTxb);
            holder.addressTx3 = (TextView) convertView.findViewById(R.id.addressTxc);
            holder.addressTx4 = (TextView) convertView.findViewById(R.id.addressTxd);
            holder.addressTx5 = (TextView) convertView.findViewById(R.id.addressTxe);

            holder.qidongBut1 = (Button) convertView.findViewById(R.id.qidongbuta);
            holder.qidongBut2 = (Button) convertView.findViewById(R.id.qidongbutb);
            holder.qidongBut3 = (Button) convertView.findViewById(R.id.qidongbutc);
            holder.qidongBut4 = (Button) convertView.findViewById(R.id.qidongbutd);
            holder.qidongBut5 = (Button) convertView.findViewById(R.id.qidongbute);

            holder.distanceTx = (TextView) convertView.findViewById(R.id.distancetx);
            holder.detailAddressTx = (TextView) convertView.findViewById(R.id.detailAddress);

            holder.addresslayout1 = (LinearLayout) convertView.findViewById(R.id.addresslayout1);
            holder.addresslayout2 = (LinearLayout) convertView.findViewById(R.id.addresslayout2);
            holder.addresslayout3 = (LinearLayout) convertView.findViewById(R.id.addresslayout3);
            holder.addresslayout4 = (LinearLayout) convertView.findViewById(R.id.addresslayout4);
            holder.addresslayout5 = (LinearLayout) convertView.findViewById(R.id.addresslayout5);

            // These two layouts act as tap targets: the first dials the contact phone, the second
            // opens the navigation prompt.
            holder.callServersLayout = (RelativeLayout) convertView.findViewById(R.id.calllayout);
            holder.daohanLayout = (RelativeLayout) convertView.findViewById(R.id.mapLayout);
            // Storing the holder on the view lets the else branch recover all cached children when
            // this view is handed back for another position.
            convertView.setTag(holder);
        } else {
            // Assumes every recycled view came from this method, so its tag is a
            // ViewHolderOfWashCar; any other tag would throw ClassCastException here.
            holder = (ViewHolderOfWashCar) convertView.getTag();
        }

        // This model drives all the text and device slots below; the listeners do not use it but
        // fetch the model again when clicked.
        SmartWashCarModel smartWashCarModel = itemList.get(position);

        // Picasso shows the icon drawable while loading and again if loading fails. RGB_565 stores
        // 2 bytes per pixel instead of 4, with no alpha. Loading into a reused ImageView replaces
        // any earlier request still pending for that view.
        Picasso.with(context)
                .load(smartWashCarModel.getPic())
                .placeholder(R.drawable.icon)
                .error(R.drawable.icon)
                .config(Bitmap.Config.RGB_565)
                .into(holder.imageView);

        holder.titleTextView.setText(smartWashCarModel.getName());
        // The distance string is shown exactly as the model supplies it; no unit or formatting is
        // added here.
        holder.distanceTx.setText(smartWashCarModel.getJuli());
        // A fixed label is prefixed to the address; the contact name on the next line gets its own
        // prefix the same way.
        holder.detailAddressTx.setText("地址：" + smartWashCarModel.getAddress());
        holder.contacterTextView.setText("联系人:" + smartWashCarModel.getContact_name());
        holder.priceTipTextView.setText(smartWashCarModel.getDesc());
        holder.phoneTextView.setText(smartWashCarModel.getContact_phone());

        // Setting a listener replaces the one a recycled view had from an earlier position, so a
        // tap always acts on the row's current position.
        holder.callServersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read at click time, not bind time, so a tap uses whatever element
                // sits at this index when the user presses it.
                SmartWashCarModel model = itemList.get(position);
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
                // than placing the call. The call goes through the adapter's Context, so that
                // Context must be able to start activities.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + model.getContact_phone()));
                context.startActivity(intent);
            }
        });

        // A tap on the map area first asks for confirmation in a dialog; navigation runs only from
        // the positive button.
        holder.daohanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the adapter's Context, so that Context must be able to
                // host a window, as an Activity can.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("是否打开地图").setPositiveButton("开始导航", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmartWashCarModel model = itemList.get(position);
                        // Map apps are tried in a fixed order: Baidu, then Gaode, then Tencent.
                        // The first one reported as installed gets the request and the others are
                        // skipped.
                        if (MapUtil.isBaiduMapInstalled()) {
                            // The start point is the user's latitude and longitude stored as
                            // strings in preferences, with fixed fallback strings when none is
                            // stored. Float.valueOf throws NumberFormatException if a stored value
                            // or the model's lat/lng is not numeric. The city is read through an
                            // overload without Context, and the site address is passed as the
                            // destination label.
                            MapUtil.openBaiDuNavi(context, Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LATITUDE, "33.72007")).floatValue(),
                                    Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LONGITUDE, "118.688096")).floatValue(),
                                    PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY),
                                    Float.valueOf(model.getLat()).floatValue(),
                                    Float.valueOf(model.getLng()).floatValue(),
                                    model.getAddress());
                        } else if (MapUtil.isGdMapInstalled()) {
                            // Same arguments as the Baidu branch, handed to the Gaode opener; only
                            // reached when Baidu is not installed.
                            MapUtil.openGaoDeNavi(context, Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LATITUDE, "33.72007")).floatValue(),
                                    Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LONGITUDE, "118.688096")).floatValue(),
                                    PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY),
                                    Float.valueOf(model.getLat()).floatValue(),
                                    Float.valueOf(model.getLng()).floatValue(),
                                    model.getAddress());
                        } else if (MapUtil.isTencentMapInstalled()) {
                            // Same arguments again for Tencent; only reached when neither Baidu
                            // nor Gaode is installed.
                            MapUtil.openTencentMap(context, Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LATITUDE, "33.72007")).floatValue(),
                                    Float.valueOf(PreferencesUtils.getStringPreference(context, PreferencesUtils.CST_LONGITUDE, "118.688096")).floatValue(),
                                    PreferencesUtils.getStringPreference(PreferencesUtils.CST_CITY),
                                    Float.valueOf(model.getLat()).floatValue(),
                                    Float.valueOf(model.getLng()).floatValue(),
                                    model.getAddress());
                        } else {
                            // Reached when none of the three map apps is detected; the short toast
                            // tells the user which apps are supported and nothing else happens.
                            Toast.makeText(context, "未检测到地图APP,请安装百度地图、腾讯地图或者高德地图", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button only closes the dialog; no navigation or other state
                        // change happens.
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        // The first start button acts on device index 0 of this row's site. It opens the web view
        // only when that device's status is 1, which the binding code below shows as free.
        holder.qidongBut1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartWashCarModel smartWashCarModel = itemList.get(position);
                // get(0) throws IndexOutOfBoundsException on an empty device list. The binding
                // code below makes slot 1 visible only when the list has at least one entry.
                SmartWashCarDeviceModel deviceModel = smartWashCarModel.getDevice_list().get(0);

                // Status arrives as a string and is parsed with Integer.valueOf, so a non-numeric
                // or null status throws here instead of falling into the busy branch.
                if (Integer.valueOf(deviceModel.getStatus()).intValue() == 1) {
                    Intent intent = new Intent();
                    // The page address carries the device id plus the stored phone, password,
                    // latitude and longitude as query values. Only the password goes through
                    // Uri.encode, which percent-escapes characters such as & and spaces. The other
                    // values are appended exactly as stored.
                    intent.putExtra("httpurl", "http://www.carwash.example/wap.php?g=Wap&c=Wash&a=" + "index" + "&devid=" +
                            deviceModel.getDevid() + "&cst_phone=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" +
                            Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)) + "&cst_lat=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE) + "&cst_long=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    // OrderWebView reads the "httpurl" and "title" extras; both keys must stay in
                    // step with that screen.
                    intent.putExtra("title", "智慧洗车");
                    // An explicit class target, so the intent goes to this app's own web view
                    // screen rather than to a browser.
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                } else {
                    // Any status other than 1 counts as in use, and the long toast is the only
                    // response; no request is sent.
                    Toast.makeText(context, "正在使用中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow as the first button but for device index 1; get(1) needs at least two devices,
        // which matches slot 2 only being shown for lists of size two or more.
        holder.qidongBut2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartWashCarModel smartWashCarModel = itemList.get(position);
                SmartWashCarDeviceModel deviceModel = smartWashCarModel.getDevice_list().get(1);

                if (Integer.valueOf(deviceModel.getStatus()).intValue() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "http://www.carwash.example/wap.php?g=Wap&c=Wash&a=" + "index" + "&devid=" +
                            deviceModel.getDevid() + "&cst_phone=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" +
                            Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)) + "&cst_lat=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE) + "&cst_long=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    intent.putExtra("title", "智慧洗车");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);
                }  else {
                    Toast.makeText(context,  "正在使用中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow for device index 2; slot 3 is only shown when the list has three or more
        // devices.
        holder.qidongBut3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartWashCarModel smartWashCarModel = itemList.get(position);
                SmartWashCarDeviceModel deviceModel = smartWashCarModel.getDevice_list().get(2);

                if (Integer.valueOf(deviceModel.getStatus()).intValue() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "http://www.carwash.example/wap.php?g=Wap&c=Wash&a=" + "index" + "&devid=" +
                            deviceModel.getDevid() + "&cst_phone=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" +
                            Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)) + "&cst_lat=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE) + "&cst_long=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    intent.putExtra("title", "智慧洗车");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);

                }
                else {
                    Toast.makeText(context,  "正在使用中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow for device index 3; slot 4 is only shown when the list has four or more
        // devices.
        holder.qidongBut4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartWashCarModel smartWashCarModel = itemList.get(position);
                SmartWashCarDeviceModel deviceModel = smartWashCarModel.getDevice_list().get(3);

                if (Integer.valueOf(deviceModel.getStatus()).intValue() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "http://www.carwash.example/wap.php?g=Wap&c=Wash&a=" + "index" + "&devid=" +
                            deviceModel.getDevid() + "&cst_phone=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" +
                            Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)) + "&cst_lat=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE) + "&cst_long=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    intent.putExtra("title", "智慧洗车");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);

                }  else {
                    Toast.makeText(context,  "正在使用中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same flow for device index 4; slot 5 is shown for any list longer than four, and devices
        // past index 4 get no button.
        holder.qidongBut5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartWashCarModel smartWashCarModel = itemList.get(position);
                SmartWashCarDeviceModel deviceModel = smartWashCarModel.getDevice_list().get(4);

                if (Integer.valueOf(deviceModel.getStatus()).intValue() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("httpurl", "http://www.carwash.example/wap.php?g=Wap&c=Wash&a=" + "index" + "&devid=" +
                            deviceModel.getDevid() + "&cst_phone=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_PHONE) + "&cst_pwd=" +
                            Uri.encode(PreferencesUtils.getStringPreference(PreferencesUtils.CST_PWD)) + "&cst_lat=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LATITUDE) + "&cst_long=" +
                            PreferencesUtils.getStringPreference(PreferencesUtils.CST_LONGITUDE));
                    intent.putExtra("title", "智慧洗车");
                    intent.setClass(context, OrderWebView.class);
                    context.startActivity(intent);

                } else {
                    Toast.makeText(context,  "正在使用中", Toast.LENGTH_LONG).show();
                }
            }
        });

        // All five slot layouts start hidden on every bind, so a row recycled from a site with
        // more devices does not keep showing extra slots.
        holder.addresslayout1.setVisibility(View.GONE);
        holder.addresslayout2.setVisibility(View.GONE);
        holder.addresslayout3.setVisibility(View.GONE);
        holder.addresslayout4.setVisibility(View.GONE);
        holder.addresslayout5.setVisibility(View.GONE);
        // The busy branch turns a state label red. Copying addressTx1's colour list back onto all
        // five labels first means a recycled row starts from the normal colour before any label is
        // marked busy again.
        for (TextView stateTx : new TextView[]{holder.stateTx1, holder.stateTx2, holder.stateTx3, holder.stateTx4, holder.stateTx5}) {
            stateTx.setTextColor(holder.addressTx1.getTextColors());
        }
        // With zero devices nothing below runs and all five slots stay hidden.
        if (smartWashCarModel.getDevice_list().size() > 0) {
            // Exactly one device: only slot 1 is shown and filled from index 0. Each branch below
            // shows slots 1..n for n devices and fills each from the matching index.
            if (smartWashCarModel.getDevice_list().size() == 1) {
                holder.addresslayout1.setVisibility(View.VISIBLE);
                holder.stateIV1.setVisibility(View.VISIBLE);
                holder.stateTx1.setVisibility(View.VISIBLE);
                holder.addressTx1.setVisibility(View.VISIBLE);
                holder.qidongBut1.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel1 = smartWashCarModel.getDevice_list().get(0);
                // Status 1 shows the free label with the checked icon. Any other number shows the
                // busy label in red with the unchecked icon. Both outcomes set the icon, so no
                // stale drawable survives recycling.
                if (Integer.valueOf(deviceModel1.getStatus()).intValue() == 1) {
                    holder.stateTx1.setText("空闲");
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx1.setText("忙碌");
                    holder.stateTx1.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                // The device's name goes into the slot's address label, not the site address.
                holder.addressTx1.setText(deviceModel1.getName());
            } else if (smartWashCarModel.getDevice_list().size() == 2) {
                holder.addresslayout1.setVisibility(View.VISIBLE);
                holder.addresslayout2.setVisibility(View.VISIBLE);

                holder.stateIV1.setVisibility(View.VISIBLE);
                holder.stateTx1.setVisibility(View.VISIBLE);
                holder.addressTx1.setVisibility(View.VISIBLE);
                holder.qidongBut1.setVisibility(View.VISIBLE);
                holder.qidongBut2.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel1 = smartWashCarModel.getDevice_list().get(0);
                if (Integer.valueOf(deviceModel1.getStatus()).intValue() == 1) {
                    holder.stateTx1.setText("空闲");
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));

                } else {
                    holder.stateTx1.setText("忙碌");
                    holder.stateTx1.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx1.setText(deviceModel1.getName());

                holder.stateIV2.setVisibility(View.VISIBLE);
                holder.stateTx2.setVisibility(View.VISIBLE);
                holder.addressTx2.setVisibility(View.VISIBLE);
                holder.qidongBut2.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel2 = smartWashCarModel.getDevice_list().get(1);
                if (Integer.valueOf(deviceModel2.getStatus()).intValue() == 1) {
                    holder.stateTx2.setText("空闲");
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx2.setText("忙碌");
                    holder.stateTx2.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx2.setText(deviceModel2.getName());
            } else if (smartWashCarModel.getDevice_list().size() == 3) {
                holder.addresslayout1.setVisibility(View.VISIBLE);
                holder.addresslayout2.setVisibility(View.VISIBLE);
                holder.addresslayout3.setVisibility(View.VISIBLE);

                holder.stateIV1.setVisibility(View.VISIBLE);
                holder.stateTx1.setVisibility(View.VISIBLE);
                holder.addressTx1.setVisibility(View.VISIBLE);
                holder.qidongBut1.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel1 = smartWashCarModel.getDevice_list().get(0);
                if (Integer.valueOf(deviceModel1.getStatus()).intValue() == 1) {
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                    holder.stateTx1.setText("空闲");
                } else {
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                    holder.stateTx1.setText("忙碌");
                    holder.stateTx1.setTextColor(context.getResources().getColor(R.color.text_red_color));
                }
                holder.addressTx1.setText(deviceModel1.getName());

                holder.stateIV2.setVisibility(View.VISIBLE);
                holder.stateTx2.setVisibility(View.VISIBLE);
                holder.addressTx2.setVisibility(View.VISIBLE);
                holder.qidongBut2.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel2 = smartWashCarModel.getDevice_list().get(1);
                if (Integer.valueOf(deviceModel2.getStatus()).intValue() == 1) {
                    holder.stateTx2.setText("空闲");
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx2.setText("忙碌");
                    holder.stateTx2.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx2.setText(deviceModel2.getName());

                holder.stateIV3.setVisibility(View.VISIBLE);
                holder.stateTx3.setVisibility(View.VISIBLE);
                holder.addressTx3.setVisibility(View.VISIBLE);
                holder.qidongBut3.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel3 = smartWashCarModel.getDevice_list().get(2);
                if (Integer.valueOf(deviceModel3.getStatus()).intValue() == 1) {
                    holder.stateTx3.setText("空闲");
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx3.setText("忙碌");
                    holder.stateTx3.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx3.setText(deviceModel3.getName());
            } else if (smartWashCarModel.getDevice_list().size() == 4) {
                holder.addresslayout1.setVisibility(View.VISIBLE);
                holder.addresslayout2.setVisibility(View.VISIBLE);
                holder.addresslayout3.setVisibility(View.VISIBLE);
                holder.addresslayout4.setVisibility(View.VISIBLE);

                holder.stateIV1.setVisibility(View.VISIBLE);
                holder.stateTx1.setVisibility(View.VISIBLE);
                holder.addressTx1.setVisibility(View.VISIBLE);
                holder.qidongBut1.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel1 = smartWashCarModel.getDevice_list().get(0);
                if (Integer.valueOf(deviceModel1.getStatus()).intValue() == 1) {
                    holder.stateTx1.setText("空闲");
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx1.setText("忙碌");
                    holder.stateTx1.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx1.setText(deviceModel1.getName());

                holder.stateIV2.setVisibility(View.VISIBLE);
                holder.stateTx2.setVisibility(View.VISIBLE);
                holder.addressTx2.setVisibility(View.VISIBLE);
                holder.qidongBut2.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel2 = smartWashCarModel.getDevice_list().get(1);
                if (Integer.valueOf(deviceModel2.getStatus()).intValue() == 1) {
                    holder.stateTx2.setText("空闲");
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx2.setText("忙碌");
                    holder.stateTx2.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx2.setText(deviceModel2.getName());

                holder.stateIV3.setVisibility(View.VISIBLE);
                holder.stateTx3.setVisibility(View.VISIBLE);
                holder.addressTx3.setVisibility(View.VISIBLE);
                holder.qidongBut3.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel3 = smartWashCarModel.getDevice_list().get(2);
                if (Integer.valueOf(deviceModel3.getStatus()).intValue() == 1) {
                    holder.stateTx3.setText("空闲");
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx3.setText("忙碌");
                    holder.stateTx3.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx3.setText(deviceModel3.getName());

                holder.stateIV4.setVisibility(View.VISIBLE);
                holder.stateTx4.setVisibility(View.VISIBLE);
                holder.addressTx4.setVisibility(View.VISIBLE);
                holder.qidongBut4.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel4 = smartWashCarModel.getDevice_list().get(3);
                if (Integer.valueOf(deviceModel4.getStatus()).intValue() == 1) {
                    holder.stateIV4.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                    holder.stateTx4.setText("空闲");
                } else {
                    holder.stateIV4.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                    holder.stateTx4.setText("忙碌");
                    holder.stateTx4.setTextColor(context.getResources().getColor(R.color.text_red_color));
                }
                holder.addressTx4.setText(deviceModel4.getName());
            } else if (smartWashCarModel.getDevice_list().size() > 4) {
                holder.addresslayout1.setVisibility(View.VISIBLE);
                holder.addresslayout2.setVisibility(View.VISIBLE);
                holder.addresslayout3.setVisibility(View.VISIBLE);
                holder.addresslayout4.setVisibility(View.VISIBLE);
                holder.addresslayout5.setVisibility(View.VISIBLE);
                holder.stateIV1.setVisibility(View.VISIBLE);
                holder.stateTx1.setVisibility(View.VISIBLE);
                holder.addressTx1.setVisibility(View.VISIBLE);
                holder.qidongBut1.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel1 = smartWashCarModel.getDevice_list().get(0);
                if (Integer.valueOf(deviceModel1.getStatus()).intValue() == 1) {
                    holder.stateTx1.setText("空闲");
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx1.setText("忙碌");
                    holder.stateTx1.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV1.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx1.setText(deviceModel1.getName());

                holder.stateIV2.setVisibility(View.VISIBLE);
                holder.stateTx2.setVisibility(View.VISIBLE);
                holder.addressTx2.setVisibility(View.VISIBLE);
                holder.qidongBut2.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel2 = smartWashCarModel.getDevice_list().get(1);
                if (Integer.valueOf(deviceModel2.getStatus()).intValue() == 1) {
                    holder.stateTx2.setText("空闲");
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx2.setText("忙碌");
                    holder.stateTx2.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV2.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx2.setText(deviceModel2.getName());

                holder.stateIV3.setVisibility(View.VISIBLE);
                holder.stateTx3.setVisibility(View.VISIBLE);
                holder.addressTx3.setVisibility(View.VISIBLE);
                holder.qidongBut3.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel3 = smartWashCarModel.getDevice_list().get(2);
                if (Integer.valueOf(deviceModel3.getStatus()).intValue() == 1) {
                    holder.stateTx3.setText("空闲");
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                } else {
                    holder.stateTx3.setText("忙碌");
                    holder.stateTx3.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    holder.stateIV3.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                }
                holder.addressTx3.setText(deviceModel3.getName());

                holder.stateIV4.setVisibility(View.VISIBLE);
                holder.stateTx4.setVisibility(View.VISIBLE);
                holder.addressTx4.setVisibility(View.VISIBLE);
                holder.qidongBut4.setVisibility(View.VISIBLE);
                SmartWashCarDeviceModel deviceModel4 = smartWashCarModel.getDevice_list().get(3);
                if (Integer.valueOf(deviceModel4.getStatus()).intValue() == 1) {
                    holder.stateIV4.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                    holder.stateTx4.setText("空闲");
                } else {
                    holder.stateIV4.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                    holder.stateTx4.setText("忙碌");
                    holder.stateTx4.setTextColor(context.getResources().getColor(R.color.text_red_color));
                }
                holder.addressTx4.setText(deviceModel4.getName());

                holder.stateIV5.setVisibility(View.VISIBLE);
                holder.stateTx5.setVisibility(View.VISIBLE);
                holder.addressTx5.setVisibility(View.VISIBLE);
                holder.qidongBut5.setVisibility(View.VISIBLE);
                // Index 4 is the last device this row can show or start, whatever the list length.
                SmartWashCarDeviceModel deviceModel5 = smartWashCarModel.getDevice_list().get(4);
                if (Integer.valueOf(deviceModel5.getStatus()).intValue() == 1) {
                    holder.stateIV5.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                    holder.stateTx5.setText("空闲");
                } else {
                    holder.stateIV5.setImageDrawable(context.getResources().getDrawable(R.drawable.unchecked));
                    holder.stateTx5.setText("忙碌");
                    holder.stateTx5.setTextColor(context.getResources().getColor(R.color.text_red_color));
                }
                holder.addressTx5.setText(deviceModel5.getName());
            }
        }
        // The same view, new or recycled, is returned with all fields and listeners set for this
        // position, and the list keeps it for later reuse.
        return convertView;
    }


    /**
     * One holder is created per inflated row and lives in that view's tag. As an inner class, it
     * also keeps a reference to the adapter that created it.
     */
    private class ViewHolderOfWashCar {
        ImageView imageView;
        TextView titleTextView,priceTipTextView,contacterTextView,phoneTextView;
        /**
         * State labels and address labels share a declaration; the digit in each name ties a label
         * to the same slot as the icon, button and layout with that digit.
         */
        TextView stateTx1,stateTx2,stateTx3,stateTx4,stateTx5,addressTx1,addressTx2,addressTx3,addressTx4,
                addressTx5;
        ImageView stateIV1,stateIV2,stateIV3,stateIV4,stateIV5;
        Button qidongBut1,qidongBut2,qidongBut3,qidongBut4,qidongBut5;
        TextView distanceTx,detailAddressTx;
        /**
         * Each layout wraps one whole device slot, so its visibility decides whether that slot's
         * icon, labels and button can be seen at all.
         */
        LinearLayout addresslayout1,addresslayout2,addresslayout3,addresslayout4,addresslayout5;
        /**
         * The two tap areas for calling the contact and for opening map navigation; getView sets
         * their listeners again on every bind.
         */
        RelativeLayout callServersLayout,daohanLayout;
    }
}

/*
 * Runs the dialer screen: it lists the phone's call log, lets the user type a number on an
 * on-screen keypad, and searches local contacts as digits are typed. It routes each call as a
 * direct ACTION_CALL dial, a server callback request parsed from XML, or a server lookup that
 * decides whether to offer chat or an SMS invite. Shared state ties the parts together:
 * titleString mirrors the number shown in titleEdit, numberList is the adapter's own backing list
 * and is mutated in place, and searchFalg records whether that list holds search results or
 * call-log rows. Runtime permissions go through the generated
 * CstCallFragmentPermissionsDispatcher, which calls back the @NeedsPermission methods once access
 * is granted. The call route, the stored free-phone list and the update info come from
 * PreferencesUtils values and two HTTP endpoints.
 */
package com.meldanix.cst.ui.CallUI;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.Constant;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.GetAddressBook;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.CallAdapter.CstCallhistoryAdapter;
import com.meldanix.cst.baseactivity.BaseFragment;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.ui.qrzxing.CaptureActivity;
import com.meldanix.cst.utils.CstLogUtil;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMConversationType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * With the PermissionsDispatcher processor, this annotation generates
 * CstCallFragmentPermissionsDispatcher with the *WithCheck entry points and the result handler
 * used below, which is why the annotated methods are package-private rather than private.
 */
@RuntimePermissions
public class CstCallFragment extends BaseFragment implements View.OnClickListener {

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    private Button callBut;
    /**
     * Keypad keys: text1 to text9 append their digit, text10 appends nothing, text11 appends 0 and
     * text12 deletes the last character (see onClick).
     */
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12;
    private LinearLayout callLayout;
    private RelativeLayout callbutLayout;
    /**
     * Digits typed so far; every keypad press rebuilds titleEdit from it, and it is reset to empty
     * together with titleEdit in onResume and in the dialogs' cancel buttons.
     */
    private String titleString = "";
    private TextView titleEdit;
    private Button saoyisaoBut, addContacText;
    private TextView openKeyBoadeText;
    private ListView cstcallListview;
    private CstCallhistoryAdapter adapter;
    /**
     * Passed by reference to the adapter in initView, so it is always cleared and refilled in
     * place and followed by notifyDataSetChanged; replacing the object would leave the adapter on
     * the old list.
     */
    private ArrayList<CstAddressBook> numberList = new ArrayList<>();
    /**
     * Reusable buffer for contact search results; getUserQueryBySearchText clears it and returns
     * it, so callers copy its elements (addAll) instead of holding on to it.
     */
    private List<CstAddressBook> queryLocalList = new ArrayList<>();
    /**
     * Cache of the device contacts, loaded lazily through getLoaclTelephone and used by
     * getDataList to attach a contact id to each call-log row.
     */
    private List<CstAddressBook> AddressBookList = new ArrayList<>();
    /**
     * True while numberList holds contact search results instead of call-log rows; deletion from
     * the long-press dialog is only allowed while it is false.
     */
    private boolean searchFalg = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initView reads every widget through
        // getView(), so it can only run after this returns.
        return inflater.inflate(R.layout.fragment_cst_call, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // On re-creation only the widgets are wired again; the list reset and the network fetch
        // are skipped, and onResume reloads the call log either way.
        if (savedInstanceState != null) {
            super.onActivityCreated(savedInstanceState);
            initView();
            return;
        }

        // initView must run first because initlistData uses the adapter it creates;
        // getUpdateInfoAndPhone then refreshes the stored update info and free-phone list in the
        // background.
        initView();
        initlistData();
        getUpdateInfoAndPhone();
        super.onActivityCreated(savedInstanceState);
    }

    @NeedsPermission({Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})
    void showContactsPermission() {
        // Called by the dispatcher once contacts access is granted: it warms the contact cache
        // and, when no free-phone list is stored yet, fetches it from the server.
        getLoaclTelephone();
        String phones = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_FREEPHONE, "");
        if (StringUtils.isEmpty(phones)) {
            getUpdateInfoAndPhone();
        } else {
            phones.split(",");

        }
    }

    @NeedsPermission({Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    void showCallLogPermission() {
        // Appends call-log rows once call-log access is granted; the list is rebuilt completely by
        // notifyTableView on the next onResume.
        numberList.addAll(getDataList());
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhonePermission() {
        // Reached after CALL_PHONE is granted from toCallView, so the dial is retried with the
        // number still shown in titleEdit.
        toCallView();
    }

    @NeedsPermission(Manifest.permission.SEND_SMS)
    void showSendSmsPermission() {
        // Reached after SEND_SMS is granted from the invite button, retrying the SMS composer with
        // the current number.
        sendSms();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void showCameraPermission() {
        // Reached after CAMERA is granted from the scan button, opening the QR scanner.
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showRationaleForCameraPermission(PermissionRequest request){
        // Rationale callbacks run when the user has denied a permission before; each one routes to
        // showRationaleDialog with its own message.
        showRationaleDialog("是否允许开启摄像头", request);
    }

    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void showRationaleForCallPermission(PermissionRequest request){
        showRationaleDialog("需要开启拨打电话权限", request);
    }

    @OnShowRationale({Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS})
    void showRationaleForContactPermission(final PermissionRequest request){
        showRationaleDialog("请开启通讯录权限", request);
    }

    @OnNeverAskAgain({Manifest.permission.READ_CONTACTS})
    void showNeverAskForContactPermission(){
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent))
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("请开启联系人权限")
                .show();
    }

    private void showRationaleDialog(String message, final PermissionRequest request){
        new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent))
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's result to the generated dispatcher; without this forwarding the
        // @NeedsPermission methods would never run after the user grants access.
        CstCallFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    protected void initView() {

        // From KitKat on, the placeholder view is resized to the status bar height reported by
        // CstUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statuesView = getView().findViewById(R.id.statuesbarview);
            int statuesHeight = CstUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams statues = statuesView.getLayoutParams();
            statues.height = statuesHeight;
            statuesView.setLayoutParams(statues);
        }

        cstcallListview = (ListView) getView().findViewById(R.id.cstcall_list);
        // The adapter keeps the numberList reference, so later in-place edits plus
        // notifyDataSetChanged are enough to redraw.
        adapter = new CstCallhistoryAdapter(getActivity(), numberList);
        adapter.setSearchFalg(searchFalg);
        cstcallListview.setAdapter(adapter);

        titleEdit = (TextView) getView().findViewById(R.id.cstcalltitle);
        // Tapping the number display and the keyboard label both toggle the keypad panel.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrhideKeyBoard();
            }
        });
        openKeyBoadeText = (TextView) getView().findViewById(R.id.openkeyboard);
        openKeyBoadeText.setVisibility(View.VISIBLE);
        openKeyBoadeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrhideKeyBoard();
            }
        });

        callLayout = (LinearLayout) getView().findViewById(R.id.cstcall_calllayout);
        callbutLayout = (RelativeLayout) getView().findViewById(R.id.callButLayout);
        saoyisaoBut = (Button) getView().findViewById(R.id.saoyisao);
        saoyisaoBut.setVisibility(View.VISIBLE);
        saoyisaoBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CAMERA the dispatcher asks for it and calls showCameraPermission on
                // success; with it the scanner opens at once.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    CstCallFragmentPermissionsDispatcher.showCameraPermissionWithCheck(CstCallFragment.this);
                }else{
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                }
            }
        });
        addContacText = (Button) getView().findViewById(R.id.addcontact);
        addContacText.setVisibility(View.VISIBLE);
        addContacText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs READ_CONTACTS only as a gate; the system insert screen is launched, and
                // since each setType replaces the previous one, only the raw_contact directory
                // type is on the intent.
                if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                    CstCallFragment.this.showToast("请开启通讯录权限");
                }else{
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    startActivity(intent);
                }
            }
        });
        //初始化控件
        callBut = (Button) getView().findViewById(R.id.callBut);
        text1 = (TextView) getView().findViewById(R.id.number1);
        text2 = (TextView) getView().findViewById(R.id.number2);
        text3 = (TextView) getView().findViewById(R.id.number3);
        text4 = (TextView) getView().findViewById(R.id.number4);
        text5 = (TextView) getView().findViewById(R.id.number5);
        text6 = (TextView) getView().findViewById(R.id.number6);
        text7 = (TextView) getView().findViewById(R.id.number7);
        text8 = (TextView) getView().findViewById(R.id.number8);
        text9 = (TextView) getView().findViewById(R.id.number9);
        text10 = (TextView) getView().findViewById(R.id.number10);
        text11 = (TextView) getView().findViewById(R.id.number11);
        text12 = (TextView) getView().findViewById(R.id.number12);

        text1.setOnClickListener(this);
        text1.setText("1");
        // Keys 2 to 9 show the digit above its letters; the span sizes only the first character
        // (the digit) to 25dp, with dip=true, and leaves the letters at the layout's size.
        SpannableString ss = new SpannableString("2\nabc");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text2.setText(ss);
        text2.setOnClickListener(this);

        ss = new SpannableString("3\ndef");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setOnClickListener(this);
        text3.setText(ss);

        ss = new SpannableString("4\nghi");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text4.setOnClickListener(this);
        text4.setText(ss);

        ss = new SpannableString("5\njkl");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text5.setOnClickListener(this);
        text5.setText(ss);

        ss = new SpannableString("6\nmno");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text6.setOnClickListener(this);
        text6.setText(ss);

        ss = new SpannableString("7\npqrs");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text7.setOnClickListener(this);
        text7.setText(ss);

        ss = new SpannableString("8\ntuv");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text8.setOnClickListener(this);
        text8.setText(ss);

        ss = new SpannableString("9\nwxyz");
        ss.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text9.setOnClickListener(this);
        text9.setText(ss);

        // Keys 10 to 12 keep the text from the layout and only get the shared click handler.
        text10.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);

        cstcallListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The long press is always consumed so no item click follows it; the delete dialog
                // is offered only with WRITE_CALL_LOG and only while the list shows call-log rows.
                if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
                    return true;
                }
                if (!searchFalg) {
                    showDeleteDialog(numberList.get(position));
                }
                return true;
            }
        });
        cstcallListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Strips spaces, dashes and a +86 prefix, e.g. "+86 138-0000-0000" becomes
                // "13800000000", then puts it in the display and clicks callBut so the same call
                // routing applies.
                String callNumbler = StringUtils.replace(StringUtils.replace(StringUtils.replace(numberList.get(position).getNumber(), " ", ""), "-", ""), "+86", "").replace(" ", "");
                titleEdit.setText(callNumbler);
                callBut.performClick();
            }
        });
        cstcallListview.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state hides the keypad so the list has the full height.
                hideCallKeyboard();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Call routing reads the stored network state and call type. A direct-dial type always
        // dials; otherwise exactly 11 characters are required. No network or no login falls back
        // to a direct dial. The callback type calls subcall, the smart type calls subcall on Wi-Fi
        // and dials directly otherwise, and any other value, including the empty default, asks the
        // server through checkIfCstUser.
        callBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String netstate = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_NETSTATE, "");
                String calltype = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_CALLTYPE, "");
                // Checked before the length test, so a direct-dial setting dials whatever is
                // typed, even fewer than 11 digits.
                if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhibo)) {
                    toCallView();
                } else {
                    // The length is taken from the displayed text; keypad input stops at 11, but a
                    // number set by a list click can have any length after cleanup.
                    if (titleEdit.getText().length() == 11) {
                        if (netstate.equals(Constant.Net_STATE_NONET)) {
                            Toast.makeText(getContext(), "当前无网络连接,仅支持直拨", Toast.LENGTH_SHORT).show();
                            toCallView();
                        } else {
                            if (!CstUtils.isLogin(getContext())) {
                                toCallView();
                            } else {
                                if (calltype.equalsIgnoreCase(Constant.Call_Type_CstHuibo)) {
                                    // Same normalization as the list click, so the callback server
                                    // receives digits without spaces, dashes or +86.
                                    String number = StringUtils.replace(StringUtils.replace(StringUtils.replace(titleEdit.getText().toString(), " ", ""), "-", ""), "+86", "").replace(" ", "");
                                    subcall(number);
                                } else if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhibo)) {
                                    toCallView();
                                } else if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhineng)) {
                                    // Smart routing: the callback service is used only when the
                                    // stored network state is Wi-Fi; any other connected state
                                    // dials through the carrier.
                                    if (netstate.equalsIgnoreCase(Constant.Net_STATE_WIFI)) {
                                        String number = StringUtils.replace(StringUtils.replace(StringUtils.replace(titleEdit.getText().toString(), " ", ""), "-", ""), "+86", "").replace(" ", "");
                                        subcall(number);
                                    } else {
                                        toCallView();
                                    }
                                } else {
                                    // The raw display text goes to the lookup; the server reply
                                    // decides which options showDialog offers.
                                    checkIfCstUser(titleEdit.getText().toString());
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The whole button area forwards to callBut, so both share one routing path.
        callbutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBut.performClick();
            }
        });
    }


    /**
     * Reloads the call log into numberList in place and switches the adapter back to call-log
     * mode; used by onResume and after a deletion.
     */
    private void notifyTableView() {
        searchFalg = false;
        numberList.clear();
        numberList.addAll(getDataList());
        adapter.setSearchFalg(searchFalg);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Every return to this screen, e.g. after a call, clears the typed number and shows the
        // fresh call log.
        titleEdit.setText("");
        titleString = "";
        notifyTableView();
        super.onResume();
    }

    /**
     * 得到手机通话记录.
     */
    private ArrayList<CstAddressBook> getDataList() {
        // Builds one CstAddressBook per call-log row, or returns an empty list without
        // READ_CALL_LOG. The name falls back to "unknown" text, the type is mapped to incoming,
        // outgoing or missed text, the date is the epoch-millisecond value as a string, and the
        // duration is minutes plus seconds. A contact id is attached when the normalized number
        // matches a cached contact.
        ContentResolver resolver = CstApplication.getInstance().getContentResolver();
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<CstAddressBook>();
        }
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, // 查询通话记录的URI
                new String[]{CallLog.Calls.CACHED_NAME// 通话记录的联系人
                        , CallLog.Calls.NUMBER// 通话记录的电话号码
                        , CallLog.Calls.DATE// 通话记录的日期
                        , CallLog.Calls.DURATION// 通话时长
                        , CallLog.Calls.TYPE, CallLog.Calls._ID}// 通话类型
                , null, null, CallLog.Calls.DEFAULT_SORT_ORDER);// 按照时间逆序排列，最近打的最先显示
        ArrayList<CstAddressBook> list = new ArrayList<CstAddressBook>();
        // A null cursor yields an empty list.
        if (cursor != null)
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)) + "";
                int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                long id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
                String callstype = "";

                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE:
                        callstype = "打入";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        callstype = "打出";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        callstype = "未接";
                        break;
                    // Other call types leave the type text empty.
                    default:
                        break;
                }
                CstAddressBook entity = new CstAddressBook();
                entity.setName(name == null ? "未知" : name);
                entity.setNumber(number);
                entity.setType(callstype);
                // Integer minutes and seconds from the stored seconds, e.g. 125 seconds gives 2
                // and 5, rendered as "2分5秒".
                entity.setDuration(duration / 60 + "分" + duration % 60 + "秒");
                entity.setTime(date);
                entity.setCallhistoryId(id);
                // The contact cache is loaded the first time a row needs it; while contacts access
                // is missing it stays empty, so no row gets a contact id.
                if (AddressBookList.size() == 0) {
                    getLoaclTelephone();
                }
                for (int j = 0; j < AddressBookList.size(); j++) {
                    // Removes dashes, spaces, "+86", "+(86)" and any remaining "+" before
                    // comparing; the loop does not stop at a hit, so the last matching contact's
                    // id is kept.
                    if (number.replace("-", "").replace(" ", "").replace("+86", "").replace("+(86)", "").replace("+", "").equals(AddressBookList.get(j).getNumber())) {
                        //更新通讯录ID
                        entity.setAddressBookId(AddressBookList.get(j).getAddressBookId());
                    }
                }
                list.add(entity);
            }
        return list;
    }

    /**
     * Empties the list and returns the adapter to call-log mode without reloading; the list stays
     * empty until notifyTableView runs on the next onResume.
     */
    private void initlistData() {
        searchFalg = false;
        numberList.clear();
        adapter.setSearchFalg(searchFalg);
        adapter.notifyDataSetChanged();
    }

    /**
     * Show and hide change nothing when the panel is already in that state, so they can be called
     * repeatedly, e.g. on every scroll event.
     */
    private void showCallKeyboard() {
        if (callLayout.getVisibility() == View.GONE) {
            callLayout.setVisibility(View.VISIBLE);
            openKeyBoadeText.setText("关闭键盘");
        }
    }

    private void hideCallKeyboard() {
        if (callLayout.getVisibility() == View.VISIBLE) {
            callLayout.setVisibility(View.GONE);
            openKeyBoadeText.setText("开启键盘");
        }
    }

    /**
     * Toggles the keypad panel and keeps the label text in step with it.
     */
    public void showOrhideKeyBoard() {
        if (callLayout.getVisibility() == View.GONE) {
            callLayout.setVisibility(View.VISIBLE);
            openKeyBoadeText.setText("关闭键盘");
        } else {
            callLayout.setVisibility(View.GONE);
            openKeyBoadeText.setText("开启键盘");
        }
    }

    @Override
    public void onClick(View v) {
        // Once the display holds 11 or more characters, every key except delete is refused, e.g.
        // after "13800000000" another digit only shows the toast.
        if (titleEdit.getText().toString().length() >= 11 && v.getId() != R.id.number12) {
            Toast.makeText(getContext(), "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.number1:
                titleString += "1";
                break;
            case R.id.number2:
                titleString += "2";
                break;
            case R.id.number3:
                titleString += "3";
                break;
            case R.id.number4:
                titleString += "4";
                break;
            case R.id.number5:
                titleString += "5";
                break;
            case R.id.number6:
                titleString += "6";
                break;
            case R.id.number7:
                titleString += "7";
                break;
            case R.id.number8:
                titleString += "8";
                break;
            case R.id.number9:
                titleString += "9";
                break;
            case R.id.number10:
                titleString += "";
                break;
            case R.id.number11:
                titleString += "0";
                break;
            case R.id.number12:
                // Delete on an empty number does nothing.
                if (titleString.length() > 0) {
                    titleString = titleString.substring(0, titleString.length() - 1);
                }
                break;
        }
        titleEdit.setText(titleString);
        // A non-empty number switches to search mode and replaces the list with matching contacts;
        // clearing the last digit returns to the empty call-log mode through initlistData.
        if (titleString.length() > 0) {
            searchFalg = true;
            if (numberList.size() > 0) {
                numberList.clear();
            }
            // Any exception from the contact query is shown as a toast with the exception text
            // instead of crashing the keypad.
            try {
                numberList.addAll(getUserQueryBySearchText(titleString));
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
            }
            adapter.setSearchFalg(searchFalg);
            adapter.notifyDataSetChanged();
        } else {
            searchFalg = false;
            initlistData();
        }
    }

    /**
     * Returns an empty list without READ_CONTACTS. Otherwise every phone row whose number or
     * display name contains the text is matched with LIKE '%text%', e.g. "138" finds every number
     * containing 138 and every name containing it. Each result gets callhistoryId 0, an empty
     * type, time "0" and duration "0" because it is not a call-log entry. The returned list is the
     * shared queryLocalList.
     */
    private List<CstAddressBook> getUserQueryBySearchText(String searchText) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        searchFalg = true;
        queryLocalList.clear();
        StringBuilder builder = new StringBuilder();
        ContentResolver resolver = getContext().getContentResolver();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor localQuery = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? or " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?", new String[]{"%" + searchText + "%", "%" + searchText + "%"}, null);
        while (localQuery.moveToNext()) {
            String phoneNumber;
            String name;
            Long contact_id;

            // When a column lookup reports -1, the value is read by position instead of by name.
            if (localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) == -1) {
                name = localQuery.getString(0);
            } else {
                name = localQuery.getString(localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }

            if (localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) == -1) {
                contact_id = localQuery.getLong(3);
            } else {
                contact_id = localQuery.getLong(localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            }
            if (localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) == -1) {
                phoneNumber = localQuery.getString(1);
            } else {
                phoneNumber = localQuery.getString(localQuery.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            // The builder collects "name (number)" lines for each match; the method returns only
            // the entity list.
            builder.append(name + " (");
            builder.append(phoneNumber + ")");
            builder.append("\r\n");
            CstAddressBook entity = new CstAddressBook();
            entity.setAddressBookId(contact_id);
            entity.setNumber(phoneNumber);
            entity.setName(name);
            entity.setCallhistoryId(0L);
            entity.setType("");
            entity.setTime("0");
            entity.setDuration("0");
            queryLocalList.add(entity);
        }
        // The cursor is closed before returning; the entities stay in queryLocalList until the
        // next search clears it.
        localQuery.close();
        return queryLocalList;
    }

    /**
     * Returns an empty list without READ_CONTACTS, leaving the cache untouched. Otherwise the
     * cache is loaded once through GetAddressBook and returned on later calls; an empty load is
     * retried on the next call.
     */
    private List<CstAddressBook> getLoaclTelephone() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<CstAddressBook>();
        }
        if (AddressBookList.size() == 0) {
            AddressBookList = GetAddressBook.getInstance().getLoaclTelephone(CstApplication.getInstance());
        }
        return AddressBookList;
    }

    /**
     * Shows a progress dialog that cannot be dismissed by touching outside, then sends a GET with
     * the number as "phones". The JSON reply is read as an int keyed by that same number and
     * passed to showDialog. A missing key or bad JSON is only logged, after the progress dialog is
     * dismissed.
     */
    private void checkIfCstUser(final String phone) {
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        pd.setMessage("请稍后...");
        pd.show();
        // The request is issued from a new thread, and the progress dialog is dismissed in both
        // callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.get("https://www.shop-service.example/index.php?g=Index&c=Login&a=user_identify").params("phones", phone).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        pd.dismiss();

                        try {
                            JSONObject object = new JSONObject(new String(s));
                            int falg = object.getInt(phone);
                            showDialog(phone, falg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("网络异常");
                        pd.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Offers three actions on a call-log row: add its number to contacts, delete the row, or
     * cancel, which also clears the typed number. The dialog is not dismissed by touching outside
     * it.
     */
    private void showDeleteDialog(final CstAddressBook entity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent));
        View calltitle = LayoutInflater.from(getContext()).inflate(R.layout.calldialogtitle, null);
        builder.setCustomTitle(calltitle);
        TextView t1 = (TextView) calltitle.findViewById(R.id.title);
        t1.setText("删除");
        TextView t2 = (TextView) calltitle.findViewById(R.id.subtitle);
        t2.setText("确认删除?");

        View view = LayoutInflater.from(getContext()).inflate(R.layout.calldeletdialoag, null);
        builder.setView(view);
        TextView statueText = (TextView) view.findViewById(R.id.cstcalldel);
        TextView falureText = (TextView) view.findViewById(R.id.cstcancel);
        TextView addcontactText = (TextView) view.findViewById(R.id.addtocontact);
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        addcontactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the add-contact button, only the last setType takes effect; the row's
                // number goes along as the "phone" extra for the insert screen.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/person");
                intent.setType("vnd.android.cursor.dir/contact");
                intent.setType("vnd.android.cursor.dir/raw_contact");
                intent.putExtra("phone", entity.getNumber());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        statueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only in call-log mode with a non-empty list and WRITE_CALL_LOG;
                // without the permission the click returns before dismissing the dialog.
                if (!searchFalg) {
                    if (numberList.size() > 0) {
                        ContentResolver resolver = getActivity().getContentResolver();
                        if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        // The row is removed by its call-log _id; search entries carry 0, which is
                        // why deletion is limited to call-log mode.
                        resolver.delete(CallLog.Calls.CONTENT_URI, "_id=?",
                                new String[]{entity.getCallhistoryId() + ""});
                        notifyTableView();
                    }
                }
                dialog.dismiss();
            }
        });
        falureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setText("");
                titleString = "";
                dialog.dismiss();
            }
        });
    }

    /**
     * Choice dialog after the user lookup: callback call through subcall, direct dial, and a third
     * button whose label and action depend on falg. A flag of 1 shows the chat label, and the
     * click sends an SMS invite only when falg is 0, otherwise it opens chat.
     */
    private void showDialog(final String phonenumber, final int falg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.Theme_Transparent));
        View calltitle = LayoutInflater.from(getContext()).inflate(R.layout.calldialogtitle, null);
        builder.setCustomTitle(calltitle);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.calldialoag, null);
        builder.setView(view);
        TextView statueText = (TextView) view.findViewById(R.id.cstcalltext);
        TextView statueTextzb = (TextView) view.findViewById(R.id.cstzbcall);
        TextView yqzcText = (TextView) view.findViewById(R.id.cstyqzc);

        if (falg == 1) {
            yqzcText.setText("聊天");
        } else {
            yqzcText.setText("邀请注册");
        }
        TextView falureText = (TextView) view.findViewById(R.id.cstcancel);
        final Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        statueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subcall(phonenumber);
                dialog.dismiss();
            }
        });
        statueTextzb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCallView();
                dialog.dismiss();
            }
        });
        yqzcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (falg == 0) {
                    if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
                        CstCallFragmentPermissionsDispatcher.showSendSmsPermissionWithCheck(CstCallFragment.this);
                    }else{
                        sendSms();
                    }
                } else {
                    // Opens a one-to-one (C2C) conversation using the phone number as the peer
                    // identifier.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("identify", phonenumber);
                    intent.putExtra("type", TIMConversationType.C2C);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        falureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setText("");
                titleString = "";
                dialog.dismiss();
            }
        });
    }

    /**
     * The recipient is read from titleEdit at click time, and the "sms_body" extra pre-fills the
     * invite text; the user still sends it from the SMS app.
     */
    private void sendSms() {
        Uri smsToUri = Uri.parse("smsto:" + titleEdit.getText().toString());
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", "您好现邀请您，关注示例商城公众号shopdemo下载http://tx.shop-service.example注册APP不换手机不换卡消费就享受永久免费电话任您打");
        startActivity(intent);
    }

    /**
     * ACTION_CALL dials immediately and needs CALL_PHONE; without it the dispatcher requests the
     * permission and showCallPhonePermission re-enters here. The number is read from titleEdit
     * when the call is placed.
     */
    private void toCallView() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            CstCallFragmentPermissionsDispatcher.showCallPhonePermissionWithCheck(this);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            intent.setData(Uri.parse("tel:" + titleEdit.getText().toString()));
            startActivity(intent);
        }
    }

    /**
     * Asks the callback server to connect the stored own number ("caller") with phonenumber
     * ("called"). The XML reply is scanned for a Ret element: 0 shows success and opens
     * CstCallingActivity with the displayed number in a bundle, and any other value shows failure.
     * Parse errors, including a non-numeric Ret, are swallowed silently.
     */
    private void subcall(final String phonenumber) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.get("http://203.0.113.12/api/subcalltask.php").params("caller", PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_PHONE, "")).params("called", phonenumber).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The body is turned back into bytes with the platform default charset,
                        // while the parser is told to read UTF-8.
                        ByteArrayInputStream inStream = new ByteArrayInputStream(s.getBytes());
                        XmlPullParser parser = Xml.newPullParser();  //由android.util.Xml创建一个XmlPullParser实例
                        try {
                            parser.setInput(inStream, "UTF-8");               //设置输入流 并指明编码方式

                            int eventType = parser.getEventType();
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        String nodeName = parser.getName();
                                        if ("Ret".equals(nodeName)) {
                                            // nextText returns the element's text and leaves the
                                            // parser on Ret's end tag, e.g. "<Ret>0</Ret>" gives
                                            // 0; a non-numeric value throws into the outer catch.
                                            int tag = Integer.valueOf(parser.nextText());
                                            if (tag != 0) {
                                                Toast.makeText(getContext(), "呼叫失败", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getContext(), "呼叫成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("phonenumber", titleEdit.getText().toString());
                                                intent.putExtra("bundle", bundle);
                                                intent.setClass(getActivity(), CstCallingActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                // Advances to the next event; the loop ends at END_DOCUMENT.
                                eventType = parser.next();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("网络异常");
                    }
                });

            }
        }).start();

    }

    /*
    新增联系人
     */
    public void addContact(String name, String[] phone) {

        // Inserting an empty raw contact makes the provider return its new id; every data row
        // below must carry that id in RAW_CONTACT_ID to belong to the same contact. values is
        // cleared between inserts so columns from one row do not leak into the next. An empty
        // phone array yields a contact with only a name.
        ContentValues values = new ContentValues();
        //首先向RawContacts.CONTENT_URI执行一个空值插入，目的是获取系统返回的rawContactId
        Uri rawContactUri = getContext().getContentResolver().insert(RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        //内容类型

        values.put(ContactsContract.Data.MIMETYPE,  "vnd.android.cursor.item/name");
        //联系人名字
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        //向联系人URI添加联系人名字

        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        // One phone data row per array element, each marked as a mobile number.
        for (int i = 0; i < phone.length; i++) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            //联系人的电话号码
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone[i]);
            //电话类型
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            //向联系人电话号码URI添加电话号码
            getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }

    }

    /*
    删除联系人的记录
     */
    private void delContact(final Context context, String name, String[] phone) {
        // Finds every data row whose display name equals name, deletes each owning raw contact by
        // id, and then always adds a contact under the fixed name with the given phones, whether
        // or not anything matched. Batch failures are ignored.
        String where = ContactsContract.Data.DISPLAY_NAME + " = ? ";
        String[] projection = new String[]{ContactsContract.Data.RAW_CONTACT_ID};
        Cursor cusor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where,
                new String[]{name}, null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        if (cusor.moveToFirst()) {
            do {
                long id = cusor.getLong(cusor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                ContentProviderOperation operation = ContentProviderOperation
                        .newDelete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, id)).build();
                operations.add(operation);
                try {
                    // The operation list keeps growing inside the loop, and each pass submits the
                    // whole list built so far.
                    context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                } catch (Exception e) {
                }
            } while (cusor.moveToNext());
            cusor.close();
            addContact("请接听通通免费电话", phone);
        } else {
            addContact("请接听通通免费电话", phone);
        }
    }

    /*
    更新联系人的电话号码
     */
    public void update(String rawId, String[] phone, Context context) {
        // ContentValues.put replaces the value for the same key, so only the last element of phone
        // is written, e.g. {"1","2"} writes "2". That number goes to every phone data row of the
        // raw contact, and an empty array sends empty values.
        ContentValues values = new ContentValues();
        values.clear();
        for (int i = 0; i < phone.length; i++) {
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone[i]);
        }
        String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] selectArg = {rawId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, selectArg);
    }

    /**
     * Fetches JSON with "update_info" and "phone" and stores both in preferences, in that order,
     * so a reply missing "phone" still keeps the new update info. The free-phone list is read back
     * as comma-separated text. Without contacts access only a toast is shown, and JSON errors are
     * logged.
     */
    public void getUpdateInfoAndPhone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkGo.get("https://www.shop-service.example/wap.php?g=Wap&c=Interface&a=app_update_info&way=read").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CstLogUtil.cstLog("升级信息", new String(s));
                        try {
                            JSONObject object = new JSONObject(new String(s));
                            PreferencesUtils.setStringPreferences(getContext(), PreferencesUtils.CST_UPDATEINFO, object.getString("update_info"));
                            PreferencesUtils.setStringPreferences(getContext(), PreferencesUtils.CST_FREEPHONE, object.getString("phone"));

                            String phones = PreferencesUtils.getStringPreference(getContext(), PreferencesUtils.CST_FREEPHONE, "");
                            if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                                CstCallFragment.this.showToast("请开启通讯录权限");
                            }else{
                                if (!StringUtils.isEmpty(phones)) {
                                    phones.split(",");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        CstLogUtil.cstLog("error", "升级信息网络异常");
                    }
                });
            }
        }).start();
    }

    /**
     * When visible is true, the call-log and contacts permissions are each requested if missing,
     * one after the other. Their grant callbacks fill the list and the contact cache.
     */
    public void judgePermission(boolean visible) {
        if (visible) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                CstCallFragmentPermissionsDispatcher.showCallLogPermissionWithCheck(this);
            }
            if(ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                CstCallFragmentPermissionsDispatcher.showContactsPermissionWithCheck(this);
            }
        }
    }

    @Override
    protected void lazyLoad() {
        judgePermission(true);
    }
}

/*
 * Shows the device's contacts as a letter-sorted, searchable list and turns a tapped contact
 * either into a picked result for the caller or into a dialog offering a call, chat, invite or
 * edit. Contacts either arrive in an intent extra or are read from the device. Before every
 * adapter rebuild, filledData gives each contact a sort letter and a lowercase pinyin key.
 * checkIfCstUser sends all normalised numbers to a server, marks those reported as registered, and
 * rebuilds the adapter. showDialog then routes to a server callback call (subcall), a direct dial
 * needing CALL_PHONE, the system contact editor, or an SMS invite or chat.
 */
package com.meldanix.cst.ui.ContactUI;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.meldanix.cst.Constant;
import com.meldanix.cst.CstApplication;
import com.meldanix.cst.GetAddressBook;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.CstaddressbookListviewAdapter;
import com.meldanix.cst.adapter.CstaddressbookListviewAdapter.IEditCallback;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.tencentim.ui.ChatActivity;
import com.meldanix.cst.ui.CallUI.CstCallingActivity;
import com.meldanix.cst.utils.CharacterParser;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PinyinUserComparator;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.SideBar;
import com.meldanix.cst.utils.StatusBarUtils;
import com.meldanix.cst.utils.StringUtils;
import com.tencent.TIMConversationType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CstAddressBookActivity extends BaseActivity {

	private CharacterParser characterParser;
	/**
	 * Full contact list. It is replaced wholesale by initDateOver500 and mutated in place by
	 * filledData (sort letters, pinyin key) and checkIfCstUser (registered flag).
	 */
	private List<CstAddressBook> TempUserList = new ArrayList<>();
	/**
	 * Matches for the current query, filled by the text watcher. Every adapter receives this same
	 * list object.
	 */
	private List<CstAddressBook> searchListArray = new ArrayList<>();
	private SideBar sideBar;
	private TextView dialog;
	private CstaddressbookListviewAdapter listviewAdapter;
	private ListView listView;
	private EditText queryEdit;
	/**
	 * When true, the adapter is given searchListArray to show instead of the full list. It is
	 * reset by the clear button and by an empty query.
	 */
	private boolean showSearchList = false;
	/**
	 * Set when the add-contact screen is launched, so that onResume reloads contacts only when
	 * returning from it.
	 */
	private boolean addFalg = false;
	private Button addContact;
	/**
	 * When true, a tap returns the contact's name and phone to the calling activity instead of
	 * opening the call dialog.
	 */
	private boolean fromLiulian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cstaddressbook);
		StatusBarUtils.setWindowStatusBarColor(getWindow(),
				getResources().getColor(R.color.mallRede62129));
		listView = (ListView) findViewById(R.id.listview);
		queryEdit = (EditText) findViewById(R.id.query);
		addContact = (Button) findViewById(R.id.addcontact);
		// flag true means contacts are read from the device here. Otherwise the caller must supply
		// the list as the "addressbooklist" extra, because its size() is read right away.
		boolean flag = getIntent().getBooleanExtra("flag", false);
		fromLiulian=getIntent().getBooleanExtra("fromLiulian", false);
		if (flag) {
			initDateOver500();
		} else {
			TempUserList = (List<CstAddressBook>) getIntent().getSerializableExtra("addressbooklist");
			queryEdit.setHint("搜索|您共有" + TempUserList.size()+ "联系人,城市通商城加油呦~");
		}
		addContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addFalg = true;
				// setType replaces the type each time, so the started intent carries only the last
				// type set.
				Intent addInt = new Intent(Intent.ACTION_INSERT);
				addInt.setType("vnd.android.cursor.dir/person");
				addInt.setType("vnd.android.cursor.dir/contact");
				addInt.setType("vnd.android.cursor.dir/raw_contact");
				startActivity(addInt);
			}
		});
		queryEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is shown only while the query has text.
				if (s.length() > 0) {
					clearBut.setVisibility(View.VISIBLE);
				} else {
					clearBut.setVisibility(View.INVISIBLE);
				}
				// A contact matches when its number or name contains the raw query, or its
				// lowercase pinyin key contains the lowercased query; for example, typing "LI" is
				// tested as "li" against the key. The key is set by filledData, which already ran
				// when the first adapter was built.
				if (s.length() > 0) {
					showSearchList = true;
					searchListArray.clear();
					for (int i = 0; i < TempUserList.size(); i++) {
						CstAddressBook temp = TempUserList.get(i);
						if (temp.getNumber().contains(s)
								|| temp.getName().contains(s)
								|| temp.getZimu().contains(s.toString().toLowerCase())) {
							searchListArray.add(temp);
						}
					}
				} else {
					showSearchList = false;
				}
				// A new adapter is built on every keystroke, which re-runs filledData and re-sorts
				// the full list each time.
				listviewAdapter = new CstaddressbookListviewAdapter(CstAddressBookActivity.this, filledData(TempUserList), showSearchList, searchListArray,new IEditCallback() {
					
					@Override
					public void edit(CstAddressBook cab) {
						// Only contacts with a positive id correspond to a system contact row, so
						// editing is ignored for the rest.
						if (cab.getAddressBookId() > 0) {
							Intent editIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("content://com.android.contacts/contacts/"
											+ cab.getAddressBookId()));
							startActivity(editIntent);
						}
					}
				});
				listView.setAdapter(listviewAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Assigned after the watcher is registered; the watcher only reads it when the user types,
		// by which time it is set.
		clearBut = (ImageButton) findViewById(R.id.search_clear);
		clearBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty query, which already
				// rebuilds the adapter in full-list mode.
				queryEdit.getText().clear();
				showSearchList = false;
				listviewAdapter.notifyDataSetChanged();
				hideSoftKeyboard();
			}
		});

		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideSoftKeyboard();
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// receives item clicks.
				return false;
			}
		});
		listviewAdapter = new CstaddressbookListviewAdapter(this,
				filledData(TempUserList), showSearchList, searchListArray,new IEditCallback() {
					
					@Override
					public void edit(CstAddressBook cab) {
						if (cab.getAddressBookId() > 0) {
							Intent editIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("content://com.android.contacts/contacts/"
											+ cab.getAddressBookId()));
							startActivity(editIntent);
						}
					}
				});
		listView.setAdapter(listviewAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (fromLiulian) {
					CstAddressBook cb=listviewAdapter.getItem(position);
					Intent dataIntent=new Intent();
					dataIntent.putExtra("name", cb.getName());
					dataIntent.putExtra("phone", cb.getNumber());
					setResult(Activity.RESULT_OK,dataIntent);
					finish();
				}
				else {
					// Both preferences default to an empty string, which matches none of the
					// network or call-type constants.
					String netstate = PreferencesUtils.getStringPreference(
							CstAddressBookActivity.this,
							PreferencesUtils.CST_NETSTATE, "");
					CstAddressBook cb = listviewAdapter.getItem(position);
					String calltype = PreferencesUtils.getStringPreference(
							CstAddressBookActivity.this,
							PreferencesUtils.CST_CALLTYPE, "");
					// In direct-dial mode the dialog always offers only the direct call, with no
					// length check. The number is normalised by removing spaces, "-" and "+86":
					// "+86 123-4567-8901" → "+861234567-8901" → "+8612345678901" → "12345678901".
					if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhibo)) {
						// 如果呼叫模式为直拨
						showDialog(StringUtils
								.replace(
										StringUtils.replace(
												StringUtils.replace(
														cb.getNumber(), " ", ""),
												"-", ""), "+86", "")
								.replace(" ", ""), cb.isCstUser() ? 1 : 0,
								cb.getAddressBookId(), 1);
					} else {
						// Every other mode requires the normalised number to be exactly 11
						// characters; otherwise a toast asks for an 11-digit mobile number.
						if (StringUtils
								.replace(
										StringUtils.replace(
												StringUtils.replace(
														cb.getNumber(), " ", ""),
												"-", ""), "+86", "")
								.replace(" ", "").length() == 11) {
							// With no network the raw, unnormalised number is dialled at once with
							// ACTION_CALL. If CALL_PHONE is not granted, the tap silently does
							// nothing.
							if (netstate.equals(Constant.Net_STATE_NONET)) {
								// 当前无网络
								Toast.makeText(CstAddressBookActivity.this,
										"当前无网络连接,仅支持直拨", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + cb.getNumber()));
								if (ActivityCompat.checkSelfPermission(CstAddressBookActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
									return;
								}
								startActivity(intent);
							} else {
								// For logged-in users the call type picks the dialog variant:
								// callback mode → callback only (2), smart mode → callback on WiFi
								// and direct call otherwise, any other value → both options (3).
								if (CstUtils.isLogin(CstAddressBookActivity.this)) {
									
										if (calltype.equalsIgnoreCase(Constant.Call_Type_CstHuibo)) {
											showDialog(
													StringUtils
															.replace(
																	StringUtils
																			.replace(
																					StringUtils
																							.replace(
																									cb.getNumber(),
																									" ",
																									""),
																					"-",
																					""),
																	"+86",
																	"")
															.replace(" ", ""),
													cb.isCstUser() ? 1 : 0,
													cb.getAddressBookId(), 2);
										}
										else if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhibo)) {
											showDialog(
													StringUtils
															.replace(
																	StringUtils
																			.replace(
																					StringUtils
																							.replace(
																									cb.getNumber(),
																									" ",
																									""),
																					"-",
																					""),
																	"+86",
																	"")
															.replace(" ", ""),
													cb.isCstUser() ? 1 : 0,
													cb.getAddressBookId(), 1);
										}
										else if (calltype.equalsIgnoreCase(Constant.Call_Type_Zhineng)) {
											if (netstate.equalsIgnoreCase(Constant.Net_STATE_WIFI)) {
												showDialog(
														StringUtils
																.replace(
																		StringUtils
																				.replace(
																						StringUtils
																								.replace(
																										cb.getNumber(),
																										" ",
																										""),
																						"-",
																						""),
																		"+86", "")
																.replace(" ",
																		""), cb
																.isCstUser() ? 1
																: 0, cb
																.getAddressBookId(),
														2);
												}
											else {
												showDialog(
														StringUtils
																.replace(
																		StringUtils
																				.replace(
																						StringUtils
																								.replace(
																										cb.getNumber(),
																										" ",
																										""),
																						"-",
																						""),
																		"+86", "")
																.replace(" ",
																		""), cb
																.isCstUser() ? 1
																: 0, cb
																.getAddressBookId(),
														1);
											}
										}
										else {
											showDialog(
													StringUtils
															.replace(
																	StringUtils
																			.replace(
																					StringUtils
																							.replace(
																									cb.getNumber(),
																									" ",
																									""),
																					"-",
																					""),
																	"+86",
																	"")
															.replace(" ", ""),
													cb.isCstUser() ? 1 : 0,
													cb.getAddressBookId(), 3);
										}
								} else {
									// Users who are not logged in may only dial directly; any
									// other mode shows a toast and the login prompt.
									if (calltype
											.equalsIgnoreCase(Constant.Call_Type_Zhibo)) {
										showDialog(
												StringUtils
														.replace(
																StringUtils
																		.replace(
																				StringUtils
																						.replace(
																								cb.getNumber(),
																								" ",
																								""),
																				"-",
																				""),
																"+86", "")
														.replace(" ", ""),
												cb.isCstUser() ? 1 : 0,
												cb.getAddressBookId(), 1);
									} else {
										showToast("未登录,无法使用" + calltype
												+ "模式");
										CstApplication.getInstance().showLoginAlert(CstAddressBookActivity.this);
									}
								}
							}
						} else {
							Toast.makeText(CstAddressBookActivity.this,
									"请输入11位手机号码", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		// Must run after the adapter exists, since the side-bar listener reads listviewAdapter.
		initSideBar();
		// An empty list has no numbers to check, so no request is sent.
		if (TempUserList.size() > 0) {
			checkIfCstUser();
		}
	}
	
	/**
	 * The dispatcher's WithCheck call asks for CALL_PHONE. When the permission is granted this
	 * empty body runs, so the dial is not repeated and the user must tap again.
	 */
	@NeedsPermission(Manifest.permission.CALL_PHONE)
	void showCallPhonePermission() {

	}

	@OnPermissionDenied(Manifest.permission.CALL_PHONE)
	void showDeniedForGetui() {
		showToast("请开启拨号权限");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results to the dispatcher so that the granted and denied handlers above are
		// invoked.
		CstAddressBookActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (addFalg) {
			initDateOver500();
			checkIfCstUser();
			addFalg = false;
		}
	}

	/**
	 * Clears the list, then reloads it from the device only if READ_CONTACTS is granted, so
	 * without permission the list stays empty. It then rebuilds the adapter and refreshes the
	 * count in the search hint.
	 */
	private void initDateOver500() {
		TempUserList.clear();
		if (ActivityCompat.checkSelfPermission(CstAddressBookActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			TempUserList = GetAddressBook.getInstance().getLoaclTelephone(CstApplication.getInstance());
		}
		listviewAdapter = new CstaddressbookListviewAdapter(CstAddressBookActivity.this,
				filledData(TempUserList), showSearchList, searchListArray,new IEditCallback() {
					
					@Override
					public void edit(CstAddressBook cab) {
						if (cab.getAddressBookId() > 0) {
							Intent editIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/"
											+ cab.getAddressBookId()));
							startActivity(editIntent);
						}
					}
				});;
					listView.setAdapter(listviewAdapter);
					queryEdit.setHint("搜索|您共有" + TempUserList.size() + "联系人,城市通商城加油呦~");
	}

	/**
	 * Sets a sort letter and a lowercase pinyin key on each contact (mutating the shared objects)
	 * and returns a new list sorted by PinyinUserComparator; the input list keeps its order. A
	 * name whose pinyin starts with "w" gets "W", and a name starting with a digit, or an empty
	 * name, gets "#". A non-empty name needs a non-empty pinyin result for substring(0, 1).
	 */
	private List<CstAddressBook> filledData(List<CstAddressBook> list) {
		characterParser = CharacterParser.getInstance();
		List<CstAddressBook> mSortList = new ArrayList<CstAddressBook>();
		for (int i = 0; i < list.size(); i++) {
			CstAddressBook sortModel = list.get(i);
			String pinyin = "";
			String sortString = "";
			if (StringUtils.isNotEmpty(list.get(i).getName())) {
				pinyin = characterParser.getSelling(list.get(i).getName());
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setZimu(pinyin.toLowerCase());
			mSortList.add(sortModel);
		}
		Collections.sort(mSortList, new PinyinUserComparator());
		return mSortList;
	}

	@Override
	public void back(View v) {
		finish();
	}

	/**
	 * Touching a letter jumps to the first list position of that section. getPositionForSection
	 * returns -1 when no contact has that letter, and the list is then left where it is.
	 */
	private void initSideBar() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = listviewAdapter.getPositionForSection(s
						.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}

	private ImageButton clearBut;

	@Override
	protected void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input state is not already hidden and
		// some view holds focus, since the window token comes from that view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	/**
     * 验证联系人是否为已注册用户
     */
    private void checkIfCstUser() {
        // Builds a comma-joined list of numbers with spaces, "-" and "+" removed; "+86 123-4567"
        // becomes "861234567", keeping the country digits. Two contacts give ",A,B", and the
        // leading comma is stripped below.
        String phones = "";
        for (int i = 0; i < TempUserList.size(); i++) {
        	phones += "," + StringUtils.replace(StringUtils.replace(StringUtils.replace(TempUserList.get(i).getNumber(), " ", ""), "-", ""),"+","");
        }
        //没有可查询的号码时不发请求
        if(phones.length()<2){
        	return;
        }
        phones = phones.substring(1);
        
		// The "g", "c" and "a" parameters select the server action; "phones" carries the joined
		// list.
		GetRequest request = OkGo.get("https://www.mall.example/index.php?");
		request.params("g", "Index")
		.params("c", "Login")
		.params("a", "user_identify")
		.params("phones", phones)
		.execute(new StringCallback() {

			@Override
			public void onSuccess(String response, Call call, Response resp) {

				List<String> ct_phone_list = new ArrayList<>();//总的绑定的手机
				int state = 0;

				try {
					JSONObject phoneJson = new JSONObject(new String(response));
					Iterator<String> it = phoneJson.keys();
					String keyString = "";
					//挑出来值是1的号码；
					while (it.hasNext()) {
						keyString = it.next();
						state = phoneJson.getInt(keyString);
						if (state == 1) {
							ct_phone_list.add(keyString);
						}
					}
					// Each registered key is compared against every contact using the same
					// normalisation used to build the request. All duplicates of a number are
					// marked, and contacts are never unmarked here.
					for (int listPosition = 0; listPosition < ct_phone_list.size(); listPosition++) {
						String str = ct_phone_list.get(listPosition);
						for (int addressbookPosition = 0; addressbookPosition < TempUserList.size(); addressbookPosition++) {
							if (str.equalsIgnoreCase(StringUtils.replace(StringUtils.replace(StringUtils
									.replace(TempUserList.get(
											addressbookPosition).getNumber(),
											" ", ""), "-", ""), "+", ""))) {
								TempUserList.get(addressbookPosition)
										.setCstUser(true);
							}
						}
					}
					// The adapter is rebuilt so the registered flags appear; this again re-sorts
					// via filledData and keeps the current search state.
					listviewAdapter = new CstaddressbookListviewAdapter(
							CstAddressBookActivity.this, filledData(TempUserList),
							showSearchList, searchListArray,new IEditCallback() {
								
								@Override
								public void edit(CstAddressBook cab) {
									if (cab.getAddressBookId() > 0) {
										Intent editIntent = new Intent(Intent.ACTION_VIEW,
												Uri.parse("content://com.android.contacts/contacts/"
														+ cab.getAddressBookId()));
										startActivity(editIntent);
									}
								}
							});
					listView.setAdapter(listviewAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			

			@Override
			public void onError(Call call, Response response, Exception e) {
				Toast.makeText(CstAddressBookActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});

    }
	
	
	/**
	 * Asks the server to set up a call from the user's own stored phone (empty if none) to
	 * phonenumber. The XML reply is scanned for "Ret" tags; a value of 0 opens CstCallingActivity
	 * with the number in a "bundle" extra, and anything else shows a failure toast.
	 */
	private void subcall(final String phonenumber){
		GetRequest request = OkGo.get("http://203.0.113.12/api/subcalltask.php");
		request.params("caller", PreferencesUtils.getStringPreference(this, PreferencesUtils.CST_PHONE, "")).params("called", phonenumber).execute(new StringCallback() {

			@Override
			public void onSuccess(String response, Call call, Response resp) {
				ByteArrayInputStream is = new ByteArrayInputStream(response.getBytes());
				XmlPullParser parser = Xml.newPullParser();
				try {
					parser.setInput(is, "UTF-8");
					int eventType = parser.getEventType();
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
						case XmlPullParser.START_TAG:
							String name = parser.getName();
							// 从一个xml文档中获取想要的tag对应的text，之前不用研究tag层级关系，只要保证用到的tag的名字唯一，就可以获取text
							if ("Ret".equals(name)) {
								// A non-numeric Ret text throws here, and the exception is
								// swallowed by the empty catch below, so no toast appears.
								int ret = Integer.valueOf(parser.nextText());
								if (ret == 0) {
									Toast.makeText(CstAddressBookActivity.this, "呼叫成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									Bundle bunlde = new Bundle();
									bunlde.putString("phonenumber", phonenumber);
									intent.putExtra("bundle", bunlde);
									intent.setClass(CstAddressBookActivity.this,CstCallingActivity.class);
									startActivity(intent);
								} else {
									Toast.makeText(CstAddressBookActivity.this, "呼叫失败", Toast.LENGTH_SHORT).show();
								}
								// This break leaves only the switch, so parsing continues and any
								// later "Ret" tag is handled as well.
								break;
							}
							break;
						default:
							break;
						}
						eventType = parser.next();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(Call call, Response resp, Exception e) {
				Toast.makeText(CstAddressBookActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * callType values for showDialog: 3 shows both the callback and direct options, 1 shows direct
	 * only, 2 shows callback only. Any other value leaves the layout's default visibility.
	 */
	private static final int CALLTYPE_SHOUDONGCHOSE = 3;
	private static final int CALLTYPE_ZHIBO = 1;
	private static final int CALLTYPE_HUIBO = 2;
	
	/**
	 * falg 1 marks a registered contact, whose last option becomes chat; otherwise it becomes an
	 * SMS invite. The edit row appears only for a positive contact id.
	 */
	private void showDialog(final String phonenumber,final int falg,final long addressBookId,int callType) {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		View v = LayoutInflater.from(this)
				.inflate(R.layout.calldialogtitle, null);
		builder.setCustomTitle(v);

		View dialogView = LayoutInflater.from(this).inflate(R.layout.calldialoag,	null);
		builder.setView(dialogView);
		TextView cstcall = (TextView) dialogView.findViewById(R.id.cstcalltext);
		TextView zhibocall = (TextView) dialogView.findViewById(R.id.cstzbcall);
		TextView yqzc = (TextView) dialogView.findViewById(R.id.cstyqzc);
		if (falg == 1) {
			yqzc.setText("聊天");
		} else {
			yqzc.setText("邀请注册");
		}
		TextView calledit = (TextView) dialogView.findViewById(R.id.calledit);
		View line = dialogView.findViewById(R.id.calleditline);
		//如果联系人id大于0表示可编辑
		if (addressBookId>0) {
			calledit.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		TextView cstcancel = (TextView) dialogView.findViewById(R.id.cstcancel);

		switch (callType) {
		case CALLTYPE_SHOUDONGCHOSE:
			cstcall.setVisibility(View.VISIBLE);
			zhibocall.setVisibility(View.VISIBLE);
			break;
		case CALLTYPE_ZHIBO:
			cstcall.setVisibility(View.GONE);
			zhibocall.setVisibility(View.VISIBLE);
			break;
		case CALLTYPE_HUIBO:
			cstcall.setVisibility(View.VISIBLE);
			zhibocall.setVisibility(View.GONE);
			break;
		}
		
		// The listeners below dismiss this returned dialog, so they are attached after show().
		final Dialog dialog = builder.show();
		
		calledit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent editIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/"+ addressBookId));
				startActivity(editIntent);
			}
		});
		cstcall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback request runs asynchronously, so the dialog closes before any result
				// arrives.
				subcall(phonenumber);
				dialog.dismiss();
			}
		});
		zhibocall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + phonenumber));
				// Without CALL_PHONE, the dispatcher requests the permission and the dialog stays
				// open, so the user can tap again once it is granted.
				if (ActivityCompat.checkSelfPermission(CstAddressBookActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					CstAddressBookActivityPermissionsDispatcher.showCallPhonePermissionWithCheck(CstAddressBookActivity.this);
					return;
				}
				startActivity(intent);
				dialog.dismiss();
			}
		});

		yqzc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unregistered contacts get an SMS composer to the number, prefilled with fixed
				// invitation text.
				if (falg == 0) {
					Uri uri = Uri.parse("smsto:" + phonenumber);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body","您好现邀请您，关注城市通商城公众号mallnews下载http://tx.mall.example注册APP不换手机不换卡消费就享受永久免费电话任您打");
					startActivity(it);
				} else {
					// 调用 腾讯IM
					Intent intent = new Intent(CstAddressBookActivity.this, ChatActivity.class);
					// Registered contacts open a one-to-one chat whose peer identity is the phone
					// number.
					intent.putExtra("identify", phonenumber);
					intent.putExtra("type", TIMConversationType.C2C);
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});
		// Cancel only closes the dialog.
		cstcancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
}

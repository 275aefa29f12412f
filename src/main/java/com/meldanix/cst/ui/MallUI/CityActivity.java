/*
 * Lets the user pick a city from a server-provided list, with a pinyin letter sidebar and a live
 * search box, and returns the chosen name to the caller. getCity fetches the cities into CityList,
 * and filledData gives each entity a sort letter and lowercase pinyin and returns a sorted copy.
 * Every text change or fetch builds a new CityAdapter from that copy plus the current search
 * results. Tapping a row finishes with result 1001 and the area name in the city extra.
 */
package com.meldanix.cst.ui.MallUI;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.adapter.MallAdapter.CityAdapter;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.domain.CityEntity;
import com.meldanix.cst.utils.CharacterParser;
import com.meldanix.cst.utils.PinyinCityComparator;
import com.meldanix.cst.utils.SideBar;
import com.meldanix.cst.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class CityActivity extends BaseActivity {
    private ImageButton clearBut;
    private EditText queryEdit;
    private ListView listView;
    /**
     * Holds the raw city entities in server order; entries are only ever appended and never
     * cleared.
     */
    private List<CityEntity> CityList = new ArrayList<>();
    private SideBar sideBar;
    private CityAdapter listviewAdapter;
    private TextView dialog;
    private CharacterParser characterParser;
    /**
     * Copied into each CityAdapter when it is built, so a later change matters only to the next
     * adapter.
     */
    private boolean showSearchList = false;
    /**
     * Holds the matches for the current query; it is refilled in place on each non-empty query and
     * left as it was when the query becomes empty.
     */
    private List<CityEntity> searchListArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        listView = findViewById(R.id.listview);
        queryEdit = findViewById(R.id.query);
        queryEdit.setHint("搜索");

        initSideBar();

        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence newText, int i, int i1, int i2) {
                int textLength = newText.length();
                //判断各种情况來显示ListView;
                if (textLength > 0)//输入内容, 显示清除按纽
                {
                    clearBut.setVisibility(View.VISIBLE);
                } else {
                    clearBut.setVisibility(View.INVISIBLE);
                }
                // A city matches if its name contains the typed text or its lowercase pinyin
                // contains the text lowercased, so typing BJ matches an entity whose zimu contains
                // bj. Every entity in CityList went through filledData when it was fetched, so its
                // zimu is set.
                if (newText.length() > 0) {
                    showSearchList = true;
                    searchListArray.clear();
                    for (int index = 0; index < CityList.size(); index++) {
                        CityEntity mWholeData = CityList.get(index);
                        if (mWholeData.getArea_name().contains(newText) || mWholeData.getZimu().contains(newText.toString().toLowerCase())) {
                            searchListArray.add(mWholeData);
                        }
                    }
                } else {
                    showSearchList = false;
                }
                // A new adapter is built on every keystroke rather than notified, because the
                // search flag is passed to the adapter by value.
                listviewAdapter = new CityAdapter(CityActivity.this, filledData(CityList),
                        showSearchList,
                        searchListArray);
                listView.setAdapter(listviewAdapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearBut = findViewById(R.id.search_clear);
        clearBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which already rebuilds the adapter with
                // the search flag off; the flag reset and notify below act on that new adapter.
                queryEdit.getText().clear();
                showSearchList = false;//因为内容被清空, 所以不需要再显示过滤后的城市列表;
                listviewAdapter.notifyDataSetChanged();
                hideSoftKeyboard();
            }
        });

        //当用户触摸Listview时， 与之对应的逻辑处理;
        listView.setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the touch to the list, so scrolling and clicks still work
            // while the keyboard is hidden.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("city", listviewAdapter.getItem(i).getArea_name());
                setResult(1001, intent);
                finish();
            }
        });
        // The first adapter is built from the still empty list so the list and the sidebar
        // listener have an adapter before getCity returns.
        listviewAdapter = new CityAdapter(this, filledData(CityList),
                showSearchList,
                searchListArray);
        listView.setAdapter(listviewAdapter);
        getCity();
        hideSoftKeyboard();

    }


    private void initSideBar() {
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = listviewAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 is skipped, so setSelection only gets positions the adapter
                // reported.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * The query parameters select the city list, and the response body must be a JSON array. Gson
     * maps each re-serialized element to a CityEntity, which is appended to CityList, and one
     * adapter rebuild follows. A body that is not a JSON array is printed and adds nothing. A
     * network error only shows a toast.
     */
    public void getCity() {
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap", new boolean[0])
                .params("c", "Changecity", new boolean[0])
                .params("a", "ajaxGetXianPro", new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONArray cstGoodsJsonArray = new JSONArray(new String(s));
                            for (int i = 0; i < cstGoodsJsonArray.length(); i++) {
                                CityEntity cityEntity = new Gson().fromJson(cstGoodsJsonArray.get(i).toString(),
                                        CityEntity.class);
                                CityList.add(cityEntity);
                            }
                            listviewAdapter = new CityAdapter(CityActivity.this, filledData(CityList),
                                    showSearchList,
                                    searchListArray);
                            listView.setAdapter(listviewAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        Toast.makeText(CityActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void back(View view) {
        finish();
    }


    @Override
    protected void hideSoftKeyboard() {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and a
        // focused view is needed to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Mutates the given entities in place and returns them in a new sorted list, so the argument
     * keeps its own order. If getSelling returns beijing for a name, sortString is B, the sort
     * letter is B and zimu is beijing. An empty name, or a result starting with anything but a
     * letter, gets #, and an empty name also gets an empty zimu.
     */
    private List<CityEntity> filledData(List<CityEntity> date) {
        characterParser = CharacterParser.getInstance();
        List<CityEntity> mSortList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            CityEntity wholeData = date.get(i);
            String pinyin = "";
            String sortString = "";
            if (StringUtils.isNotEmpty(date.get(i).getArea_name())) {
                pinyin = characterParser.getSelling(date.get(i).getArea_name());
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            if (sortString.matches("[A-Z]")) {
                wholeData.setSortLetters(sortString.toUpperCase());
            } else {
                wholeData.setSortLetters("#");
            }
            wholeData.setZimu(pinyin.toLowerCase());
            mSortList.add(wholeData);
        }
        Collections.sort(mSortList, new PinyinCityComparator());
        return mSortList;
    }


}

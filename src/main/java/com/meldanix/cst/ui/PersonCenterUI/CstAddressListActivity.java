/*
 * Shows a list of AddressModel rows through a QuickAdapter and implements the presenter callbacks.
 * The list is seeded in memory with one blank model. convert binds nothing, so each row shows
 * addresslist_item as laid out, and item clicks do nothing. loadData asks the presenter for
 * order_count with the stored user id, and loadSuccess ignores that reply.
 */
package com.meldanix.cst.ui.PersonCenterUI;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.PersonCenterUI.personcenterInterface.CstSetFragmentInterface;
import com.meldanix.cst.ui.PersonCenterUI.personcenterModel.AddressModel;
import com.meldanix.cst.ui.PersonCenterUI.personcenterPresenter.CstSetFragmentPresenter;
import com.meldanix.cst.utils.PreferencesUtils;
import com.meldanix.cst.utils.listview.BaseAdapterHelper;
import com.meldanix.cst.utils.listview.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CstAddressListActivity extends BaseActivity implements CstSetFragmentInterface {

    private ListView fenqiListview;
    private List<AddressModel> fenqiList = new ArrayList<>();
    private QuickAdapter<AddressModel> fenqiAdapter;
    private CstSetFragmentPresenter cstSetFragmentPresenter = new CstSetFragmentPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjzxlist);
        findViewById(R.id.backlayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.cstcalltitle)).setText("地址列表");
        // The single blank entry makes the list show exactly one row.
        fenqiList.add(new AddressModel("","","",""));
        fenqiListview = (ListView) findViewById(R.id.listview);
        fenqiAdapter = new QuickAdapter<AddressModel>(this, R.layout.addresslist_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, AddressModel model) {

            }
        };
        fenqiListview.setAdapter(fenqiAdapter);
        // The seeded list reaches the adapter after setAdapter, and notifyDataSetChanged then
        // redraws the row.
        fenqiAdapter.addAll(fenqiList);
        fenqiAdapter.notifyDataSetChanged();
        fenqiListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    public void loadData() {
        // An empty string is sent when no user id is stored.
        cstSetFragmentPresenter.order_count(PreferencesUtils.getStringPreference(CstAddressListActivity.this, PreferencesUtils.CST_UID, ""));
    }

    @Override
    public void loadSuccess(ResponseBody responseBody, String action) {

    }

    @Override
    public void loadFail(String message) {
        // Any presenter failure shows a network toast.
        showToast("网络异常");
    }
}

/*
 * Shows the user's saved addresses so one can be chosen for an order. The list is fetched from the
 * server on every onResume, and the entry whose adress_id matches the "addressId" intent extra is
 * marked as selected. Tapping an entry returns it as the parcelable "chooseAddress" with result
 * code 2 and finishes the activity. A long press asks for confirmation and then deletes the
 * address on the server and locally. Edit and add both open SoEditAddressActivity. onCreate runs
 * initView before onResume triggers initData, so the views, adapter and dialog exist before any
 * callback uses them.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOAdapter.SoChooseAddressAdapter;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;
import com.meldanix.cst.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SoAddressChooseActivity extends BaseActivity {

    private ListView addressLv;
    /**
     * Backing list shared with the adapter; it is only changed in place and followed by
     * notifyDataSetChanged, so replacing the reference would leave the adapter showing a stale
     * list.
     */
    private List<SoAddressBean> soAddressBeans = new ArrayList<>();
    private SoChooseAddressAdapter soChooseAddressAdapter;
    private TextView nodaTv;
    private String addressId;
    private AlertDialog alertDialog;
    /**
     * Set by a long press and read by the delete dialog and by deleteItem.
     */
    private SoAddressBean removeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_submit_order_choose_address);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from the edit or
        // add screen.
        initData();
    }

    private void initData() {
        addressId = getIntent().getStringExtra("addressId");
        // The progress dialog opened here is dismissed in every callback path below.
        showDialog();
        String uid = PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID);
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", "adress_list")
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        // An empty body or "[]" changes nothing, so the previous list and view
                        // visibility stay as they were.
                        if (s != null && !"".equals(s) && !"[]".equals(s)) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(s);
                                // The "list" value is serialised back to text so it can be parsed
                                // into beans; an absent key serialises as "null" and is shown as
                                // no data.
                                String listStr = JSONObject.toJSONString(jsonObject.get("list"));
                                if (listStr.equals("null")) {
                                    nodaTv.setVisibility(View.VISIBLE);
                                    addressLv.setVisibility(View.GONE);
                                } else {
                                    List<SoAddressBean> list = JSONObject.parseArray(listStr, SoAddressBean.class);
                                    if (list.size() > 0) {
                                        nodaTv.setVisibility(View.GONE);
                                        addressLv.setVisibility(View.VISIBLE);
                                        // Cleared and refilled in place because the adapter holds
                                        // this same list object.
                                        soAddressBeans.clear();
                                        soAddressBeans.addAll(list);
                                        if (addressId != null && !"".equals(addressId)) {
                                            for (SoAddressBean soAddressBean : soAddressBeans) {
                                                if (addressId.equals(soAddressBean.adress_id)) {
                                                    soAddressBean.isSelected = true;
                                                }
                                            }
                                        }
                                        soChooseAddressAdapter.notifyDataSetChanged();
                                    } else {
                                        nodaTv.setVisibility(View.VISIBLE);
                                        addressLv.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                // A parse failure is only logged, and the list stays as it was.
                                dismissDialog();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        Toast.makeText(SoAddressChooseActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        addressLv = (ListView) findViewById(R.id.submit_order_choose_address_for_pop);
        nodaTv = (TextView) findViewById(R.id.no_data_tv);
        if (soChooseAddressAdapter == null) {
            soChooseAddressAdapter = new SoChooseAddressAdapter(this, soAddressBeans, R.layout.so_choose_address_list_layout);
        }
        addressLv.setAdapter(soChooseAddressAdapter);
        soChooseAddressAdapter.setmOnclickLisetner(new SoChooseAddressAdapter.mOnclickLisetner() {
            @Override
            public void mOnclick(SoAddressBean soAddressBean) {
                // Reusing the launching intent sends its existing extras back together with the
                // chosen address.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("chooseAddress", soAddressBean);
                intent.putExtras(bundle);
                SoAddressChooseActivity.this.setResult(2, intent);
                SoAddressChooseActivity.this.finish();
            }

            @Override
            public void mOnLongLClick(SoAddressBean soAddressBean) {
                removeBean = soAddressBean;
                alertDialog.show();

            }

            @Override
            public void editClick(SoAddressBean soAddressBean) {
                Intent intent = new Intent(SoAddressChooseActivity.this, SoEditAddressActivity.class);
                intent.putExtra("chooseAddress", soAddressBean);
                // Flag 2 is sent together with an existing address to edit, while the add button
                // below sends flag 1 and no address.
                intent.putExtra("flag", 2);
                SoAddressChooseActivity.this.startActivity(intent);
            }
        });
        LinearLayout addAddress = (LinearLayout) findViewById(R.id.so_add_address_layout);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SoAddressChooseActivity.this, SoEditAddressActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });
        findViewById(R.id.so_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once and shown again for each long press; the Yes button acts on whichever bean
        // removeBean holds at that moment.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("确定删除吗？").setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (removeBean != null) {
                            deleteItem();
                        }
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Asks the server to delete removeBean. Any successful response counts as a deletion, because
     * the body is not read. That same bean object is then removed from the shared list, and the
     * list is redrawn. On failure only a toast is shown and the list is left unchanged.
     */
    private void deleteItem() {
        OkGo.get("https://www.mall.example/wap.php?")
                .params("g", "Wap")
                .params("c", "Interface")
                .params("a", "adress_del")
                .params("adress_id", removeBean.adress_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        showToast("删除成功！");
                        soAddressBeans.remove(removeBean);
                        soChooseAddressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast("删除失败！");

                    }
                });
    }
}

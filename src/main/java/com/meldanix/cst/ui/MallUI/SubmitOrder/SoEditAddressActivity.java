/*
 * Creates or edits a delivery address. The flag extra picks the mode: with 2, an existing
 * SoAddressBean is read from the chooseAddress extra and loaded into the form, and any other value
 * starts from an empty bean. chooseClick fills the location from stored city and coordinate
 * preferences. saveClick validates the form and posts every field to the address-save endpoint,
 * closing the screen when the server answers code "1". The address bean is the shared state:
 * onCreate always leaves it non-null, and the later methods read coordinates and id from it.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.meldanix.cst.R;
import com.meldanix.cst.baseactivity.BaseActivity;
import com.meldanix.cst.ui.MallUI.SubmitOrder.SOBean.SoAddressBean;
import com.meldanix.cst.utils.CstUtils;
import com.meldanix.cst.utils.PreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新增 (flag 1) / 编辑 (flag 2, chooseAddress) 收货地址
 */
public class SoEditAddressActivity extends BaseActivity {

    TextView soEditAddressLeftTv;
    ImageView soEditAddressRightIcon;
    TextView soEditAddressTv;
    TextView soEditMengPaiHaoTv;
    TextView soEditAddressContactTv;
    EditText soEditAddressContactNameTv;
    TextView temLineSoEditAddress;
    RadioButton soEditAddressContactMale;
    RadioButton soEditAddressContactFemale;
    TextView soEditPhoneTv;
    TextView soEditAddressLabelTv;
    RadioButton soChooseAddressHomeRb;
    RadioButton soChooseAddressCompanyRb;
    RadioButton soChooseAddressSchoolRb;
    EditText mengPaiEt;
    EditText phoneEt;

    /**
     * 1 means a new address and is the default when the extra is missing; only 2 reads the
     * incoming address and sends its id on save.
     */
    private int flag;
    private SoAddressBean address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_edit_address);
        ButterKnife.bind(this);
        flag = getIntent().getIntExtra("flag", 1);
        // For any flag other than 2 the chooseAddress extra is never read; flag 2 without that
        // extra falls back to an empty new address.
        address = flag == 2 ? getIntent().getParcelableExtra("chooseAddress") : null;
        if (address == null) {
            address = new SoAddressBean();
            // Returning early leaves the form as the layout defines it; address is non-null from
            // here on, which chooseClick and saveClick rely on.
            return;
        }
        soEditAddressTv.setText(address.adress);
        mengPaiEt.setText(address.detail);
        soEditAddressContactNameTv.setText(address.name);
        phoneEt.setText(address.phone);
        // addressType 1, 2 and 3 map to home, company and school; any other value leaves all three
        // buttons unchecked.
        soChooseAddressHomeRb.setChecked(address.addressType == 1);
        soChooseAddressCompanyRb.setChecked(address.addressType == 2);
        soChooseAddressSchoolRb.setChecked(address.addressType == 3);
    }

    void chooseClick() {
        // Takes the location saved in preferences by CstUtils, not a fresh lookup, and overwrites
        // any coordinates loaded for an edit; detail and contact fields keep what was typed.
        address.adress = CstUtils.cityPreference(this);
        address.latitude = CstUtils.latitudePreference(this);
        address.longitude = CstUtils.longitudePreference(this);
        soEditAddressTv.setText(address.adress);
    }

    void backClick() {
        finish();
    }

    void saveClick() {
        String name = soEditAddressContactNameTv.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        // Validation reads the displayed address text, not address.adress, so text loaded in
        // onCreate counts as chosen even if chooseClick never ran.
        if ("".equals(soEditAddressTv.getText().toString())) {
            showToast("请选择收货地址");
            return;
        }
        if ("".equals(name) || "".equals(phone)) {
            showToast("请填写联系人和手机号");
            return;
        }
        // Reverses onCreate's mapping: home 1, company 2, school 3, and 0 when none is checked.
        int type = soChooseAddressHomeRb.isChecked() ? 1 : soChooseAddressCompanyRb.isChecked() ? 2 : soChooseAddressSchoolRb.isChecked() ? 3 : 0;
        showDialog();
        // adress_id is sent empty for new addresses and for edits whose bean has no id. sex is "2"
        // only when the female button is checked and "1" otherwise, including when neither is.
        // Missing coordinates are sent as empty strings.
        OkGo.<String>post("https://www.mall.example/wap.php?g=Wap&c=Interface&a=adress_save")
                .params("uid", PreferencesUtils.getStringPreference(PreferencesUtils.CST_UID))
                .params("adress_id", flag == 2 && address.adress_id != null ? address.adress_id : "")
                .params("adress", soEditAddressTv.getText().toString())
                .params("detail", mengPaiEt.getText().toString().trim())
                .params("name", name)
                .params("sex", soEditAddressContactFemale.isChecked() ? "2" : "1")
                .params("phone", phone)
                .params("addressType", String.valueOf(type))
                .params("longitude", address.longitude == null ? "" : address.longitude)
                .params("latitude", address.latitude == null ? "" : address.latitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // Success depends only on the code field being the string "1"; any other
                        // code shows the server's msg and keeps the form open so the user can
                        // correct and resave.
                        if ("1".equals(jsonObject.getString("code"))) {
                            showToast("保存成功！");
                            finish();
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The dialog opened before the request is closed on both paths; on failure
                        // the form keeps everything entered.
                        dismissDialog();
                        showToast("网络异常");
                    }
                });
    }
}

/*
 * Connects the views of the edit-address screen to fields on SoEditAddressActivity and wires three
 * click areas to its chooseClick, backClick and saveClick methods. The constructor looks up every
 * view by id under the source view and assigns it to the matching field. It also keeps each
 * clickable view in a field of its own, so that unbind can later detach that view's listener. The
 * expected order is binding at construction and one unbind when the screen is torn down; after
 * unbind, every target field and every kept view is null.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.cst.R;

public class SoEditAddressActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind is detected.
     */
    private SoEditAddressActivity target;

    /**
     * Clicked views kept for unbind: view2131821460 holds the choose-address layout,
     * view2131821459 the back button and view2131821477 the save button.
     */
    private View view2131821460;
    private View view2131821459;
    private View view2131821477;

    @UiThread
    public SoEditAddressActivity_ViewBinding(SoEditAddressActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must already be in
        // the activity's content, which means setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoEditAddressActivity_ViewBinding(final SoEditAddressActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is absent or the view is not the
        // given class. Because the assignments run in sequence, a failure midway leaves the
        // earlier fields already set.
        target.soEditAddressLeftTv = Utils.findRequiredViewAsType(source, R.id.so_edit_address_left_tv, "field 'soEditAddressLeftTv'", TextView.class);
        target.soEditAddressRightIcon = Utils.findRequiredViewAsType(source, R.id.so_edit_address_right_icon, "field 'soEditAddressRightIcon'", ImageView.class);
        target.soEditAddressTv = Utils.findRequiredViewAsType(source, R.id.so_edit_address_tv, "field 'soEditAddressTv'", TextView.class);
        target.soEditMengPaiHaoTv = Utils.findRequiredViewAsType(source, R.id.so_edit_meng_pai_hao_tv, "field 'soEditMengPaiHaoTv'", TextView.class);
        target.soEditAddressContactTv = Utils.findRequiredViewAsType(source, R.id.so_edit_address_contact_tv, "field 'soEditAddressContactTv'", TextView.class);
        target.soEditAddressContactNameTv = Utils.findRequiredViewAsType(source, R.id.so_edit_address_contact_name_tv, "field 'soEditAddressContactNameTv'", EditText.class);
        target.temLineSoEditAddress = Utils.findRequiredViewAsType(source, R.id.tem_line_so_edit_address, "field 'temLineSoEditAddress'", TextView.class);
        target.soEditAddressContactMale = Utils.findRequiredViewAsType(source, R.id.so_edit_address_contact_male, "field 'soEditAddressContactMale'", RadioButton.class);
        target.soEditAddressContactFemale = Utils.findRequiredViewAsType(source, R.id.so_edit_address_contact_female, "field 'soEditAddressContactFemale'", RadioButton.class);
        target.soEditPhoneTv = Utils.findRequiredViewAsType(source, R.id.so_edit_phone_tv, "field 'soEditPhoneTv'", TextView.class);
        target.soEditAddressLabelTv = Utils.findRequiredViewAsType(source, R.id.so_edit_address_label_tv, "field 'soEditAddressLabelTv'", TextView.class);
        target.soChooseAddressHomeRb = Utils.findRequiredViewAsType(source, R.id.so_choose_address_home_rb, "field 'soChooseAddressHomeRb'", RadioButton.class);
        target.soChooseAddressCompanyRb = Utils.findRequiredViewAsType(source, R.id.so_choose_address_company_rb, "field 'soChooseAddressCompanyRb'", RadioButton.class);
        target.soChooseAddressSchoolRb = Utils.findRequiredViewAsType(source, R.id.so_choose_address_school_rb, "field 'soChooseAddressSchoolRb'", RadioButton.class);
        target.mengPaiEt = Utils.findRequiredViewAsType(source, R.id.so_edit_meng_pai_et, "field 'mengPaiEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.so_edit_phone_et, "field 'phoneEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.so_edit_address_choose_layout, "method 'chooseClick'");
        view2131821460 = view;
        // The debouncing listener ignores a second click that arrives in quick succession, so a
        // fast double tap on the layout runs chooseClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter rather than this.target, so the call does
                // not depend on the field that unbind clears.
                target.chooseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.so_back_btn, "method 'backClick'");
        view2131821459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.so_edit_address_save_btn, "method 'saveClick'");
        view2131821477 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SoEditAddressActivity target = this.target;
        // A repeated unbind throws instead of silently doing nothing; clearing this.target on the
        // next line is what makes the check fire.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soEditAddressLeftTv = null;
        target.soEditAddressRightIcon = null;
        target.soEditAddressTv = null;
        target.soEditMengPaiHaoTv = null;
        target.soEditAddressContactTv = null;
        target.soEditAddressContactNameTv = null;
        target.temLineSoEditAddress = null;
        target.soEditAddressContactMale = null;
        target.soEditAddressContactFemale = null;
        target.soEditPhoneTv = null;
        target.soEditAddressLabelTv = null;
        target.soChooseAddressHomeRb = null;
        target.soChooseAddressCompanyRb = null;
        target.soChooseAddressSchoolRb = null;
        target.mengPaiEt = null;
        target.phoneEt = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold the anonymous listeners, which in turn hold the activity.
        view2131821460.setOnClickListener(null);
        view2131821460 = null;
        view2131821459.setOnClickListener(null);
        view2131821459 = null;
        view2131821477.setOnClickListener(null);
        view2131821477 = null;
    }
}

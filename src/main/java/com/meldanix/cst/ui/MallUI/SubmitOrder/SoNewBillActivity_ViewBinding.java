/*
 * Fills the five view fields of SoNewBillActivity from the layout and sets them back to null on
 * unbind. Each lookup is by id under the given root and fails if the view is missing or is not the
 * expected class. No click listeners are bound, so unbind only clears fields.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldanix.cst.R;

public class SoNewBillActivity_ViewBinding implements Unbinder {
    private SoNewBillActivity target;

    @UiThread
    public SoNewBillActivity_ViewBinding(SoNewBillActivity target) {
        // Takes the decor view as the root, so the activity's content must be set before this
        // binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SoNewBillActivity_ViewBinding(SoNewBillActivity target, View source) {
        this.target = target;

        target.soNewBillTypeTv = Utils.findRequiredViewAsType(source, R.id.so_new_bill_type_tv, "field 'soNewBillTypeTv'", TextView.class);
        target.soNewBillTypeCompany = Utils.findRequiredViewAsType(source, R.id.so_new_bill_type_company, "field 'soNewBillTypeCompany'", RadioButton.class);
        target.soNewBillTypePerson = Utils.findRequiredViewAsType(source, R.id.so_new_bill_type_person, "field 'soNewBillTypePerson'", RadioButton.class);
        target.soNewBillTitleTv = Utils.findRequiredViewAsType(source, R.id.so_new_bill_title_tv, "field 'soNewBillTitleTv'", TextView.class);
        target.soNewBillSaveBtn = Utils.findRequiredViewAsType(source, R.id.so_new_bill_save_btn, "field 'soNewBillSaveBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SoNewBillActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soNewBillTypeTv = null;
        target.soNewBillTypeCompany = null;
        target.soNewBillTypePerson = null;
        target.soNewBillTitleTv = null;
        target.soNewBillSaveBtn = null;
    }
}

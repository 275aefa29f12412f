/*
 * Wires a CommentActivity to its layout. The two-argument constructor looks up every required view
 * by id and stores it in the activity's fields, then attaches click listeners that forward taps to
 * the activity's handler methods. unbind reverses both steps. The binding keeps its own reference
 * to each view it put a listener on, so unbind can detach exactly those listeners. The expected
 * order is to construct once and then unbind once, and the target field marks whether the binding
 * is still active. The satisfaction layouts, back button, stars, submit button and add-picture
 * layout are each stored as a field and also used as a click target.
 */
package com.meldanix.cst.ui.MallUI.SubmitOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldanix.cst.R;
import com.meldanix.cst.utils.MyGridView;

public class CommentActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound: non-null from construction until unbind, which nulls it and relies
     * on that null to reject a second call.
     */
    private CommentActivity target;

    /**
     * Each view_* field holds a view whose click listener this binding set, kept only so unbind
     * can clear that listener later; plain field bindings such as riderName have no entry here.
     */
    private View view_co_bumanyi_layout;
    private View view_co_manyi_layout;
    private View view_comment_back_btn;
    private View view_comment_star_1;
    private View view_comment_star_2;
    private View view_comment_star_3;
    private View view_comment_star_4;
    private View view_comment_star_5;
    private View view_comment_submit_btn;
    private View view_comment_id_add_pic;

    @UiThread
    public CommentActivity_ViewBinding(CommentActivity target) {
        // Binds against the whole window, since the decor view is the root above the content
        // layout; setContentView must already have run or every lookup below finds nothing and
        // throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required: ButterKnife's Utils throws IllegalStateException when the id
        // is absent under source or the view is not of the given class, quoting the description
        // string, so a layout change that drops or retypes one of these ids fails here at bind
        // time rather than later as a null field.
        target.coBumanyiLayout = Utils.findRequiredViewAsType(source, R.id.co_bumanyi_layout, "field 'coBumanyiLayout'", RelativeLayout.class);
        target.coManyiLayout = Utils.findRequiredViewAsType(source, R.id.co_manyi_layout, "field 'coManyiLayout'", RelativeLayout.class);
        target.riderHeadPic = Utils.findRequiredViewAsType(source, R.id.rider_head_pic, "field 'riderHeadPic'", ImageView.class);
        target.orderShopPic = Utils.findRequiredViewAsType(source, R.id.order_shop_pic, "field 'orderShopPic'", ImageView.class);
        target.commentShopEt = Utils.findRequiredViewAsType(source, R.id.comment_shop_et, "field 'commentShopEt'", EditText.class);
        target.commentIdAddPic = Utils.findRequiredViewAsType(source, R.id.comment_id_add_pic, "field 'commentIdAddPic'", LinearLayout.class);
        target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
        target.riderArriveTime = Utils.findRequiredViewAsType(source, R.id.rider_arrive_time, "field 'riderArriveTime'", TextView.class);
        // The id spelling comment_pic_itme_gv must match the layout exactly; the field is a plain
        // GridView, unlike commentQishouGv below.
        target.commentPicItmeGv = Utils.findRequiredViewAsType(source, R.id.comment_pic_itme_gv, "field 'commentPicItmeGv'", GridView.class);
        target.coBumanyiTv = Utils.findRequiredViewAsType(source, R.id.co_bumanyi_tv, "field 'coBumanyiTv'", TextView.class);
        target.coManyiTv = Utils.findRequiredViewAsType(source, R.id.co_manyi_tv, "field 'coManyiTv'", TextView.class);
        target.orderShopName = Utils.findRequiredViewAsType(source, R.id.order_shop_name, "field 'orderShopName'", TextView.class);
        target.commentStar1 = Utils.findRequiredViewAsType(source, R.id.comment_star_1, "field 'commentStar1'", ImageView.class);
        target.commentStar2 = Utils.findRequiredViewAsType(source, R.id.comment_star_2, "field 'commentStar2'", ImageView.class);
        target.commentStar3 = Utils.findRequiredViewAsType(source, R.id.comment_star_3, "field 'commentStar3'", ImageView.class);
        target.commentStar4 = Utils.findRequiredViewAsType(source, R.id.comment_star_4, "field 'commentStar4'", ImageView.class);
        target.commentStar5 = Utils.findRequiredViewAsType(source, R.id.comment_star_5, "field 'commentStar5'", ImageView.class);
        target.commentStarText = Utils.findRequiredViewAsType(source, R.id.comment_star_text, "field 'commentStarText'", TextView.class);
        // Typed as the app's MyGridView, so the layout must declare that class for
        // comment_qishou_gv; a plain GridView there fails the type check.
        target.commentQishouGv = Utils.findRequiredViewAsType(source, R.id.comment_qishou_gv, "field 'commentQishouGv'", MyGridView.class);
        // Field name and id differ in word order (diverLinelayout against linelayout_diver), so
        // renaming either one needs the other kept in step.
        target.diverLinelayout = Utils.findRequiredViewAsType(source, R.id.linelayout_diver, "field 'diverLinelayout'", LinearLayout.class);
        target.commentTitleLayout = Utils.findRequiredViewAsType(source, R.id.comment_title_layout, "field 'commentTitleLayout'", RelativeLayout.class);
        target.commentSubmitBtn = Utils.findRequiredViewAsType(source, R.id.comment_submit_btn, "field 'commentSubmitBtn'", TextView.class);
        target.commentBackBtn = Utils.findRequiredViewAsType(source, R.id.comment_back_btn, "field 'commentBackBtn'", ImageView.class);
        target.commentSupplyEt = Utils.findRequiredViewAsType(source, R.id.comment_supply_et, "field 'commentSupplyEt'", EditText.class);
        // Looks up the same id again, untyped because a listener needs only a View; the object
        // returned is the same view already stored in target.coBumanyiLayout.
        view = Utils.findRequiredView(source, R.id.co_bumanyi_layout, "method 'bumanyiClick'");
        view_co_bumanyi_layout = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one from such a
        // listener is still pending, so a fast double tap reaches the handler once; the anonymous
        // class captures target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bumanyiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.co_manyi_layout, "method 'manyiClick'");
        view_co_manyi_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.manyiClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_back_btn, "method 'backClick'");
        view_comment_back_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        // Each of the five stars has its own listener calling its own numbered handler instead of
        // passing an index, so CommentActivity's star_N_click methods decide the rating for each
        // star.
        view = Utils.findRequiredView(source, R.id.comment_star_1, "method 'star_1_click'");
        view_comment_star_1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star_1_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_star_2, "method 'star_2_click'");
        view_comment_star_2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star_2_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_star_3, "method 'star_3_click'");
        view_comment_star_3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star_3_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_star_4, "method 'star_4_click'");
        view_comment_star_4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star_4_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_star_5, "method 'star_5_click'");
        view_comment_star_5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.star_5_click();
            }
        });
        // commentSubmitBtn is a TextView bound above; tapping it calls submitClick.
        view = Utils.findRequiredView(source, R.id.comment_submit_btn, "method 'submitClick'");
        view_comment_submit_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitClick();
            }
        });
        // This is the LinearLayout stored as commentIdAddPic above; tapping anywhere in it calls
        // addClick.
        view = Utils.findRequiredView(source, R.id.comment_id_add_pic, "method 'addClick'");
        view_comment_id_add_pic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addClick();
            }
        });
    }

    /**
     * Releases everything the constructor set: the activity's view fields and the listeners that
     * hold the activity, so the old view tree and the activity can be collected independently.
     */
    @Override
    @CallSuper
    public void unbind() {
        CommentActivity target = this.target;
        // The null target is the only record of a finished unbind, so a second call throws instead
        // of hitting the already-nulled view_* fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, CommentActivity code that reads these fields gets null, so any late callback
        // in the activity that touches views must run before unbind.
        target.coBumanyiLayout = null;
        target.coManyiLayout = null;
        target.riderHeadPic = null;
        target.orderShopPic = null;
        target.commentShopEt = null;
        target.commentIdAddPic = null;
        target.riderName = null;
        target.riderArriveTime = null;
        target.commentPicItmeGv = null;
        target.coBumanyiTv = null;
        target.coManyiTv = null;
        target.orderShopName = null;
        target.commentStar1 = null;
        target.commentStar2 = null;
        target.commentStar3 = null;
        target.commentStar4 = null;
        target.commentStar5 = null;
        target.commentStarText = null;
        target.commentQishouGv = null;
        target.diverLinelayout = null;
        target.commentTitleLayout = null;
        target.commentSubmitBtn = null;
        target.commentBackBtn = null;
        target.commentSupplyEt = null;

        // Each listener is cleared before its view_* field is nulled, because that field is this
        // binding's only handle on the view; the cleared listeners are the ones capturing target.
        view_co_bumanyi_layout.setOnClickListener(null);
        view_co_bumanyi_layout = null;
        view_co_manyi_layout.setOnClickListener(null);
        view_co_manyi_layout = null;
        view_comment_back_btn.setOnClickListener(null);
        view_comment_back_btn = null;
        view_comment_star_1.setOnClickListener(null);
        view_comment_star_1 = null;
        view_comment_star_2.setOnClickListener(null);
        view_comment_star_2 = null;
        view_comment_star_3.setOnClickListener(null);
        view_comment_star_3 = null;
        view_comment_star_4.setOnClickListener(null);
        view_comment_star_4 = null;
        view_comment_star_5.setOnClickListener(null);
        view_comment_star_5 = null;
        view_comment_submit_btn.setOnClickListener(null);
        view_comment_submit_btn = null;
        view_comment_id_add_pic.setOnClickListener(null);
        view_comment_id_add_pic = null;
    }
}

/*
 * Two public, mutable view references that stay null until assigned.
 */
package com.meldanix.cst.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 商品页左侧当前选中的分类行
 */
public class SelectItemUiBean {
    public RelativeLayout currentRelativeLayout;
    public TextView currentTv;
}

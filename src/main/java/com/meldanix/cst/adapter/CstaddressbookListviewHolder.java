/*
 * Holds the views of one contact row; CityAdapter reuses it too and fills only the name field.
 */
package com.meldanix.cst.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CstaddressbookListviewHolder {
	/**
	 * 联系人姓名
	 */
	public TextView name;
	/**
	 * 联系人号码
	 */
	public TextView number;

	/**
	 * 联系人姓名首字母
	 */
	public TextView letter;
	/**
	 * 联系人头像
	 */
	public Button headIV;
	/**
	 *  CST用户标识
	 */
	public ImageView cstIMG;
	
}

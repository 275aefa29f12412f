/*
 * Serves a contact list from either the full list or the search list, chosen by a flag fixed at
 * construction; getCount, getItem and getView all read from that same list. Each row shows the
 * name (or the number when the name is empty), the number, an initial on a colored button and a
 * marker for CST users, while the letter catalog view stays hidden. Tapping the initial button
 * hands that row's entry to the edit callback. Section lookups compare the first character of each
 * entry's sort letters.
 */
package com.meldanix.cst.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.utils.ColorUtils;
import com.meldanix.cst.utils.StringUtils;

import java.util.List;

/**
 * 联系人适配器
 */
public class CstaddressbookListviewAdapter extends BaseAdapter implements
		SectionIndexer {
	/**
	 * May be null, in which case taps on the initial button do nothing.
	 */
	private  IEditCallback editback;
	private String useridString = "";
	private List<CstAddressBook> list = null;
	private List<CstAddressBook> searchList = null;
	private boolean showSearchFalg;
	private Context context;

	private LayoutInflater layoutInflater;

	public CstaddressbookListviewAdapter(Context context, List<CstAddressBook> list, boolean showSearchFalg, List<CstAddressBook> searchList,IEditCallback editback) {
		this.context = context;
		this.list = list;
		this.searchList=searchList;
		this.showSearchFalg=showSearchFalg;
		this.layoutInflater = LayoutInflater.from(context);
		this.editback = editback;
	}

	@Override
	public int getCount() {
		return showSearchFalg?searchList.size():list.size();
	}

	@Override
	public CstAddressBook getItem(int position) {
		return showSearchFalg?searchList.get(position):list.get(position);
	}

	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		CstaddressbookListviewHolder holder=null;
		CstAddressBook item = showSearchFalg?searchList.get(position):list.get(position);
		if (view == null) {
			view = layoutInflater.inflate(R.layout.list_item_contact, null);
			holder = new CstaddressbookListviewHolder();
			holder.name = (TextView) view.findViewById(R.id.tv_contact_name);
			holder.number = (TextView) view
					.findViewById(R.id.tv_contact_phonenumber);
			holder.letter = (TextView) view.findViewById(R.id.catalog);
			holder.headIV=(Button) view.findViewById(R.id.headIV);
			holder.cstIMG=(ImageView) view.findViewById(R.id.cstIMG);

			// The color is picked only at inflation, so recycled rows keep theirs whatever entry
			// they later show.
			GradientDrawable myGrad = (GradientDrawable)holder.headIV.getBackground();
			myGrad.setColor(Color.parseColor(ColorUtils.getRandomColorCode()));
			view.setTag(holder);
		}else {
			holder = (CstaddressbookListviewHolder) view.getTag();
		}
		holder.name.setText(StringUtils.isNotEmpty(item.getName())?item.getName():item.getNumber());
		holder.number.setText(item.getNumber());
		// Without a name, the button shows a fixed placeholder character instead of an initial.
		holder.headIV.setText(StringUtils.isNotEmpty(item.getName())?item.getName().substring(0, 1):"未");

		holder.number.setVisibility(View.VISIBLE);
		holder.letter.setVisibility(View.GONE);
		// The position goes into the button's tag because one shared listener serves all rows and
		// reads it back on click.
		holder.headIV.setTag(position);
		holder.headIV.setOnClickListener(editClickListener);

		if(item.isCstUser()){
			holder.cstIMG.setVisibility(View.VISIBLE);
		}else{
			holder.cstIMG.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public int getSectionForPosition(int i) {
		// Returns the character code of the first sort letter as written, e.g. 66 for "B"; it does
		// not upper-case, unlike getPositionForSection.
		return getItem(i).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int aplha) {
		// Returns -1 when no entry of the shown list starts with the letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getItem(i).getSortLetters();
			// Upper-casing lets sort letters starting with "b" match section 66 ('B'); an empty
			// sort string throws here.
			char capital = sortStr.toUpperCase().charAt(0);
			if (capital == aplha) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Upper-cases the first non-blank character and keeps it only if it is A to Z: " zhang" gives
	 * "Z", "3abc" gives "#"; a blank string throws.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	private View.OnClickListener editClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			if(editback==null)return;
			// The tag round-trips through a string back to the int set in getView.
			editPosition = Integer.valueOf(String.valueOf(arg0.getTag()));
			// getItem resolves the position against whichever list is currently shown.
			editback.edit(CstaddressbookListviewAdapter.this.getItem(editPosition));
		}
	};

	/**
	 * Last tapped position, -1 until the first click.
	 */
	private int editPosition = -1;

	public interface IEditCallback{

		void edit(CstAddressBook entity);
	}



}

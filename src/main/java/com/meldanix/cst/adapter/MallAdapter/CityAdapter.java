/*
 * Serves a city list from either the full list or the search list, chosen by a flag fixed at
 * construction, and shows only each city's area name. Rows reuse the contact holder with just its
 * name view set, stored as the view tag. Section lookups compare the first character of each
 * city's sort letters.
 */
package com.meldanix.cst.adapter.MallAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.adapter.CstaddressbookListviewHolder;
import com.meldanix.cst.domain.CityEntity;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
	private String useridString = "";
	private List<CityEntity> list = null;
	private List<CityEntity> searchList = null;
	private boolean showSearchFalg;
	private Context context;

	private LayoutInflater layoutInflater;

	public CityAdapter(Context context, List<CityEntity> list, boolean showSearchFalg, List<CityEntity> searchList) {
		this.context = context;
		this.list = list;
		this.searchList = searchList;
		this.showSearchFalg = showSearchFalg;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return showSearchFalg ? searchList.size() : list.size();
	}

	@Override
	public CityEntity getItem(int position) {
		return showSearchFalg ? searchList.get(position) : list.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		CstaddressbookListviewHolder holder = null;
		CityEntity item = showSearchFalg ? searchList.get(position) : list.get(position);
		if (view == null) {
			view = layoutInflater.inflate(R.layout.city_item, null);
			// Only name is assigned; the holder's other fields stay null.
			holder = new CstaddressbookListviewHolder();
			holder.name = (TextView) view.findViewById(R.id.citytext);
			view.setTag(holder);
		} else {
			holder = (CstaddressbookListviewHolder) view.getTag();
		}
		holder.name.setText(item.getArea_name());
		return view;
	}

	@Override
	public int getSectionForPosition(int i) {
		// Always indexes the full list regardless of the search flag, and returns the first sort
		// character's code without upper-casing.
		return list.get(i).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int aplha) {
		// Returns -1 when no city shown starts with the letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getItem(i).getSortLetters();
			// Upper-casing lets "shanghai" match section 83 ('S'); an empty sort string throws
			// here.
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
	 * Same rule as in the contact adapter: the first non-blank character upper-cased if it is A to
	 * Z, otherwise "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

}

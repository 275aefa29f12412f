/*
 * Binds call-history entries into list rows, inflating each row once and reusing its looked-up
 * views through a holder kept as the view's tag. In normal mode a row shows the name, the number,
 * an initial on a colored button, a call-type icon, the duration and a formatted time. With the
 * search flag set, the time, icon and duration are hidden. Tapping the initial button opens the
 * system contacts entry for that row's address book id.
 */
package com.meldanix.cst.adapter.CallAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldanix.cst.R;
import com.meldanix.cst.domain.CstAddressBook;
import com.meldanix.cst.utils.ColorUtils;
import com.meldanix.cst.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class CstCallhistoryAdapter extends BaseAdapter {
	private List<CstAddressBook> list = null;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * When true, getView hides the time, type icon and duration. It is set through setSearchFalg
	 * and takes effect the next time rows are bound.
	 */
	private boolean searchFalg;

	public void setSearchFalg(boolean searchFalg) {
		this.searchFalg = searchFalg;
	}

	/**
	 * Leaves list, context and inflater null, so getCount and getView need the two-argument
	 * constructor.
	 */
	public CstCallhistoryAdapter() {
	}

	public CstCallhistoryAdapter(Context context, List<CstAddressBook> list) {
		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.list.size();
	}

	public CstAddressBook getItem(int position) {
		return this.list.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int arg0) {
		return 0L;
	}

	public View getView(final int index, View view, ViewGroup arg2) {
		CstCallhistoryAdapterHolder holder = null;
		if (view == null) {
			view = this.layoutInflater.inflate(R.layout.cstcallhistorylistview_item, null);
			holder = new CstCallhistoryAdapterHolder();
			holder.nameText = ((TextView) view.findViewById(R.id.cstcallName));
			holder.numberText = ((TextView) view.findViewById(R.id.cstcallNumber));
			holder.titleIV = ((Button) view.findViewById(R.id.titleIV));
			holder.timeText = ((TextView) view.findViewById(R.id.timetext));
			holder.typeImg = ((ImageView) view.findViewById(R.id.typeImg));
			holder.durationText = ((TextView) view.findViewById(R.id.durationtext));

			// The random background color is chosen only when a row is first inflated, so a
			// recycled row keeps its color whatever entry it later shows.
			GradientDrawable myGrad = (GradientDrawable) holder.titleIV.getBackground();
			myGrad.setColor(Color.parseColor(ColorUtils.getRandomColorCode()));
			view.setTag(holder);
		} else {
			holder = (CstCallhistoryAdapterHolder) view.getTag();
		}
		holder.nameText.setText(list.get(index).getName());
		holder.numberText.setText(list.get(index).getNumber());
		// An empty name leaves the button blank; a null name throws here.
		if (list.get(index).getName().length() > 0) {
			holder.titleIV.setText(list.get(index).getName().substring(0, 1));
		} else {
			holder.titleIV.setText("");
		}
		if (!searchFalg) {
			holder.typeImg.setVisibility(View.VISIBLE);
			// The type is matched against three fixed labels; any other value, including null,
			// gets the error icon.
			if ("打入".equals(list.get(index).getType())) {
				holder.typeImg.setImageResource(R.drawable.callin);
			} else if ("打出".equals(list.get(index).getType())) {
				holder.typeImg.setImageResource(R.drawable.callout);
			} else if ("未接".equals(list.get(index).getType())) {
				holder.typeImg.setImageResource(R.drawable.callwj);
			} else {
				holder.typeImg.setImageResource(R.drawable.callerror);
			}
			holder.durationText.setVisibility(View.VISIBLE);
			// A duration equal to the fixed zero-length text shows a cancelled label instead of
			// the duration in parentheses; a null duration throws here.
			if (list.get(index).getDuration().equals("0分0秒")) {
				holder.durationText.setText(" 已取消");
			} else {
				holder.durationText.setText(" (" + list.get(index).getDuration() + ")");
			}
			holder.timeText.setVisibility(View.VISIBLE);
			// The time is stored as a string of milliseconds and parsed with Long.valueOf; a
			// non-numeric string throws NumberFormatException.
			holder.timeText.setText(DateUtils.getTimestampString(new Date(Long.valueOf(list.get(index).getTime())
					.longValue())));
		} else {
			holder.timeText.setVisibility(View.GONE);
			holder.typeImg.setVisibility(View.GONE);
			holder.durationText.setVisibility(View.GONE);

		}

		// A new listener is set on every bind and captures index, so a recycled button opens the
		// contact of the row it currently shows.
		holder.titleIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("content://com.android.contacts/contacts/" + list.get(index).getAddressBookId());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		return view;
	}
}

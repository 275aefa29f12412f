/*
 * Holds the six row views that CstCallhistoryAdapter looks up once per inflated row and reuses
 * through the view tag.
 */
package com.meldanix.cst.adapter.CallAdapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CstCallhistoryAdapterHolder {

	public TextView nameText;

	public TextView numberText;

	public TextView timeText;

	public Button titleIV;

	public TextView durationText;

	public ImageView typeImg;
}

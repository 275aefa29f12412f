/*
 * Builds the app-update prompt dialog: the Builder collects an update listener and a close
 * listener, and create() inflates the layout with the Dialog style and wires both buttons to them.
 * Both listeners must be set before the user taps a button. The message is the update text saved
 * in preferences, or a fixed prompt when none is saved.
 */
package com.meldanix.cst.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldanix.cst.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private DialogInterface.OnClickListener updateButtonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setUpdateButton(DialogInterface.OnClickListener listener) {
			this.updateButtonClickListener = listener;
			return this;
		}

		public Builder setCloseButton(DialogInterface.OnClickListener listener) {
			this.closeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			// set the update button
			layout.findViewById(R.id.updateBut).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Passes the dialog itself and a fixed which of 1, so the listener can dismiss
					// it; a null listener here throws on click.
					updateButtonClickListener.onClick(dialog, 1);
				}
			});
			// set the close button
			layout.findViewById(R.id.closebut).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Also passes which = 1, so the two buttons are told apart only by which
					// listener runs.
					closeButtonClickListener.onClick(dialog, 1);
				}
			});
			TextView updateInfo = ((TextView) layout.findViewById(R.id.updateinfo));
			// Reads the text saved under CST_UPDATEINFO at create() time; a later change to it
			// does not reach an already built dialog.
			if (StringUtils.isNotEmpty(PreferencesUtils.getStringPreference(context,
					PreferencesUtils.CST_UPDATEINFO, ""))) {
				updateInfo.setText(PreferencesUtils
						.getStringPreference(context, PreferencesUtils.CST_UPDATEINFO, ""));
			} else {
				updateInfo.setText("发现新版本，请点击更新。");
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}

/*
 * Non-cancelable dialog that shows an icon, a message and buttons from the dialog_alert layout.
 * Its views are found in onCreate, which runs when the dialog is first created or shown, so
 * initDialog must be called after that point or its view fields are still null. initDialog then
 * fills in the message, picks the icon and wires the OK button.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoto.netbar.identification.R;

public class AlertInfoDialog extends Dialog {
	ImageView ivAlert;
	TextView alertTv;
	Button btnOk;
	Button btnCancel;
	private Context mBaseActivity;
	protected Dialog dialog;
	
	public AlertInfoDialog(Context context, int theme) {
		super(context, theme);
	}

	public AlertInfoDialog(Context context) {
		super(context, R.style.dialog);
	}

	protected AlertInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, as Dialog requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_alert);
		ivAlert = (ImageView) findViewById(R.id.iv_alert);
		alertTv = (TextView) findViewById(R.id.alert_tv);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	public Dialog initDialog(String message, boolean isAlert, String okString, final View.OnClickListener onClickListener) {
		if (message != null) {
			alertTv.setText(message);
		}

		// isAlert selects the warning icon; false selects the info icon.
		if (isAlert) {
			ivAlert.setImageResource(R.drawable.warning);
		} else {
			ivAlert.setImageResource(R.drawable.info_r);
		}

		// The label and click handler are set only for a non-null okString. The click dismisses
		// first and then calls onClickListener, which must be non-null.
		if(okString != null) {
			btnOk.setText(okString);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertInfoDialog.this.dismiss();
					onClickListener.onClick(v);
				}
			});
		}
		// Returns this dialog so the caller can chain show().
		return this;
	}
}

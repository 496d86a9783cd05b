/*
 * Shared base for alerts built from the dialog_common layout. Subclasses store their texts and
 * listeners and call showDialog from show. showDialog hides the title or message when it is null,
 * shows one or two buttons depending on the mode, and each button dismisses the dialog before
 * calling its listener. The Dialog it creates stays in a protected field so subclasses can query
 * it.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnoto.netbar.identification.R;

public abstract class AbstractBaseAlert {

	/**
	 * Accepted values for showDialog's buttonNum; any other value builds the dialog but never
	 * shows it.
	 */
	protected static final int BUTTON_MODE_OK = 1;
	protected static final int BUTTON_MODE_OK_CANCEL = 2;

	/**
	 * Used both to inflate the layout and as the owner context of the Dialog.
	 */
	private Context mBaseActivity;

	/**
	 * Null until showDialog first runs; each call replaces it with a new Dialog.
	 */
	protected Dialog dialog;

	public AbstractBaseAlert(Context mBaseActivity) {
		super();
		this.mBaseActivity = mBaseActivity;
	}

	protected void showDialog(String title, String message, int buttonNum,
			String okString, String cancelString,
			final OnPressOKButtonListener pressOKButtonListener,
			final OnPressCancelButtonListener pressCancelButtonListener) {
		View view = LayoutInflater.from(mBaseActivity).inflate(
				R.layout.dialog_common, null);
		TextView titleTextView = (TextView) view
				.findViewById(R.id.dialog_title);
		TextView messageTextView = (TextView) view
				.findViewById(R.id.dialog_message);
		Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		Button okButton = (Button) view.findViewById(R.id.dialog_sure);
		
		TextView line1=(TextView) view.findViewById(R.id.dialog_line1);
        TextView line2=(TextView) view.findViewById(R.id.dialog_line2);
        TextView line3=(TextView) view.findViewById(R.id.dialog_line3);

		dialog = new Dialog(mBaseActivity, R.style.blank_dialog);
		dialog.setContentView(view);
		// With both flags off, neither the back key nor an outside touch closes the dialog, so
		// only the buttons can dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// A null title hides the title view; separator line1 ends up hidden in either case, and
		// line2 is handled the same way for the message.
		if (title != null) {
			titleTextView.setText(title);
			line1.setVisibility(View.GONE);
		} else {
			titleTextView.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}

		if (message != null) {
			messageTextView.setText(message);
			line2.setVisibility(View.GONE);
		} else {
			messageTextView.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		
	    switch (buttonNum) {
        // One-button mode hides the cancel button and its separator line3; a null okString keeps
        // the layout's default label.
        case BUTTON_MODE_OK:
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            if (okString != null) {
                okButton.setText(okString);
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs with this dialog already closed, so
                    // it can open another dialog or finish the activity.
                    dialog.dismiss();
                    if (pressOKButtonListener != null) {
                        pressOKButtonListener.onOKButtonPressed();
                    }
                }
            });
            dialog.show();
            break;
        case BUTTON_MODE_OK_CANCEL:
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            if (okString != null) {
                okButton.setText(okString);
            }
            if (cancelString != null) {
                cancelButton.setText(cancelString);
            }
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (pressOKButtonListener != null) {
                    	pressOKButtonListener.onOKButtonPressed();
					}
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (pressCancelButtonListener != null) {
                    	pressCancelButtonListener.onCancelButtonPressed();
					}
                }
            });
            dialog.show();
            break;
        // Unknown modes skip show, leaving the built dialog undisplayed.
        default:
            break;
        }
	}

	public interface OnPressOKButtonListener {
		public void onOKButtonPressed();
	}

	public interface OnPressCancelButtonListener {
		public void onCancelButtonPressed();
	}

	public abstract void show();
}

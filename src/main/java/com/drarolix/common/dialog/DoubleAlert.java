/*
 * Alert whose title, message, button mode, labels and both listeners are all fixed in the
 * constructor and passed unchanged to showDialog. buttonMode must equal BUTTON_MODE_OK (1) or
 * BUTTON_MODE_OK_CANCEL (2); any other value displays nothing.
 */
package com.drarolix.common.dialog;

import android.app.Activity;

public class DoubleAlert extends AbstractBaseAlert {
	private String title;
	private String message;
	private int buttonMode;
	private String okName;
	private String cancelName;
	private AbstractBaseAlert.OnPressOKButtonListener pressOKButtonListener;
	private AbstractBaseAlert.OnPressCancelButtonListener pressCancelButtonListener;

	public DoubleAlert(Activity activity, String title,
			String message, int buttonMode, String okName, String cancelName,
			AbstractBaseAlert.OnPressOKButtonListener pressOKButtonListener,
			AbstractBaseAlert.OnPressCancelButtonListener pressCancelButtonListener) {
		super(activity);
		this.title = title;
		this.message = message;
		this.buttonMode = buttonMode;
		this.okName = okName;
		this.cancelName = cancelName;
		this.pressOKButtonListener = pressOKButtonListener;
		this.pressCancelButtonListener = pressCancelButtonListener;
	}

	@Override
	public void show() {
		// Each call builds a new Dialog from the stored values.
		showDialog(title, message, buttonMode, okName, cancelName,
				pressOKButtonListener, pressCancelButtonListener);
	}

}

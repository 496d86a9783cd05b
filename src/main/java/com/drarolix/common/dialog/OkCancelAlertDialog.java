/*
 * Two-button confirm alert. Each constructor stores a message, an OK label, an OK listener and
 * optionally a title and a cancel listener. show calls showDialog in BUTTON_MODE_OK_CANCEL with a
 * fixed cancel label. A title left null hides the title view, and a cancel listener left null
 * makes cancel only dismiss the dialog.
 */
package com.drarolix.common.dialog;

import android.app.Activity;
import android.content.Context;

public class OkCancelAlertDialog extends AbstractBaseAlert{
    private String mMessage;
	private AbstractBaseAlert.OnPressOKButtonListener mOKListener;
    /**
     * Kept here because the base class holds its context privately, and getActivity needs to
     * return it.
     */
    private Context activity;
    private String title;
    private String ok;
    private AbstractBaseAlert.OnPressCancelButtonListener cancelButtonListener;

    public Context getActivity() {
		return activity;
	}
	public OkCancelAlertDialog(Context activity, String message, String ok,final OnPressOKButtonListener listener) {
        super(activity);
        this.activity=activity;
        mMessage = message;
        this.ok=ok;
        mOKListener = listener;
    }

	public OkCancelAlertDialog(Activity activity, String message, String ok,final OnPressOKButtonListener listener,final OnPressCancelButtonListener cancelButtonListener) {
        super(activity);
        this.activity=activity;
        mMessage = message;
        this.ok=ok;
        mOKListener = listener;
        this.cancelButtonListener=cancelButtonListener;
    }
    public OkCancelAlertDialog(Context activity, String title, String message, String ok,final OnPressOKButtonListener listener,final OnPressCancelButtonListener cancelButtonListener) {
        super(activity);
        this.activity=activity;
        this.title=title;
        mMessage = message;
        this.ok=ok;
        mOKListener = listener;
        this.cancelButtonListener=cancelButtonListener;
    }
    @Override
    public void show() {

        // A null ok keeps the layout's default OK label.
        showDialog(title, mMessage, BUTTON_MODE_OK_CANCEL, ok, "取消",
                mOKListener, cancelButtonListener);
    }

    public boolean isShow(){
        // Reports false before the first show because dialog is still null; afterwards it reflects
        // the most recently built dialog.
        return dialog!=null?dialog.isShowing():false;
    }

}

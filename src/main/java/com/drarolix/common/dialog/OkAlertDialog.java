/*
 * One-button alert with no title. show passes the message, listener and OK label to showDialog in
 * BUTTON_MODE_OK. The setters change values that are read at the next show.
 */
package com.drarolix.common.dialog;

import android.content.Context;

/**
 * 信息提示框只有一个按钮
 * 
 */
public class OkAlertDialog extends AbstractBaseAlert {
	private String mMessage;
	/**
	 * May be null; the OK button then only dismisses the dialog.
	 */
	private OnPressOKButtonListener mOKListener;
    /**
     * Left null by the two-argument-message constructor, in which case show uses the default OK
     * label.
     */
    private String okStr;

	/**
	 * 对信息框的OK按钮进行控制
	 * 
	 * @param context
	 * @param message
	 *            信息内容
	 * @param listener
	 *            用户对信息框ok按钮的监听
	 */
	public OkAlertDialog(final Context context, String message,
			final OnPressOKButtonListener listener) {
		super(context);
		mMessage = message;
		mOKListener = listener;
	}
	/**
	 * 对信息框的OK按钮进行控制
	 *
	 * @param context
	 * @param message
	 *            信息内容
	 * @param listener
	 *            用户对信息框ok按钮的监听
	 */
	public OkAlertDialog(final Context context, String message,String okStr,
						 final OnPressOKButtonListener listener) {
		super(context);
		mMessage = message;
		mOKListener = listener;
		this.okStr = okStr;
	}
	
	public String getOkStr() {
		return okStr;
	}
	public void setOkStr(String okStr) {
		this.okStr = okStr;
	}
	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public OnPressOKButtonListener getmOKListener() {
		return mOKListener;
	}

	public void setmOKListener(OnPressOKButtonListener mOKListener) {
		this.mOKListener = mOKListener;
	}

	@Override
	public void show() {
		// The cancel label and a null cancel listener are passed only to fill the signature;
		// one-button mode hides the cancel button.
		showDialog(null, mMessage, BUTTON_MODE_OK, okStr==null?"确定":okStr, "取消",
				mOKListener, null);
	}

}

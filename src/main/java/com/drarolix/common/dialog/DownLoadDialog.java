/*
 * Non-cancelable dialog holding a NumberProgressBar and a file-size text from the dialog_download
 * layout. Both getters return views that are looked up in onCreate, so they return null until the
 * dialog has been created, normally by its first show.
 */
package com.drarolix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.melnoto.netbar.identification.R;
import com.view.progressbar.NumberProgressBar;

public class DownLoadDialog extends Dialog {
	private NumberProgressBar pb;
	private TextView sizeTv;

	public DownLoadDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public DownLoadDialog(Context context) {
		super(context, R.style.dialog);
	}

	public DownLoadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The title feature must be removed before setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// Outside-touch cancelling also requires the dialog to be cancelable, so this blocks both
    	// the back key and outside touches.
    	setCancelable(false);
    	setContentView(R.layout.dialog_download);
    	pb = (NumberProgressBar) findViewById(R.id.pb);
    	sizeTv = (TextView) findViewById(R.id.file_size_tv);
    }
	
	public NumberProgressBar getPb() {
		return pb;
	}

	public TextView getSizeTv() {
		return sizeTv;
	}
	


}

/*
 * Shows a full-screen TextView when this activity opens, with the JPush notification title and
 * alert text taken from the launching intent's extras. If there is no intent, the placeholder text
 * stays.
 */
package com.melnoto.netbar.identification.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText("用户自定义打开的Activity");
        if(this.getIntent()!=null){
            Bundle bundle=this.getIntent().getExtras();
            String title=null;
            String content=null;

            if(bundle!=null){
                title=bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                content=bundle.getString(JPushInterface.EXTRA_ALERT);
            }
            // When the intent has no extras bundle, or a key is absent, string concatenation
            // prints the null value, e.g. "Title : null  Content : null".
            tv.setText("Title : " + title + "  " +"Content : " + content );
        }
        // No layout is set beforehand, so addContentView alone supplies the whole screen, with the
        // text view sized to match the parent in both directions.
        addContentView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}

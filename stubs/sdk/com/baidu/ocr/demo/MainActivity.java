package com.baidu.ocr.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Baidu OCR SDK's demo screen: a plain screen with its title. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("文字识别");
        setContentView(title);
    }
}

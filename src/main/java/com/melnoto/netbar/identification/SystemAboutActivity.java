/*
 * Shows the settings "About" screen, wiring the title bar and the rows in initView and then
 * filling in the app version. Taps on most rows come back to this activity's onClick, which opens
 * one of two fixed pages in the in-app web view or starts the guide screen. The contact row dials
 * a fixed number through its own listener. onResume and onPause forward to the analytics agent so
 * time on this page is tracked.
 */
package com.melnoto.netbar.identification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarolix.activity.AppWebViewActivity;
import com.drarolix.base.TActivity;
import com.drarolix.lfutils.TitleBuilder;
import com.drarolix.util.YUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名：设置——关于
 *
 */
public class SystemAboutActivity extends TActivity implements View.OnClickListener {
    private TextView tvVersion;
    private TextView tv_new;
    private LinearLayout llJieShao;
    private LinearLayout llNewVersion;
    private LinearLayout llProtocol;
    private LinearLayout llGuide;
    private LinearLayout llQrcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_about);
        initView();
        // Must run after initView, because initView is where tvVersion is assigned; swapping the
        // two calls would throw a NullPointerException.
        tvVersion.setText(YUtils.GetVersion(this));
    }

    private void initView() {
        // The contact row has its own anonymous listener instead of this activity's onClick, so
        // its id needs no case in the switch below.
        findViewById(R.id.ll_contact_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = "400-000-0000";

                YUtils.dial(context, tel);
            }
        });
        // The close button finishes both the settings screen, reached through its static instance,
        // and this screen. The null check skips the first step when no settings screen instance is
        // set.
        new TitleBuilder(this).setBack()
                .setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingActivity.instance != null) {
                    SettingActivity.instance.finish();//关闭设置界面
                }
                SystemAboutActivity.this.finish();
            }
        })
                .setMiddleTitleText("关于陕西文化实名上网APP");

        // Each of these rows registers this activity as its listener, so a tap on one only does
        // something if its id has a case in onClick.
        tvVersion = (TextView) findViewById(R.id.tv_system_version);
        llJieShao = (LinearLayout) findViewById(R.id.ll_jieshao);
        llJieShao.setOnClickListener(this);
        llNewVersion = (LinearLayout) findViewById(R.id.ll_new_version);
        llNewVersion.setOnClickListener(this);
        llProtocol = (LinearLayout) findViewById(R.id.ll_protocol);
        llProtocol.setOnClickListener(this);
        llGuide = (LinearLayout) findViewById(R.id.ll_guide);
        llGuide.setOnClickListener(this);
        llQrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        llQrcode.setOnClickListener(this);
        tv_new = (TextView) findViewById(R.id.tv_system_about_new);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.ll_protocol:
                Intent in = new Intent(this, AppWebViewActivity.class);
                in.putExtra("url", "http://app.service.example:2009//phone_fw_ht.html");
                startActivity(in);
                break;
            case R.id.ll_guide:
                Intent intent = new Intent(this, GuidingActivity.class);
                intent.putExtra("fromMe", true);
                startActivity(intent);
                break;
            case R.id.ll_qrcode:
                Intent qrcode = new Intent(this, AppWebViewActivity.class);
                qrcode.putExtra("url", "http://app.service.example:2009//nsph/sys/qrcode");
                // Only the QR code page also sets share=true on the web view intent; the protocol
                // page passes just the url.
                qrcode.putExtra("share", true);
                startActivity(qrcode);
                break;
        }

    }

    /**
     * Paired with onPause so the analytics agent sees when this page comes to the front and when
     * it leaves. Each override calls the superclass first.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

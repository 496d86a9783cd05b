package com.drarolix.zbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.drarolix.base.TActivity;
import com.drarolix.lfutils.TitleBuilder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnoto.netbar.identification.QrLoginActivity;
import com.melnoto.netbar.identification.R;
import com.melnoto.netbar.identification.model.QrCodeBean;

import java.io.IOException;

/**
 * QR scanner: shows the camera preview and decodes every preview frame (NV21) with zxing. A café
 * PC's code is the JSON of QrCodeBean; a good one opens QrLoginActivity with "qrObj" and ends the
 * scanner with RESULT_OK, any other text is refused with a toast and scanning goes on.
 */
public class ZbarNewActivity extends TActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** The live scanner, finished by AlertInfoActivity before it opens the deposit payment. */
    public static ZbarNewActivity instance;

    private SurfaceHolder holder;
    private boolean surfaceReady;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    /** The last refused text: a code kept in view is refused once, not on every frame. */
    private String lastRefused;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZbarNewActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ZbarNewActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_scan);
        instance = this;
        new TitleBuilder(this).setBack().setMiddleTitleText("扫一扫");
        holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showToast("无法打开相机");
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        // The back camera's sensor lies at 90°: turn the preview with the screen.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        camera.setDisplayOrientation((450 - rotation * 90) % 360);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame smaller than the reported preview size can't be read: wait for the next one.
        if (data == null || data.length < size.width * size.height) {
            return;
        }
        String text = decode(data, size.width, size.height);
        if (text == null) {
            return;
        }
        QrCodeBean bean = parse(text);
        if (bean == null) {
            if (!text.equals(lastRefused)) {
                lastRefused = text;
                showToast("无效二维码请重新扫码");
            }
            return;
        }
        camera.setPreviewCallback(null);
        startActivity(new Intent(this, QrLoginActivity.class).putExtra("qrObj", bean));
        setResult(RESULT_OK);
        finish();
    }

    /** The text of the QR code in the NV21 frame, or null when there is none. */
    private String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The café PC's code in the text, or null when the text is not one. */
    private static QrCodeBean parse(String text) {
        QrCodeBean bean;
        try {
            bean = JSON.parseObject(text, QrCodeBean.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (bean == null || TextUtils.isEmpty(bean.getQRID()) || TextUtils.isEmpty(bean.getBarID())) {
            return null;
        }
        if (!"jfsys".equals(bean.getFlag()) && !"jgsys".equals(bean.getFlag())) {
            return null;
        }
        return bean;
    }
}

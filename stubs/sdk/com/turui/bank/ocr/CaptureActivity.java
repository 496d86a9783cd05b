package com.turui.bank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.idcard.TengineID;

/**
 * Stand-in for the TR OCR engine's scan screen: the engine's licence has run out, so it scans
 * nothing and finishes at once with RESULT_SCAN_CANCLE (= RESULT_CANCELED) and an empty intent.
 */
public class CaptureActivity extends Activity {
    public static final int RESULT_SCAN_CANCLE = RESULT_CANCELED;
    public static final int RESULT_SCAN_BANK_OK = 2;
    public static final int RESULT_SCAN_IDCAD_OK = 3;

    public static TengineID tengineID;
    public static String ShowCopyRightTxt;
    public static Bitmap SmallBitmap;
    public static Bitmap TakeBitmap;
    public static Rect rect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_SCAN_CANCLE, new Intent());
        finish();
    }
}

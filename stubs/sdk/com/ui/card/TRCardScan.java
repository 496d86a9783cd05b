package com.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.idcard.TengineID;

/**
 * Stand-in for the TR OCR engine's photo screen: the engine's licence has run out, so it reads
 * nothing and finishes at once with RESULT_GET_CARD_CANCLE and an empty intent.
 */
public class TRCardScan extends Activity {
    public static final int RESULT_GET_CARD_OK = 4;
    public static final int RESULT_GET_CARD_CANCLE = 5;

    public static boolean isOpenProgress;
    public static String ShowCopyRightTxt;
    public static Bitmap HeadImgBitmap;
    public static Bitmap TakeBitmap;
    private static TengineID engineType;

    public static void SetEngineType(TengineID type) {
        engineType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_GET_CARD_CANCLE, new Intent());
        finish();
    }
}

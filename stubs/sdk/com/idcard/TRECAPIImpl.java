package com.idcard;

import android.content.Context;

import java.io.Serializable;

/**
 * Stand-in for the TR OCR engine, a time-limited licence that has run out: TR_StartUP always
 * answers TR_TIME_OUT, whatever the key, so the engine never starts and every call fails plainly
 * (TR_FAIL, no text, no head image). Serializable, as the app passes it as an intent extra.
 */
public class TRECAPIImpl implements Serializable {

    public TStatus TR_StartUP(Context context, String key) {
        return TStatus.TR_TIME_OUT;
    }

    public TStatus TR_ClearUP() {
        return TStatus.TR_OK;
    }

    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_SetSupportEngine(TengineID engine) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_LoadImage(String path) {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_FreeImage() {
        return TStatus.TR_FAIL;
    }

    public String TR_GetOCRStringBuf() {
        return null;
    }

    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return null;
    }

    public byte[] TR_GetHeadImgBuf() {
        return null;
    }

    public int TR_GetHeadImgBufSize() {
        return 0;
    }

    public String TR_GetCopyrightInfo() {
        return "";
    }

    public String TR_GetVersion() {
        return "";
    }

    public String TR_GetUseTimeString() {
        return "授权已过期";
    }
}

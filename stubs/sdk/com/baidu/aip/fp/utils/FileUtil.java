package com.baidu.aip.fp.utils;

import android.content.Context;

import java.io.File;

/** Stand-in for the Baidu face/OCR helper's file helper: the camera's photo file (the same as com.baidu.ocr.demo.FileUtil's). */
public class FileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

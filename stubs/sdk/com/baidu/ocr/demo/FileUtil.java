package com.baidu.ocr.demo;

import android.content.Context;

import java.io.File;

/** Stand-in for the Baidu OCR demo's file helper: the camera's photo file (the same as com.baidu.aip.fp.utils.FileUtil's). */
public class FileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

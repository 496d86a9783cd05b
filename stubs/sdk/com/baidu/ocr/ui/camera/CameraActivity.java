package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Baidu OCR SDK's camera screen: takes as its photo the newest image file in the
 * device's DCIM folder (and its subfolders) and copies it, with its words file ("<image>.txt"), to
 * the "outputFilePath" extra (and "<outputFilePath>.txt"), then RESULT_OK with "contentType"
 * echoed. No image there: RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The photo is picked at once, with no camera shown and no user action, unlike the SDK's
        // screen, which previews the camera and answers only after the user takes a shot.
        File photo = newestImage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), null);
        String output = getIntent().getStringExtra("outputFilePath");
        setResult(RESULT_CANCELED);
        if (photo != null) {
            try {
                copy(photo, new File(output));
                File words = new File(photo.getPath() + ".txt");
                File outputWords = new File(output + ".txt");
                if (words.isFile()) {
                    copy(words, outputWords);
                } else {
                    outputWords.delete();
                }
                setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private static File newestImage(File dir, File newest) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isDirectory()) {
                    newest = newestImage(file, newest);
                } else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private static void copy(File from, File to) throws IOException {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}

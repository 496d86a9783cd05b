package com.drarolix.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the app in its working folder on external storage.
 */
public class FileUtils {
    private static final String ROOT_NAME = "com.melnoto.netbar.identification";

    /**
     * The app's working folder on external storage.
     */
    static File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), ROOT_NAME);
    }

    public static void createRootDir() {
        getRootDir().mkdirs();
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Writes the bitmap as JPEG into the working folder under the name (".jpg" added; "_n" added
     * when a file of that name is already there, as when two saves fall in one millisecond) and
     * returns the file's path, also when writing failed.
     */
    public static String saveBitmap(Bitmap bmp, String name) {
        File dir = getRootDir();
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, name + "_" + n + ".jpg");
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file.getAbsolutePath();
    }
}

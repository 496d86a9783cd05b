/*
 * Extracts zip archives into a folder, reading from an app asset, an InputStream or a file path;
 * the path form checks that the file exists and hands its stream to the InputStream form. Each
 * entry name is joined to the target folder, and the entry is written only when isInsideDir finds
 * its canonical path inside that folder. Errors are printed; only the stream and path forms report
 * success as a boolean.
 */
package com.drarolix.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    private static  final String TAG = "ZipUtils";
    /**
     * This is the copy buffer for the asset version: 1024*1024 = 1048576 bytes.
     */
    private static final int BUFF_SIZE = 1024 * 1024; // 1M Byte

    /**
     * 将assets目录中的zip文件解压到指定路径
     *
     * @param context  Context
     * @param oldPath  String  assets中的zip文件名
     * @param newPath  String  解压后路径  如：xx:/bb/cc
     * @param isCover 是否覆盖
     */
    public static void unZip(Context context, String oldPath, String newPath,boolean isCover) {
        // With isCover false, files and folders that already exist are left as they are; with
        // true, files are rewritten.
        try {
            File f = new File(newPath);
            if (!f.exists()) {
                f.mkdirs();
            }

            InputStream is = context.getAssets().open(oldPath);
            ZipInputStream inZip = new ZipInputStream(is);
            ZipEntry zipEntry = inZip.getNextEntry();

            byte[] buffer = new byte[BUFF_SIZE];
            int n;
            while (zipEntry != null) {
                if(zipEntry.isDirectory()) {
                    f = new File(newPath+ File.separator+zipEntry.getName());
                    // An entry such as ../x resolves outside newPath and is skipped.
                    if(isInsideDir(newPath, f) && (isCover || !f.exists())){
                        f.mkdir();
                    }
                }else{
                    f = new File(newPath+ File.separator+zipEntry.getName());
                    if(isInsideDir(newPath, f) && (isCover || !f.exists())){
                        // The parent folders are made first: an archive need not list them.
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        // read returns bytes of the current entry only and stops at its end, so
                        // each file receives only its own data.
                        while ( (n = inZip.read(buffer)) > 0){
                            fos.write(buffer, 0, n);
                        }
                        fos.close();
                    }
                }
                zipEntry = inZip.getNextEntry();
            }
            inZip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 解压InputStream */
    public static boolean unZip(InputStream stream, String destFile) {
        try {
            ZipInputStream zipStream = new ZipInputStream(stream);

            ZipEntry entry = null;
            // getNextEntry closes the previous entry and moves to the next one; null ends the
            // loop.
            while ((entry = zipStream.getNextEntry()) != null) {
                String zipEntryName = entry.getName();

                Log.d(TAG, "unzipping file: " + zipEntryName);
                // Directory entries are not created here. Folders come from mkdirs on each file's
                // parent, so empty folders in the archive are not made.
                if (!entry.isDirectory()) {
                    Log.d(TAG, zipEntryName + "is a normal file");
                    File file = new File(destFile + File.separator
                            + zipEntryName);
                    // 跳过指向目标目录之外的条目
                    if (!isInsideDir(destFile, file)) {
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    // createNewFile does nothing if the file exists, and the FileOutputStream then
                    // truncates it, so existing files are always overwritten.
                    file.createNewFile();
                    // get the output stream of the file
                    FileOutputStream fileOutputStream = new FileOutputStream(
                            file);

                    // read (len) bytes into buffer
                    int len = 0;
                    // read bytes from zip file and write them
                    byte[] buffer = new byte[1024];
                    while ((len = zipStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }

                    // close the output stream
                    fileOutputStream.close();
                }
            }

            // close the ZipInputStream
            zipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure returns false, and files written before it stay on disk.
            return false;
        }
        return true;
    }

    /** 解压ZIP */
    public static boolean unZip(String zipFile, String destFile) {
        try {
            // A missing zip file returns false without trying to open it.
            if (!FileUtils.fileIsExists(zipFile)) {
                return false;
            }
            InputStream inputStream = new FileInputStream(zipFile);
            // If the open fails, the IOException is caught and false is returned. Otherwise the
            // stream is closed when the stream version closes its ZipInputStream on success.
            return unZip(inputStream, destFile);

        } catch (IOException e) {
        }
        return false;
    }

    /* 判断文件是否位于指定目录之内 */
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so a name like ../../a.txt ends up
        // above dir and fails the prefix test.
        String dir = new File(dirPath).getCanonicalPath();
        // The trailing separator stops a sibling folder such as /data/out2 from matching
        // /data/out.
        String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /* 递归删除文件或目录 */
    private static boolean deleteDir(File dir) {
        // Children are deleted first because File.delete removes only empty folders; the first
        // failure stops the walk and returns false.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}

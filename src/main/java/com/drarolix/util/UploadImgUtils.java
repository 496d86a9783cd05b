/*
 * Helps an Activity or Fragment get a photo and make it smaller. iniFilePath builds a timestamped
 * JPEG path, goCamera asks the camera app to write the photo there, and getImageFromGallery opens
 * a picker; each reports back under one of the two request codes. The caller then loads the file
 * with getCompressedBitmap, which samples the image down. compressImage re-encodes it as JPEG at
 * falling quality until it is small, and the rotate helpers turn a bitmap by 90 degrees.
 */
package com.drarolix.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class UploadImgUtils {
    /** 照相机 */
    public final static int REQUST_CODE_CAMERA = 0;
    /** 相册 */
    public final static int REQUEST_CODE_GALLERY = 1;

    /**
     * 起始默认拍照路径
     *
     * @param actvity
     * @return
     */
    public static String iniFilePath(Activity actvity) {
        // With no mounted external storage a toast is shown and null is returned, so callers must
        // check for null before passing the path to goCamera.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(actvity, "没有找到SD存储卡", Toast.LENGTH_SHORT).show();
            return null;
        }
        String filePath = null;
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/yourneed/Camera";
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            // The file name is the current time in milliseconds, so two calls in the same
            // millisecond return the same path.
            filePath = dirPath + "/" + System.currentTimeMillis() + ".jpg";
        } else {
            // mkdirs also creates the missing parent folders; its result is not checked.
            dirFile.mkdirs();
            filePath = dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        }
        return filePath;
    }

    /**
     * 调起拍照 在activity里面使用
     * @param act
     * @param path
     */
    public static void goCamera(Activity act, String path) {
        File out = new File(path);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera app writes the full-size image to this file URI, and the result arrives in
        // onActivityResult under REQUST_CODE_CAMERA.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        act.startActivityForResult(intent, REQUST_CODE_CAMERA);
    }

    /**
     * 调起拍照  在fragment里面使用
     * @param fragment
     * @param path
     */
    public static void goCamera(Fragment fragment, String path) {
        File out = new File(path);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // The request is started from the Fragment, so the result comes back to that fragment's
        // own onActivityResult.
        fragment.startActivityForResult(intent, REQUST_CODE_CAMERA);
    }

    /**
     * 调起相册 在Activity 里面使用
     * @param act
     */
    public static void getImageFromGallery(Activity act) {
        // The picked image comes back as the data URI of the result Intent under
        // REQUEST_CODE_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        act.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 调起相册 在frag 里面使用
     * @param fragment
     */
    public static void getImageFromGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * 质量压缩
     * @param image
     * @return
     */
    public static ByteArrayOutputStream compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // baos.size()/1024 uses integer division, so the loop runs only from 31 KB (31744 bytes)
        // up. Quality drops by 10 each pass and stops at 40, which is at most six re-encodes (90
        // down to 40), so the output can still be above 30 KB.
        while (baos.size() / 1024 > 30 && options > 40) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        return baos;
    }

    /**
     * 获取按屏幕尺寸采样压缩后的bitmap
     * @param act
     * @param photoPath
     * @return
     */
    public static Bitmap getCompressedBitmap(Activity act, String photoPath) {
        float maxW = act.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
        float maxH = act.getResources().getDisplayMetrics().heightPixels; // 屏幕高度
        Bitmap bitmap = null;
        try {
            // On screens wider than 640 px the bounds are 640 wide with the screen's ratio, e.g.
            // 1080x1920 gives 640 by 640/1080*1920 ≈ 1137.8. getSuitableBitmap replaces both
            // bounds with its own.
            if (maxW > 640) {
                bitmap = getSuitableBitmap(act, Uri.fromFile(new File(photoPath)), 640, 640 / maxW * maxH);
            } else {
                bitmap = getSuitableBitmap(act, Uri.fromFile(new File(photoPath)), (int) maxW, (int) maxH);
            }
        } catch (FileNotFoundException e) {
            // A missing file is only printed, and null is returned.
            e.printStackTrace();
        }
        return bitmap;
    }

    /* 获取到合适的bitmap 当有大图片过来的时候，不至于oom */
    public static Bitmap getSuitableBitmap(Activity act, Uri imageUri, float maxW, float maxH) throws FileNotFoundException {
        // 得到图片的宽，高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight and loads no
        // pixels.
        options.inJustDecodeBounds = true;
        Bitmap b = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(imageUri), null, options);
        int sampleSize;
        // 设置缩放比例
        options.inJustDecodeBounds = false;
        float outWidth = options.outWidth, outHeight = options.outHeight;
        // The target width is fixed at 640 and maxH is the image height scaled by the same ratio,
        // so the incoming maxW and maxH have no effect.
        maxW = 640;
        maxH = maxW / outWidth * outHeight; // 按比例缩放
        // For example, a 4000x3000 landscape image gives 4000/640 = 6.25, truncated to 6. A
        // 3000x4000 portrait image gives maxH = 640/3000*4000 ≈ 853.3 and 4000/853.3 + 1 = 4 + 1 =
        // 5.
        if (outWidth >= outHeight && outWidth > maxW) {
            sampleSize = (int) (options.outWidth / (maxW));
        } else if (outWidth < outHeight && outHeight > maxH) {
            sampleSize = (int) (options.outHeight / (maxH)) + 1;
        } else {
            sampleSize = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so both 6 and 5 end up as 4, a
        // quarter of each side.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        // 这些属性是设置解析出来的bitmap 便于内存衡量的
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 设置完之后，重新解析
        b = BitmapFactory.decodeStream(act.getContentResolver().openInputStream(imageUri), null, options);
        return b;
    }

    /**
     * 角度旋转（向左旋转）
     * @param bm
     * @param imageView
     * @return
     */
    public static Bitmap btimapTurnLeft(Bitmap bm, ImageView imageView) {
        if (bm == null)
            return null;
        // 获取图像的宽、高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置旋转角度
        Matrix matrix = new Matrix();
        // A negative angle turns the image counter-clockwise; width and height swap in the result,
        // which is also shown in imageView.
        matrix.postRotate(-90);
        // 重新生成图像
        Bitmap nbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        imageView.setImageBitmap(nbm);
        return nbm;
    }

    /**
     * 角度旋转（向右旋转）
     * @param bm
     * @param imageView
     * @return
     */
    public static Bitmap btimapTurnRight(Bitmap bm, ImageView imageView) {
        if (bm == null)
            return null;
        // 获取图像的宽、高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置旋转角度
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // 重新生成图像
        Bitmap nbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        imageView.setImageBitmap(nbm);
        return nbm;
    }

    /**
     * 图片设置角度
     * @param bm
     * @return
     */
    public static Bitmap toturn(Bitmap bm) {
        // Applies the same clockwise 90-degree turn as btimapTurnRight without updating a view; bm
        // must not be null here.
        Matrix mat = new Matrix();
        mat.postRotate(90); /* 翻转90度 */
        int width = bm.getWidth();
        int height = bm.getHeight();
        return Bitmap.createBitmap(bm, 0, 0, width, height, mat, true);
    }

    /**
     * 将图片旋转一定角度后返回，暂未实现，始终返回null
     * @param degree
     *            旋转角度
     * @param imageView
     * @return
     */
    private static Bitmap rotaingImageView(int degree, ImageView imageView) {
        return null;
    }
}

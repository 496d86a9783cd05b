package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu OCR SDK (a cloud OCR): the token is made from the two keys.
 * recognizeIDCard reads the card's words from the words file beside the photo ("<photo>.txt",
 * lines key=value) and lays each word on a standard ID-card layout scaled to the photo's size;
 * without a words file (or a readable photo) the image status is "unknown", with one "normal".
 * Answers are posted to the main looper.
 */
public class OCR {
    private static final String[] KEYS = {"name", "gender", "ethnic", "birthday", "address", "idNumber",
            "issueAuthority", "signDate", "expiryDate"};
    /** Left, top, width, height of each key's word, as fractions of the photo's width and height. */
    private static final float[][] BOXES = {
            {0.18f, 0.11f, 0.20f, 0.08f}, {0.18f, 0.24f, 0.06f, 0.08f}, {0.39f, 0.24f, 0.10f, 0.08f},
            {0.18f, 0.37f, 0.36f, 0.08f}, {0.18f, 0.50f, 0.42f, 0.22f}, {0.33f, 0.80f, 0.55f, 0.09f},
            {0.39f, 0.68f, 0.45f, 0.08f}, {0.39f, 0.82f, 0.22f, 0.08f}, {0.62f, 0.82f, 0.22f, 0.08f}};

    private static OCR instance;
    private AccessToken accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        final AccessToken token = new AccessToken(ak + "." + sk);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                accessToken = token;
                listener.onResult(token);
            }
        });
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        String photo = params.getImageFile().getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, bounds);
        Map<String, String> read = readWords(new File(photo + ".txt"));
        Map<String, Word> words = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            float[] box = BOXES[i];
            String text = read != null && read.containsKey(KEYS[i]) ? read.get(KEYS[i]) : "";
            words.put(KEYS[i], new Word(text, new Word.Location(Math.round(box[0] * bounds.outWidth),
                    Math.round(box[1] * bounds.outHeight), Math.round(box[2] * bounds.outWidth),
                    Math.round(box[3] * bounds.outHeight))));
        }
        String status = read != null && bounds.outWidth > 0 ? "normal" : "unknown";
        final IDCardResult result = new IDCardResult(params.getIdCardSide(), status, words);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private static Map<String, String> readWords(File file) {
        if (!file.isFile()) {
            return null;
        }
        Map<String, String> words = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    words.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return words;
    }
}

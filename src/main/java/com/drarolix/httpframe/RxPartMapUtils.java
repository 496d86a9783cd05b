package com.drarolix.httpframe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the text parts of the multipart requests.
 */
public class RxPartMapUtils {

    /**
     * A null value is sent as an empty text.
     */
    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}

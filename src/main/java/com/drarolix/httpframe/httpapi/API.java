package com.drarolix.httpframe.httpapi;

/**
 * The app server's base address.
 */
public class API {
    public static final String BASE_URL = "http://app.example:2009";

    /**
     * A server-relative path becomes an absolute URL on the app server; an absolute URL is
     * returned as it is.
     */
    public static String getFullUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return BASE_URL + "/" + path;
    }
}

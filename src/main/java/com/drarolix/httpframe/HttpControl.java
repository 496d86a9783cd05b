/*
 * getInstance creates the instance lazily under the class lock. StoreCookieJar turns each okhttp
 * Cookie into an HttpCookie on the way in and back on the way out. Before sending, it filters with
 * Cookie.matches.
 */
package com.drarolix.httpframe;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Owns the one OkHttpClient of the app and its cookie store. okhttp 3.14 core has no
 * JavaNetCookieJar, so a small CookieJar keeps the cookies in a java.net.CookieStore;
 * getCookieStore().removeAll() drops the session cookies.
 */
public class HttpControl {
    private static HttpControl instance;

    /**
     * A fresh CookieManager's store lives in memory, so cookies do not survive a process restart.
     */
    private final CookieStore cookieStore = new CookieManager().getCookieStore();
    /**
     * The client is built once, and ApiRequestService uses it for every request, so all requests
     * share this cookie jar.
     */
    private final OkHttpClient client;

    private HttpControl() {
        client = new OkHttpClient.Builder()
                .cookieJar(new StoreCookieJar())
                .build();
    }

    /**
     * getInstance is synchronized so two first callers on different threads cannot create two
     * clients with separate cookie stores.
     */
    public static synchronized HttpControl getInstance(Context context) {
        if (instance == null) {
            instance = new HttpControl();
        }
        return instance;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * The method is package-private, so only httpframe classes such as ApiRequestService reach the
     * client.
     */
    OkHttpClient getOkHttpClient() {
        return client;
    }

    private class StoreCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie c : cookies) {
                HttpCookie hc = new HttpCookie(c.name(), c.value());
                hc.setDomain(c.domain());
                hc.setPath(c.path());
                hc.setSecure(c.secure());
                hc.setHttpOnly(c.httpOnly());
                // session cookies (not persistent) live until removeAll or the process ends
                hc.setMaxAge(c.persistent()
                        ? Math.max(0, (c.expiresAt() - System.currentTimeMillis()) / 1000) : -1);
                // Each cookie is stored under the response URI. The max age set above is the
                // seconds left until expiresAt, floored at 0: 90500 ms left gives 90, and an
                // already expired cookie gets 0.
                cookieStore.add(url.uri(), hc);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            URI uri = url.uri();
            // Each stored cookie is rebuilt for okhttp. Only name, value, domain, path and the
            // secure flag carry over; httpOnly and expiry do not.
            for (HttpCookie hc : cookieStore.get(uri)) {
                // A leading dot is stripped, so ".example.com" becomes "example.com". A missing
                // domain falls back to the request host and a missing path to "/".
                Cookie.Builder b = new Cookie.Builder().name(hc.getName()).value(hc.getValue())
                        .domain(hc.getDomain() != null ? hc.getDomain().replaceFirst("^\\.", "") : url.host())
                        .path(hc.getPath() != null ? hc.getPath() : "/");
                if (hc.getSecure()) {
                    b.secure();
                }
                Cookie c = b.build();
                // matches re-checks domain, path and the secure flag against the request URL, so a
                // secure cookie is not sent over plain http.
                if (c.matches(url)) {
                    result.add(c);
                }
            }
            return result;
        }
    }
}

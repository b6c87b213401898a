/*
 * OkHttp calls saveFromResponse after responses and loadForRequest before requests; both are
 * synchronized on the jar so a host's name list and its cookie entries change together. Cookies
 * are keyed by the request host, e.g. PSCookie.<host>.sid for a cookie named sid, and the host's
 * cookie names sit comma-joined under PSCookie.<host>.
 */
package com.jalriria.playlinksdk.system.services.cookie_jar;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.PSNetworkCookie;

/**
 * The network clients' cookie jar: keeps the servers' cookies in the secure store, one entry per
 * host and cookie name plus a list of the names per host, and sends back those that match a
 * request and have not expired.
 */
public class PSNetworkCookieJar implements CookieJar {

    private static final String KEY_PREFIX = "PSCookie.";

    public final PSServicePersistence mServicePersistence;

    public PSNetworkCookieJar(PSServicePersistence servicePersistence) {
        mServicePersistence = servicePersistence;
    }

    private PSKeyValueStore getStore() {
        return mServicePersistence.getSecuredKeyValueStore();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // New names are merged with the stored ones; a repeated name overwrites its earlier cookie
        // and keeps its place in the list.
        LinkedHashSet<String> names = getCookieNames(url.host());
        for (Cookie cookie : cookies) {
            // Each cookie is filed under the request host, not its own domain attribute;
            // loadForRequest only accepts the entry when the store gives it back as a JSON string.
            getStore().setObjectForKey(KEY_PREFIX + url.host() + "." + cookie.name(), new PSNetworkCookie(cookie));
            names.add(cookie.name());
        }
        // The list is rewritten even when cookies is empty, which leaves its content unchanged.
        getStore().setObjectForKey(KEY_PREFIX + url.host(), TextUtils.join(",", names));
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Gson gson = new Gson();
        for (String name : getCookieNames(url.host())) {
            Object json = getStore().objectForKey(KEY_PREFIX + url.host() + "." + name);
            // Entries that are missing or not held as a string are skipped.
            if (json instanceof String) {
                Cookie cookie = gson.fromJson((String) json, PSNetworkCookie.class).toCookie();
                // Expired cookies are left out but not deleted, so they stay in the store and the
                // name list; matches checks domain, path and the secure flag against the URL.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    private LinkedHashSet<String> getCookieNames(String host) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        Object stored = getStore().objectForKey(KEY_PREFIX + host);
        // An empty stored string gives no names rather than one empty name.
        if (stored instanceof String && !((String) stored).isEmpty()) {
            names.addAll(Arrays.asList(((String) stored).split(",")));
        }
        return names;
    }
}

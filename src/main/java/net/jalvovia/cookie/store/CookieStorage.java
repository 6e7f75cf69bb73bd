/*
 * Holds in-memory cookies, keyed by host, for the cookie jar.
 */
package net.jalvovia.cookie.store;

import okhttp3.Cookie;

import java.util.HashMap;
import java.util.List;

public class CookieStorage {

    /**
     * 创建存储cookie的缓存
     */
    public final HashMap<String, List<Cookie>> cookies = new HashMap<>();
}

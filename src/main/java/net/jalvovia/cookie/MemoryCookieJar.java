package net.jalvovia.cookie;

import net.jalvovia.cookie.store.CookieStorage;
import net.jalvovia.cookie.store.CookieStore;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookies live only in memory, grouped by url.host(), and are lost when the store is dropped.
 */
public class MemoryCookieJar implements CookieJar, CookieStore {
    public CookieStorage store;

    public MemoryCookieJar(CookieStorage store) {
        // Rejected early, because every method dereferences the store.
        if (store == null) throw new IllegalArgumentException("cookieStore can not be null.");
        this.store = store;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = store.cookies.get(url.host());
        //添加到缓存中,注意Cookie的几个属性: name value expire path domain
        //增加一个Cookie到缓存中，如果Cookie本来已经存在就替换，否则就添加。
        //获得 同样name 的新旧 Cookie 集合,并删除旧 Cookie 集合
        List<Cookie> needRemove = new ArrayList<>();
        // Old cookies are collected first and then removed in one step, since removing while
        // iterating oldCookies would throw ConcurrentModificationException.
        for (Cookie newCookie : cookies) {
            for (Cookie oldCookie : oldCookies) {
                // Matching is on name alone, so a new cookie replaces every old one with that name.
                // Cookies with no match are simply appended.
                if (newCookie.name().equals(oldCookie.name())) {
                    needRemove.add(oldCookie);
                }
            }
        }
        oldCookies.removeAll(needRemove);
        //添加新的 Cookie 集合
        oldCookies.addAll(cookies);
    }

    /**
     * Returns a copy of the stored list, which saveFromResponse may change. A missing entry
     * is created and registered, so later additions land in the map.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = store.cookies.get(url.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            store.cookies.put(url.host(), cookies);
        }
        return new ArrayList<>(cookies);
    }
}

package net.jalvovia.cookie;

import net.jalvovia.cookie.store.CookieStorage;
import net.jalvovia.cookie.store.CookieStore;

import g.l;
import g.m;
import g.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookies live only in memory, grouped by url.d, and are lost when the store is dropped.
 */
public class MemoryCookieJar implements m, CookieStore {
    public CookieStorage store;

    public MemoryCookieJar(CookieStorage store) {
        // Rejected early, because every method dereferences the store.
        if (store == null) throw new IllegalArgumentException("cookieStore can not be null.");
        this.store = store;
    }

    @Override
    public void a(r url, List<l> cookies) {
        List<l> oldCookies = store.cookies.get(url.d);
        //添加到缓存中,注意Cookie的几个属性: name value expire path domain
        //增加一个Cookie到缓存中，如果Cookie本来已经存在就替换，否则就添加。
        //获得 同样name 的新旧 Cookie 集合,并删除旧 Cookie 集合
        List<l> needRemove = new ArrayList<>();
        // Old cookies are collected first and then removed in one step, since removing while
        // iterating oldCookies would throw ConcurrentModificationException.
        for (l newCookie : cookies) {
            for (l oldCookie : oldCookies) {
                // Matching is on a alone, so a new cookie replaces every old one with the same a.
                // Cookies with no match are simply appended.
                if (newCookie.a.equals(oldCookie.a)) {
                    needRemove.add(oldCookie);
                }
            }
        }
        oldCookies.removeAll(needRemove);
        //添加新的 Cookie 集合
        oldCookies.addAll(cookies);
    }

    /**
     * Returns the stored list itself. A missing entry is created and registered, so later
     * additions land in the map.
     */
    @Override
    public List<l> a(r url) {
        List<l> cookies = store.cookies.get(url.d);
        if (cookies == null) {
            cookies = new ArrayList<>();
            store.cookies.put(url.d, cookies);
        }
        return cookies;
    }
}

package net.jalvovia.cookie.store;

import g.l;

import java.util.HashMap;
import java.util.List;

public class CookieStorage {

    /**
     * 创建存储cookie的缓存
     */
    public final HashMap<String, List<l>> cookies = new HashMap<>();
}

package app.config.ads.local.helper;

/**
 * One entry of the remote ad config, filled by the splash screen from the JSON keys of the same
 * names. check_ad names the ad network ("admob" or "fb"); the other strings are ad ids.
 */
public class AdConfig {
    /**
     * MyApplication.loadAdItems reads check_native and native_url from the first entry only. It
     * fetches native_url only when check_native is true.
     */
    public boolean check_native;
    public String packagename;
    public String native_url;
    public String check_ad;
    public String admob_appid;
    public String admob_interid;
    public String fbinter1;
    public String fbinter2;
    public String fbinter3;
    public String fbinter4;
    public String fbinter5;
    public String fbnative_banner1;
    public String fbnative_banner2;
    public String fbnative_banner3;
    public String fbnative_banner4;
    public String fbnative_banner5;
    public String fbnative_banner6;
    public String fbnative_banner7;
    public String fbnative1;
    public String fbnative2;
    public String fbnative3;
    public String fbnative4;
}

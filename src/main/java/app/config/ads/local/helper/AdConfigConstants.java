package app.config.ads.local.helper;

/**
 * Built-in AdMob settings (Google's published sample ad units), used where the remote config has
 * no AdMob id.
 */
public class AdConfigConstants {
    public static boolean admobEnabled = true;
    public static String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    /**
     * FbNativeAdListener shows this banner unit in place of a Facebook native ad that failed to
     * load.
     */
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
}

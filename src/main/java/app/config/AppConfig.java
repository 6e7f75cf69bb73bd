/*
 * Two static fields that are shared by the whole app: a list of pending URLs and a media type
 * string.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

  public static List<String> pendingUrls = new ArrayList<>();

  public static String mediaType = "video";

}

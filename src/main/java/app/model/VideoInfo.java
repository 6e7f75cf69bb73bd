/*
 * Video metadata shown by the download dialog: a display name, a site label and one item per
 * format.
 */
package app.model;

import java.util.List;

public class VideoInfo {
    public List<VideoItem> items;
    public String name;
    public String website;
}

/*
 * One downloadable format: its URL, used for size lookup and download, and a quality label.
 */
package app.model;

public class VideoItem {
    public String url;
    public String quality;
}

package app.bookmark;

/**
 * Holds the fragment so listeners it creates can reach the bookmark list and manager.
 */
public class BookmarkTouchListener extends d.e.a.c.a.e.b_2 {
    public final BookmarkFragment fragment;

    public BookmarkTouchListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }
}

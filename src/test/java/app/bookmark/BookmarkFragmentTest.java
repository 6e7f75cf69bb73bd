/*
 * Robolectric tests drive BookmarkAndHistoryActivity through the BookmarkScreen helpers. Each test
 * seeds sites through ItemDao, opens the screen, and taps or long-presses grid cells and dialog
 * options. It then checks the stored rows, the adapter count and the latest toast. Grid positions
 * are offset by one, because whenever sites exist the adapter's count includes a header ahead of
 * them.
 */
package app.bookmark;

import static app.bookmark.BookmarkScreen.confirmBookmark;
import static app.bookmark.BookmarkScreen.open;
import static app.bookmark.BookmarkScreen.openedUrl;
import static app.bookmark.BookmarkScreen.pick;
import static app.bookmark.BookmarkScreen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.dao.ItemDao;
import video.download.entity.VideoSiteEntry;

/** The video sites tab of the bookmarks screen: the grid, adding, opening, deleting and editing a site. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkFragmentTest {
    /**
     * Reads and writes the bookmark rows directly, so a test can seed sites before the screen
     * opens and then check what the screen saved.
     */
    private ItemDao sites;

    @Before
    public void setUp() {
        // Tests seed rows and count them, so each one starts from a reset database.
        BookmarkScreen.resetDatabase();
        sites = new ItemDao(RuntimeEnvironment.getApplication());
    }

    private BookmarkFragment sitesTab(BookmarkAndHistoryActivity screen) {
        // The sites tab is the first of the activity's fragments, shown on page 0 of the view
        // pager.
        return (BookmarkFragment) screen.fragments[0];
    }

    @Test
    public void savedSitesShowInAGridUnderAHeaderAndATapOpensOne() {
        sites.save(new VideoSiteEntry("Vimeo", "https://vimeo.com"));
        sites.save(new VideoSiteEntry("Example", "https://example.com"));
        BookmarkAndHistoryActivity screen = open();
        BookmarkFragment tab = sitesTab(screen);

        assertEquals(0, screen.viewPager.getCurrentItem());
        assertEquals(3, ((GridLayoutManager) tab.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("header and two sites", 3, tab.adapter.getItemCount());
        // The site is found by url rather than by an assumed stored order, and 1 is added to skip
        // the header cell.
        touch(tab.recyclerView, 1 + tab.bookmarks.indexOf(sites.queryById("https://example.com")), false);
        assertEquals("https://example.com", openedUrl(screen));
    }

    @Test
    public void withNoSitesTheScreenSwitchesToHistory() {
        BookmarkAndHistoryActivity screen = open();

        // With nothing saved, the pager opens on page 1 and the sites adapter shows no header
        // either.
        assertEquals(1, screen.viewPager.getCurrentItem());
        assertEquals("no header", 0, sitesTab(screen).adapter.getItemCount());
    }

    @Test
    public void addSavesANewSiteAndReloadsTheGrid() {
        BookmarkAndHistoryActivity screen = open();
        screen.findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirmBookmark("Vimeo", "https://vimeo.com");

        assertFalse(dialog.isShowing());
        assertEquals("Vimeo", sites.queryById("https://vimeo.com").name);
        assertEquals(1, sitesTab(screen).adapter.getItemCount());
    }

    @Test
    public void addRefusesAnEmptyTitleAnEmptyAddressAndASavedAddress() {
        sites.save(new VideoSiteEntry("Vimeo", "https://vimeo.com"));
        BookmarkAndHistoryActivity screen = open();
        screen.findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // All three inputs are tried in turn on the same dialog, and each toast is checked before
        // the next try; a refused input leaves the dialog open so it can be tried again.
        confirmBookmark("", "https://example.com");
        assertEquals(screen.getString(R.string.title_not_null), ShadowToast.getTextOfLatestToast());
        confirmBookmark("Example", "");
        assertEquals(screen.getString(R.string.url_not_null), ShadowToast.getTextOfLatestToast());
        confirmBookmark("Other", "https://vimeo.com");
        assertEquals(screen.getString(R.string.url_exist), ShadowToast.getTextOfLatestToast());

        assertTrue("the dialog stays open", dialog.isShowing());
        assertNull(sites.queryById("https://example.com"));
        assertEquals("Vimeo", sites.queryById("https://vimeo.com").name);
    }

    @Test
    public void longPressDeleteAsksAndThenRemovesTheSite() {
        sites.save(new VideoSiteEntry("Vimeo", "https://vimeo.com"));
        sites.save(new VideoSiteEntry("Example", "https://example.com"));
        BookmarkAndHistoryActivity screen = open();
        BookmarkFragment tab = sitesTab(screen);

        // Cell 2 is the second site after the header; its url is read back from bookmarks because
        // the test does not fix the stored order.
        touch(tab.recyclerView, 2, true);
        String pressed = tab.bookmarks.get(1).url;
        // Option 0 of the long-press menu is delete. It only opens a confirmation, so the row is
        // still stored until the positive button is pressed.
        pick(0);
        assertEquals("asked first", 2, sites.queryAll().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BookmarkScreen.idle();

        assertNull(sites.queryById(pressed));
        assertEquals("header and the other site", 2, tab.adapter.getItemCount());
    }

    @Test
    public void longPressEditSavesTheNewNameAndAddress() {
        sites.save(new VideoSiteEntry("Vimeo", "https://vimeo.com"));
        BookmarkAndHistoryActivity screen = open();
        BookmarkFragment tab = sitesTab(screen);

        touch(tab.recyclerView, 1, true);
        // Option 1 is edit. Its dialog takes the new name and address, and tapping the cell
        // afterwards proves the new address is the one opened.
        pick(1);
        confirmBookmark("Vimeo TV", "https://vimeo.com/watch");

        assertEquals("Vimeo TV", tab.bookmarks.get(0).name);
        touch(tab.recyclerView, 1, false);
        assertEquals("https://vimeo.com/watch", openedUrl(screen));
    }

    @Test
    public void editRefusesWhenTheAddressAndTheNameAreSaved() {
        sites.save(new VideoSiteEntry("Vimeo", "https://vimeo.com"));
        sites.save(new VideoSiteEntry("Example", "https://example.com"));
        BookmarkAndHistoryActivity screen = open();
        BookmarkFragment tab = sitesTab(screen);

        touch(tab.recyclerView, 1 + tab.bookmarks.indexOf(sites.queryById("https://vimeo.com")), true);
        pick(1);
        // Giving the edited site both the name and the address of the other saved site is refused
        // with url_exist, and the edited row keeps its old host and name.
        confirmBookmark("Example", "https://example.com");

        assertEquals(screen.getString(R.string.url_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("https://vimeo.com", sites.queryById("https://vimeo.com").host);
        assertEquals("Vimeo", sites.queryById("https://vimeo.com").name);
    }
}

/*
 * Tests the history tab of the bookmarks screen using two entries saved through DatabaseHelper
 * before the screen opens. setUp clears the helper singleton first so the saved history belongs to
 * this test alone, and an ItemDao over the same application reads the sites the tab saves. row()
 * selects tab 1, idles the looper and returns the laid-out row showing the given text, or null.
 * Tests click a row or its delete or save icon, then check the database, both tabs' adapters and
 * the toast.
 */
package app.bookmark;

import static app.bookmark.BookmarkScreen.open;
import static app.bookmark.BookmarkScreen.openedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.activity.BookmarkAndHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.dao.ItemDao;
import video.download.db.DatabaseHelper;
import video.download.entity.SearchHistoryEntry;
import video.download.entity.VideoSiteEntry;

/** The history tab of the bookmarks screen: the browser's history, opening, deleting and saving an entry. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private DatabaseHelper database;
    private ItemDao sites;

    @Before
    public void setUp() {
        // Must run before getInstance, so that the entries below go into the database the screen
        // reads.
        BookmarkScreen.resetDatabase();
        database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        sites = new ItemDao(RuntimeEnvironment.getApplication());
        // One entry is an address and one is plain search text. Both are listed as history rows.
        database.saveHistory(new SearchHistoryEntry("https://vimeo.com"));
        database.saveHistory(new SearchHistoryEntry("cats"));
    }

    /** The screen with its history tab chosen, and the row of the entry shown there. */
    private View row(BookmarkAndHistoryActivity screen, String text) {
        // Selecting the tab lays out its rows. Idling lets the selection and layout finish.
        screen.tabLayout.getTabAt(1).select();
        BookmarkScreen.idle();
        HistoryFragment tab = (HistoryFragment) screen.fragments[1];
        // Only attached children are searched, so a removed entry gives null.
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            View row = tab.recyclerView.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.text_history)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void historyListsTheBrowsersEntriesAndATapOpensOne() {
        BookmarkAndHistoryActivity screen = open();

        // Both entries saved in setUp are listed.
        assertEquals(2, ((HistoryFragment) screen.fragments[1]).adapter.getItemCount());
        assertNotNull(row(screen, "cats"));
        row(screen, "https://vimeo.com").performClick();
        // A tap opens the browser with the row's text as its URL extra.
        assertEquals("https://vimeo.com", openedUrl(screen));
    }

    @Test
    public void deleteRemovesTheEntry() {
        BookmarkAndHistoryActivity screen = open();
        row(screen, "cats").findViewById(R.id.img_delete).performClick();
        BookmarkScreen.idle();

        // The delete icon removes the entry from the database and from the adapter.
        assertEquals(1, database.getHistories().size());
        assertEquals(1, ((HistoryFragment) screen.fragments[1]).adapter.getItemCount());
        assertNull(row(screen, "cats"));
    }

    @Test
    public void saveStoresTheEntryAsASiteAndTheSitesTabReloads() {
        BookmarkAndHistoryActivity screen = open();
        row(screen, "https://vimeo.com").findViewById(R.id.img_save).performClick();
        BookmarkScreen.idle();

        assertEquals(screen.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The site is stored under the row's text, which serves both as its key and as its name.
        assertEquals("https://vimeo.com", sites.queryById("https://vimeo.com").name);
        // The sites tab reloads after the save and shows the one new site.
        assertEquals(1, ((BookmarkFragment) screen.fragments[0]).adapter.getItemCount());
    }

    @Test
    public void saveIsRefusedWhenTheAddressAndTheNameAreSaved() {
        // A site whose address and name both match the history entry "cats".
        sites.save(new VideoSiteEntry("cats", "cats"));
        BookmarkAndHistoryActivity screen = open();
        row(screen, "cats").findViewById(R.id.img_save).performClick();
        BookmarkScreen.idle();

        assertEquals(screen.getString(R.string.url_exist), ShadowToast.getTextOfLatestToast());
        // The refused save adds no second site.
        assertEquals(1, sites.queryAll().size());
        assertEquals("header and one site", 2, ((BookmarkFragment) screen.fragments[0]).adapter.getItemCount());
    }
}

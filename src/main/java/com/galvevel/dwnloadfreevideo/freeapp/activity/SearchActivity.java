package com.galvevel.dwnloadfreevideo.freeapp.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevel.dwnloadfreevideo.freeapp.R;
import com.galvevel.dwnloadfreevideo.freeapp.base.DefaultBaseActivity;

import java.util.ArrayList;

import app.config.AppConfig;
import app.dialog.DownloadDialog;
import app.dialog.DownloadTipsDialog;
import app.listeners.BookmarkClickListener;
import app.listeners.SiteSelectClickListener;
import app.model.VideoInfo;
import app.model.VideoItem;
import video.download.DownloadFileStore;
import video.download.DownloadManager;
import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;
import video.download.entity.SearchHistoryEntry;

/**
 * The browser. It opens a url, a site or search text, keeps what is typed as search history,
 * collects the page's video resources that match AppConfig.pendingUrls and downloads the one the
 * user picks in the download dialog.
 */
public class SearchActivity extends DefaultBaseActivity implements DownloadDialog.DownloadListener {
    /**
     * Typed text without "http" is searched for with this prefix.
     */
    public String urlPrefix = "https://www.google.com/search?q=";
    /**
     * The trimmed text last passed to openInput, or the URL extra. openInput sets it even for
     * blank text before returning.
     */
    public String inputUrl;
    public TextView urlField;
    public View bookmarkPanel;
    public RecyclerView bookmarkList;
    public BookmarkAdapter bookmarkAdapter;
    public ArrayList<SearchHistoryEntry> histories = new ArrayList<>();
    public WebView webView;
    public VideoClient webClient;
    /**
     * The videos found on the current page; emptied when a page starts loading.
     */
    public VideoInfo videoInfo = newVideoInfo();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        urlField = (TextView) findViewById(R.id.url_field);
        bookmarkPanel = findViewById(R.id.bookmark_panel);
        bookmarkList = (RecyclerView) findViewById(R.id.bookmark_list);
        bookmarkList.setLayoutManager(new LinearLayoutManager(this));
        bookmarkAdapter = new BookmarkAdapter();
        bookmarkList.setAdapter(bookmarkAdapter);

        webView = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are on so that pages built by script work. The resources
        // those pages request still pass through onLoadResource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webClient = new VideoClient();
        // VideoClient is where video resources are detected. Another client would stop the
        // detection.
        webView.setWebViewClient(webClient);

        urlField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches GO from the soft keyboard or Enter from a hardware keyboard. event can
                // be null for IME actions. Only ACTION_DOWN counts, so one key press opens the
                // text once.
                if (actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    openInput(urlField.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The history shows while the address field is being edited: when it gets the focus, and
        // on a tap when it has the focus already (as it keeps it after a page was opened).
        urlField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showBookmarks();
                }
            }
        });
        urlField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookmarks();
            }
        });
        findViewById(R.id.btn_search_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        });

        // A URL handed in by the caller is opened directly. Unlike typed text, it is not saved to
        // the history.
        String url = getIntent().getStringExtra("URL");
        if (url != null && url.trim().length() > 0) {
            inputUrl = url.trim();
            urlField.setText(inputUrl);
            bookmarkPanel.setVisibility(View.GONE);
            // Text without "http" is searched for, the same as typed text.
            loadUrl(toUrl(inputUrl));
        } else {
            showBookmarks();
        }
    }

    public void showBookmarks() {
        // The list is reloaded from the database each time it shows, so new and deleted entries
        // appear.
        refreshBookmarks();
        bookmarkPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Opens typed text: it is saved to the history, then loaded as a url when it contains "http"
     * and searched for otherwise.
     */
    public void openInput(String text) {
        inputUrl = text.trim();
        // Blank input does nothing: no history entry and no page load.
        if (inputUrl.length() == 0) {
            return;
        }
        // The history entry is saved before loading, so it is kept even if the page never loads.
        DatabaseHelper.getInstance(context).saveHistory(new SearchHistoryEntry(inputUrl));
        urlField.setText(inputUrl);
        bookmarkPanel.setVisibility(View.GONE);
        loadUrl(toUrl(inputUrl));
    }

    /**
     * The rule SiteSelectClickListener also applies: text containing "http" is a url, anything
     * else gets urlPrefix.
     */
    public String toUrl(String text) {
        return text.contains("http") ? text : urlPrefix + text;
    }

    public void loadUrl(String url) {
        // videoInfo is cleared before loading so the previous page's videos are not offered for
        // this one.
        videoInfo = newVideoInfo();
        webView.loadUrl(url);
    }

    public void refreshBookmarks() {
        histories = DatabaseHelper.getInstance(context).getHistories();
        bookmarkAdapter.notifyDataSetChanged();
    }

    public static VideoInfo newVideoInfo() {
        // items starts as an empty list, never null, so callers can iterate it and add to it at
        // once.
        VideoInfo info = new VideoInfo();
        info.items = new ArrayList<>();
        return info;
    }

    /**
     * Adds a resource url to videoInfo when it matches one of AppConfig.pendingUrls; a url found
     * before is not added again. The page gives the name (its title) and the website (its host).
     */
    public void checkResource(String pageTitle, String pageUrl, String url) {
        // Duplicates are found by exact url string. The same file with a different query string
        // counts as new.
        for (VideoItem item : videoInfo.items) {
            if (item.url.equals(url)) {
                return;
            }
        }
        for (String pattern : AppConfig.pendingUrls) {
            // String.matches requires the whole url to match the pattern, not just part of it.
            if (url.matches(pattern)) {
                VideoItem item = new VideoItem();
                item.url = url;
                item.quality = AppConfig.mediaType;
                videoInfo.items.add(item);
                // website and name follow the latest match. The page url's host is used when the
                // page url is known, otherwise the resource's own host.
                videoInfo.website = Uri.parse(pageUrl != null ? pageUrl : url).getHost();
                // A null or empty title falls back to the host.
                videoInfo.name = pageTitle != null && pageTitle.length() > 0 ? pageTitle : videoInfo.website;
                // One match is enough, so later patterns are not tried.
                return;
            }
        }
    }

    /**
     * Shows the videos found so far in the download dialog, or the download tips when there are
     * none yet.
     */
    public void showDownloadDialog() {
        if (videoInfo.items.isEmpty()) {
            new DownloadTipsDialog(this).show();
            return;
        }
        // The dialog gets a copy, so videos found while it is open do not change its list.
        VideoInfo info = newVideoInfo();
        info.items.addAll(videoInfo.items);
        info.name = videoInfo.name;
        info.website = videoInfo.website;
        DownloadDialog dialog = new DownloadDialog(this, info);
        dialog.setListener(this);
        dialog.display();
    }

    /**
     * Nothing needs to happen when the dialog is cancelled.
     */
    @Override
    public void onCancel2(Dialog dialog, String s) {
    }

    /**
     * Starts downloading url into a new file named after displayName.
     */
    @Override
    public void onDownload(Dialog dialog, String url, String displayName) {
        // Only the display name, url and generated file name are given. The other fields are
        // passed as null or false.
        DownloadEntry entry = new DownloadEntry(null, displayName, null, url, false, false, newFileName(displayName));
        DownloadManager.getInstance(context).add(entry);
        // The dialog closes only after the entry has been handed to DownloadManager.
        dialog.dismiss();
        Toast.makeText(context, R.string.download_started, Toast.LENGTH_SHORT).show();
    }

    /**
     * A safe file name for displayName that no file in the download directory has yet: ".mp4" is
     * added unless the name has a media extension, and " (n)" when the name is taken.
     */
    public static String newFileName(String displayName) {
        // The name is made safe before the extension is split off, so the extension test sees the
        // final name.
        String base = DownloadFileStore.toSafeName(displayName.trim());
        String ext = ".mp4";
        // dot > 0 means a name that starts with a dot keeps it in the base. The case of a kept
        // extension is preserved: "clip.MP4" gives base "clip" and ext ".MP4".
        int dot = base.lastIndexOf('.');
        if (dot > 0 && base.substring(dot).toLowerCase().matches("\\.(mp4|mp3|m4a|3gp|flv|webm)")) {
            ext = base.substring(dot);
            base = base.substring(0, dot);
        }
        // An empty base becomes "video", so the name is never just the extension.
        if (base.length() == 0) {
            base = "video";
        }
        String name = base + ext;
        // Counts up from 1 until a name is free. With "clip.mp4" and "clip (1).mp4" taken, "clip
        // (2).mp4" is returned.
        for (int n = 1; DownloadFileStore.getInstance().getFile(name).exists(); n++) {
            name = base + " (" + n + ")" + ext;
        }
        return name;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history. Only when none is left does it leave the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released here and must not be used after this.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Watches the page's loads for video resources.
     */
    public class VideoClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page starts with no videos found.
            videoInfo = newVideoInfo();
            // The page url itself is checked too, so a direct link to a media file is detected.
            checkResource(view.getTitle(), url, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // view.getUrl gives the page, which supplies the website. The resource url can be on
            // any host.
            checkResource(view.getTitle(), view.getUrl(), url);
        }
    }

    /**
     * The history list: a row opens its text, its delete button removes it.
     */
    public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkHolder> {
        @Override
        public BookmarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookmarkHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_history, parent, false));
        }

        @Override
        public void onBindViewHolder(BookmarkHolder holder, int position) {
            // refreshBookmarks replaces histories as a whole and then notifies, so positions stay
            // in step with the list.
            SearchHistoryEntry entry = histories.get(position);
            holder.textView.setText(entry.displayText);
            // New listeners are made at each bind, so a recycled row acts on its current entry.
            holder.itemView.setOnClickListener(new SiteSelectClickListener(holder, entry));
            holder.deleteView.setOnClickListener(new BookmarkClickListener(holder, entry));
        }

        @Override
        public int getItemCount() {
            return histories.size();
        }
    }

    public class BookmarkHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the row listeners reach the activity through the holder.
         */
        public final SearchActivity searchActivity = SearchActivity.this;
        public final TextView textView;
        public final View deleteView;

        public BookmarkHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_search_history);
            deleteView = itemView.findViewById(R.id.img_search_history_delete);
        }
    }
}

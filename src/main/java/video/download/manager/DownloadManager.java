/*
 * Keeps one shared, observable registry of downloads: an in-memory map keyed by url plus writes
 * and reads through the database helper. addEntry updates the map, stores the row and notifies
 * observers; saveEntry only stores. getActiveEntries reads from the database, while
 * getPendingEntries and getEntry read only the in-memory map, so entries stored but never added
 * here are seen only by the former.
 */
package video.download.manager;

import android.content.Context;

import app.util.Logger;

import video.download.db.DatabaseHelper;
import video.download.entity.DownloadEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

public class DownloadManager extends Observable {
    /**
     * Insertion-ordered, so pending entries come back in the order they were first added;
     * re-adding a url keeps its place.
     */
    public LinkedHashMap<String, DownloadEntry> entries = new LinkedHashMap<>();
    public final Context appContext;

    public static DownloadManager instance;

    public DownloadManager(Context appContext){
        this.appContext = appContext;
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored once the instance
     * exists.
     */
    public static DownloadManager getInstance(Context appContext){
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(appContext);
            }
            return instance;
        }
    }


    public void addEntry(DownloadEntry downloadEntry){
        entries.put(downloadEntry.url, downloadEntry);
        DatabaseHelper.getInstance(appContext).save(downloadEntry);
        // Observable only delivers notifyObservers after setChanged, so dropping this line would
        // silence every observer.
        setChanged();
        notifyObservers(downloadEntry);
    }

    public void saveEntry(DownloadEntry downloadEntry){
        // Unlike addEntry, this neither updates the map nor notifies observers.
        DatabaseHelper.getInstance(appContext).save(downloadEntry);
    }

    public ArrayList<DownloadEntry> getActiveEntries(){
        ArrayList<DownloadEntry> downloadEntries = new ArrayList<DownloadEntry>();
        // Reads every stored row, so the result reflects the database, not the in-memory map.
        ArrayList<DownloadEntry> downloadingEntries = DatabaseHelper.getInstance(appContext).queryAll();
        if(downloadingEntries!=null && downloadingEntries.size()>0){
            for(DownloadEntry d: downloadingEntries){
                // Only completed, cancelled and no_memory are left out; idle, paused, error and
                // the rest count as active.
                if(d.state != DownloadEntry.DownloadState.completed
                        && d.state != DownloadEntry.DownloadState.cancelled
                        && d.state != DownloadEntry.DownloadState.no_memory){
                    Logger.log("queryAllDownloadingEntries==="+d.state);
                    downloadEntries.add(d);
                }
            }
        }
        return downloadEntries;
    }

    // Returns null when no entry is pending.
    public ArrayList<DownloadEntry> getPendingEntries(){
        ArrayList<DownloadEntry> list = null;
        Iterator<Map.Entry<String, DownloadEntry>> iterator = entries.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadEntry> entry = iterator.next();
            // Only paused, error, waiting and connecting count as pending, so downloading and idle
            // entries are skipped.
            if((entry.getValue().state == DownloadEntry.DownloadState.paused
                    || entry.getValue().state == DownloadEntry.DownloadState.error
                    || entry.getValue().state == DownloadEntry.DownloadState.waiting
                    || entry.getValue().state == DownloadEntry.DownloadState.connecting)) {
                if (list == null) {
                    list = new ArrayList<DownloadEntry>();
                }
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public DownloadEntry getEntry(String url) {
        // Returns null for a url that was never added through addEntry.
        return entries.get(url);
    }

}

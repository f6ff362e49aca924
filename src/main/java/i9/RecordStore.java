/*
 * Starts a file download for a record item through DownloadManager's downloader and writes the
 * item's progress back to RecordItemDatabase. submit stores the returned task id right away.
 * Later, the downloader's completion callback runs on OkHttp's thread, stores the finished state
 * and posts a RecordEvent on EventBus.
 */
package i9;

import com.evnovo.helo.dbbean.RecordItemBean;

import c9.RecordItemDatabase;
import e9.RecordEvent;
import l9.DownloadManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Runs the downloads of record items and keeps their state in RecordItemDatabase.
 */
public class RecordStore {
    public static RecordStore instance;

    public static RecordStore getInstance() {
        if (instance == null) {
            synchronized (RecordStore.class) {
                if (instance == null) {
                    instance = new RecordStore();
                }
            }
        }
        return instance;
    }

    /**
     * Downloads the item's URL to its folder and file name and stores the task id with the item.
     * On success the item is stored as 22 and a RecordEvent tells the downloads page. Both stores
     * hold the item's lock, so a quick success can't be overwritten by the task id's store.
     */
    public void submit(final RecordItemBean item) {
        synchronized (item) {
            // The file goes to the item's own folder and file name, so both must be set before
            // submit is called. start returns without waiting for the fetch.
            long taskId = DownloadManager.getInstance().getDownloader().start(item.getDownloadUrl(),
                    new File(item.getFilePath(), item.getFileName()),
                    new DownloadManager.DownloadListener() {
                        @Override
                        public void onComplete() {
                            synchronized (item) {
                                item.setDownloadState(22);
                                RecordItemDatabase.getInstance().save(item);
                            }
                            // The event goes out after the lock is released, so posting never
                            // happens while this thread holds the item.
                            EventBus.getDefault().post(new RecordEvent(null));
                        }
                    });
            item.setDownTaskId(taskId);
            RecordItemDatabase.getInstance().save(item);
        }
    }
}

/*
 * Tests the Downloads list and the media screens it opens, making records straight through
 * DownloadRecords.createDownload rather than through Home. Routes with a NO_RESPONSE socket policy
 * keep a download running for the whole test, so its record stays in the downloading state.
 * waitForDownloads tells finished downloads from running ones by how many calls the Downloader
 * still holds.
 */
package com.evnovo.helo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.core.DateUtils;
import app.core.DownloadRecords;
import app.core.MediaOpener;

import c9.RecordDatabase;
import c9.RecordItemDatabase;

import com.evnovo.helo.bean.ItemBean;
import com.evnovo.helo.bean.ParseBean;
import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;
import com.evnovo.helo.ui.MainActivity;
import com.evnovo.helo.ui.play.PlayVideoActivity;
import com.evnovo.helo.ui.play.ViewImagesActivity;

import fragment.DownloadsFragment;

import l9.DownloadManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadsTest extends AppSetup {

    @Test
    public void listShowsNewestFirstAndOpensFinishedRecords() throws Exception {
        grantStorage();
        MainActivity main = startApp();
        // Takes away the guide launched on the first start, so later checks see only the launches
        // the list causes.
        shadowOf(main).getNextStartedActivity();
        download(main, 2, route("/clip.mp4", "video"));
        download(main, 3, route("/a.jpg", "a"), route("/b.jpg", "b"));
        // Both downloads are done before the slow one is started.
        waitForDownloads(0);
        // The server never answers this request, so this record stays downloading.
        download(main, 2, route("/slow.mp4", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)));
        idle();

        ListView list = ((DownloadsFragment) main.fragments.get(1)).listView;
        assertEquals(3, list.getCount());
        // Newest first: the slow record, made last, is row 0.
        assertTrue(((String) list.getItemAtPosition(0)).endsWith("(downloading)"));
        assertFalse(((String) list.getItemAtPosition(1)).endsWith("(downloading)"));
        shadowOf(list).performItemClick(0);
        // A record that is still downloading opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(list).performItemClick(1);
        // The picture record opens ViewImagesActivity, which shows both saved pictures.
        ViewImagesActivity images = start(ViewImagesActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(2, images.imageList.getChildCount());
        assertNotNull(((ImageView) images.imageList.getChildAt(1)).getDrawable());

        shadowOf(list).performItemClick(2);
        Intent play = shadowOf(main).getNextStartedActivity();
        // The item reaches PlayVideoActivity as the serializable extra bean, and its folder and
        // file name give the video's path.
        RecordItemBean clip = (RecordItemBean) play.getSerializableExtra("bean");
        File video = new File(clip.getFilePath(), clip.getFileName());
        assertEquals("Video-" + DateUtils.todayDate() + "-0.mp4", video.getName());
        assertEquals(video.getPath(), shadowOf(start(PlayVideoActivity.class, play).videoView).getVideoPath());

        // The video's file is gone from disk: tapping downloads it again and opens nothing.
        assertTrue(video.delete());
        shadowOf(list).performItemClick(2);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Waits until only the never-answered call is left, so the re-download has finished.
        waitForDownloads(1);
        assertTrue(video.exists());
    }

    @Test
    public void mediaOpenerShowsASinglePictureAndSkipsNoRecord() throws Exception {
        grantStorage();
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        download(main, 3, route("/a.jpg", "a"));
        waitForDownloads(0);
        // A null record is ignored.
        MediaOpener.openRecord(main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A record with a single picture still opens the image viewer.
        MediaOpener.openRecord(main, RecordDatabase.getInstance().getAllRecords().get(0));
        assertEquals(ViewImagesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheChosenRecordsAndBackLeavesSelectMode() throws Exception {
        grantStorage();
        MainActivity main = startApp();
        download(main, 2, route("/clip.mp4", "video"));
        waitForDownloads(0);
        // Left running so that the delete below has a live download to cancel.
        download(main, 2, route("/slow.mp4", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)));
        List<RecordBean> records = RecordDatabase.getInstance().getAllRecords();
        main.viewPager.setCurrentItem(1);
        idle();
        DownloadsFragment downloads = (DownloadsFragment) main.fragments.get(1);

        // The toolbar's delete button enters select mode, showing select-all and Downloads' own
        // delete button.
        main.deleteButton.performClick();
        assertEquals(View.VISIBLE, downloads.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, main.selectAllButton.getVisibility());
        // Back in select mode hides the select-mode buttons and shows the toolbar's delete button
        // again.
        main.onBackPressed();
        assertEquals(View.GONE, downloads.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, main.deleteButton.getVisibility());

        main.deleteButton.performClick();
        // Select-all toggles: the first press checks both rows, the second unchecks them, and the
        // third checks them again for the delete.
        main.selectAllButton.performClick();
        assertEquals(2, downloads.listView.getCheckedItemCount());
        main.selectAllButton.performClick();
        assertEquals(0, downloads.listView.getCheckedItemCount());
        main.selectAllButton.performClick();
        downloads.deleteButton.performClick();
        assertEquals(0, RecordDatabase.getInstance().getAllRecords().size());
        for (RecordBean record : records) {
            // The records' items are gone from RecordItemDatabase too, looked up by each record's
            // download id.
            assertEquals(0, RecordItemDatabase.getInstance().getItems(record.getDownloadId()).size());
        }
        // The running download was cancelled as well, since cancel removes its id from the calls
        // map.
        assertTrue(DownloadManager.getInstance().getDownloader().calls.isEmpty());
        assertEquals(0, downloads.listView.getCount());
        // Deleting ends select mode, with selectMode back at 0.
        assertEquals(0, main.selectMode);
        assertEquals(View.VISIBLE, main.deleteButton.getVisibility());
    }

    /**
     * Makes a record as Home does for a parsed post with files of the type at the links.
     */
    public static void download(MainActivity main, int type, String... links) throws Exception {
        ParseBean post = new ParseBean();
        post.setDesc("post " + links[0]);
        post.setList(new ArrayList<ItemBean>());
        for (String link : links) {
            ItemBean item = new ItemBean();
            item.setType(type);
            item.setLink(link);
            post.getList().add(item);
        }
        DownloadRecords.createDownload(main, post);
        // Records are told apart by the millisecond they were made in.
        Thread.sleep(2);
    }

    /**
     * Waits until no more than the given number of downloads is still running.
     */
    public static void waitForDownloads(final int left) throws Exception {
        Thread.sleep(50);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts only calls that have not yet finished, failed or been cancelled.
                return DownloadManager.getInstance().getDownloader().calls.size() <= left;
            }
        });
    }
}

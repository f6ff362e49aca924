/*
 * Tests the download flow end to end. A link typed in Home is parsed from a page served by the
 * local server, the video is saved once storage is granted, and the record shows in Downloads.
 * Shared text is turned into a link or refused. Other tests cover PageParser's outcome for each
 * kind of page and the daily file-name counter. Parsing runs on Home's timer thread, so tests join
 * it with awaitParse and then idle the main looper.
 */
package com.evnovo.helo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.DateUtils;
import app.core.DownloadRecords;
import app.core.FileNames;
import app.core.PageParser;

import c9.RecordDatabase;
import c9.RecordItemDatabase;

import com.evnovo.helo.bean.ItemBean;
import com.evnovo.helo.bean.ParseBean;
import com.evnovo.helo.bean.UserModel;
import com.evnovo.helo.dbbean.RecordBean;
import com.evnovo.helo.dbbean.RecordItemBean;
import com.evnovo.helo.ui.MainActivity;
import com.evnovo.helo.ui.ShareUrlActivity;

import fragment.DownloadsFragment;
import fragment.HomeFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppSetup {
    /**
     * A post of class Video in the page state's form. %s is filled with the clip's link, and the
     * values that pageParserTellsEachKindOfPage expects come from these fields.
     */
    static final String VIDEO = "{\"article_class\":\"Video\",\"title\":\"A clip\",\"publish_time\":1700000000,"
            + "\"author\":{\"name\":\"ann\",\"avatar\":{\"uri\":\"ann.jpg\"}},\"share_image_url\":\"cover.jpg\","
            + "\"video\":{\"width\":720,\"height\":1280,\"duration\":15,\"url\":\"%s\"}}";

    @Test
    public void typedLinkDownloadsTheVideoOnceStorageIsGranted() throws Exception {
        // The inner route serves the clip, and its link goes into the post's JSON. The outer route
        // serves that page at /post.
        String post = route("/post", page(String.format(VIDEO, route("/clip.mp4", "video bytes"))));
        MainActivity main = startApp();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        home.urlEdit.setText(post);
        home.downloadButton.performClick();
        // Without storage permission the click only asks for it, with request code 20, and fetches
        // nothing, as the zero request count shows.
        assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(0, server.getRequestCount());

        grantStorage();
        // Robolectric does not answer a permission request by itself, so the grant result is
        // delivered by hand with the same request code.
        main.onRequestPermissionsResult(20, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // In a fresh app the day's counter starts at 0, so the first video is named with -0.
        final File video = saved("Video-" + DateUtils.todayDate() + "-0.mp4");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Read from the database, since the download runs on OkHttp's thread and finishes
                // at an unknown time.
                return RecordDatabase.getInstance().getAllRecords().size() == 1
                        && RecordDatabase.getInstance().getAllRecords().get(0).getDownloadState() == 22;
            }
        });
        // Joined even though the record is done, so that the parse's own posts to the main thread
        // have run before the file, page and list are checked.
        awaitParse(home);
        assertEquals("video bytes", new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8));
        RecordBean record = RecordDatabase.getInstance().getAllRecords().get(0);
        assertEquals("A clip", record.getDesc());
        assertEquals("cover.jpg", record.getDownloadThumb());
        assertEquals(1, record.getRecordItemBeans().size());
        // After the download starts, the app has moved to the second page, where DownloadsFragment
        // lists the record.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(1, ((DownloadsFragment) main.fragments.get(1)).listView.getCount());
    }

    @Test
    public void sharedTextBringsItsLinkToHomeAndOtherTextIsRefused() throws Exception {
        grantStorage();
        // Binding to port 0 and closing at once yields a local port with nothing listening, so the
        // link fails to connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        String link = "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closed.getLocalPort() + "/post";
        ShareUrlActivity share = start(ShareUrlActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at " + link));
        // ShareUrlActivity only hands the link on: it finishes at once and launches MainActivity,
        // leaving the link in UserModel.
        assertTrue(share.isFinishing());
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, UserModel.getIntance().getShareUrl());

        MainActivity main = start(MainActivity.class, next);
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        assertEquals(link, home.urlEdit.getText().toString());
        // MainActivity moves the shared link into the text field and resets the stored one to an
        // empty string.
        assertEquals("", UserModel.getIntance().getShareUrl());
        // Nothing listens at the link, so reading the page fails: the download was tried.
        awaitParse(home);
        assertEquals(app.getString(R.string.parse_error), ShadowToast.getTextOfLatestToast());

        home.urlEdit.setText("not a link");
        home.downloadButton.performClick();
        assertEquals(app.getString(R.string.no_dy_url), ShadowToast.getTextOfLatestToast());
        // A scheme with no host counts as no link too.
        start(ShareUrlActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see https://"));
        assertEquals(app.getString(R.string.no_dy_url), ShadowToast.getTextOfLatestToast());
        // The previous toast had the same text, so it is cleared to prove that the next one is
        // new.
        ShadowToast.reset();
        share = start(ShareUrlActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "no link here"));
        assertEquals(app.getString(R.string.no_dy_url), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void pageParserTellsEachKindOfPage() throws Exception {
        ParseBean video = parse(page(String.format(VIDEO, "http://files/clip.mp4")), "parsed");
        ItemBean clip = video.getList().get(0);
        // Type 2 marks a video item. Duration and thumbnail come from video.duration and
        // share_image_url.
        assertEquals(Arrays.asList(2, "http://files/clip.mp4", 15, "cover.jpg"),
                Arrays.asList(clip.getType(), clip.getLink(), clip.getDuration(), clip.getVideoThumb()));
        assertEquals(Arrays.asList("A clip", 1700000000L, "ann", "ann.jpg"), Arrays.asList(video.getDesc(),
                video.getPostDate(), video.getAuthor(), video.getAuthorThumb()));

        // Four entries: a JPEG, a GIF, one with no mimetype and one with no url_list. The last is
        // dropped, and the others get types 3, 4 and 0.
        String images = "\"image_detail\":[{\"mimetype\":\"image/jpeg\",\"url_list\":[{\"url\":\"a\"}]},"
                + "{\"mimetype\":\"image/gif\",\"url_list\":[{\"url\":\"b\"}]},{\"url_list\":[{\"url\":\"c\"}]},"
                + "{\"mimetype\":\"image/jpeg\"}]";
        for (String kind : new String[] {"Gallery", "Gallery Gif"}) {
            List<ItemBean> items = parse(page("{\"article_class\":\"" + kind + "\"," + images + "}"), "parsed").getList();
            assertEquals(3, items.size());
            assertEquals(Arrays.asList("a", 3, "b", 4, "c", 0), Arrays.asList(items.get(0).getLink(),
                    items.get(0).getType(), items.get(1).getLink(), items.get(1).getType(),
                    items.get(2).getLink(), items.get(2).getType()));
        }

        // Any other article class, or a gallery with no images, reports empty rather than error.
        parse(page("{\"article_class\":\"Article\"}"), "empty");
        parse(page("{\"article_class\":\"Gallery\",\"image_detail\":[]}"), "empty");
        // A page with no state script, or with state that isn't valid JSON, is an error.
        parse("<html><script>var x = 1;</script></html>", "error");
        parse(page("{broken"), "error");
        // A 500 status is an error even though its body holds a valid video page.
        route("/post", new MockResponse().setResponseCode(500).setBody(page(String.format(VIDEO, "x"))));
        parseFetched("error");
    }

    @Test
    public void fileNamesCountPerDayAndGalleryItemsKeepTheirOwnIds() throws Exception {
        String today = DateUtils.todayDate();
        UserModel.getIntance().setCurCountDate(today);
        UserModel.getIntance().setCurCount(3);
        // The counter date is today, so the stored count 3 is used and then raised to 4.
        assertEquals("Picture-" + today + "-3.jpg", FileNames.generateFileName(3));
        assertEquals(4, UserModel.getIntance().getCurCount());
        // An earlier counter date makes the next name start again from 0, after which the count is
        // 1.
        UserModel.getIntance().setCurCountDate("20000101");
        assertEquals("Gif-" + today + "-0.gif", FileNames.generateFileName(4));
        // Gallery names put the count and then the item's index after the date, and this call
        // leaves the count unchanged.
        assertEquals("Gif-" + today + "-5-1.gif", FileNames.generateGalleryFileName(4, 5, 1));

        grantStorage();
        ParseBean gallery = new ParseBean();
        gallery.setList(new ArrayList<ItemBean>());
        for (int i = 0; i < 3; i++) {
            ItemBean picture = new ItemBean();
            picture.setType(3);
            picture.setLink(route("/p" + i + ".jpg", "picture " + i));
            gallery.getList().add(picture);
        }
        // One record for the three pictures. All three share count 1, left by the Gif name above,
        // and each adds its index. The count ends at 2: one step per record, not per item.
        DownloadRecords.createDownload(app, gallery);
        final RecordBean record = RecordDatabase.getInstance().getAllRecords().get(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled on the record object fetched above, so the test relies on that object's
                // state changing as its downloads finish.
                return record.getDownloadState() == 22;
            }
        });
        Set<String> names = new HashSet<>();
        for (RecordItemBean item : record.getRecordItemBeans()) {
            names.add(item.getFileName());
        }
        assertEquals(new HashSet<>(Arrays.asList("Picture-" + today + "-1-0.jpg", "Picture-" + today + "-1-1.jpg",
                "Picture-" + today + "-1-2.jpg")), names);
        assertEquals("picture 2", new String(Files.readAllBytes(saved("Picture-" + today + "-1-2.jpg").toPath()),
                StandardCharsets.UTF_8));
        assertEquals(2, UserModel.getIntance().getCurCount());
    }

    public ParseBean parse(String body, String outcome) throws Exception {
        route("/post", body);
        return parseFetched(outcome);
    }

    /**
     * Runs a PageParser on /post and checks which of its callbacks answered.
     */
    public ParseBean parseFetched(String outcome) {
        final List<Object> heard = new ArrayList<>();
        // run is called directly, so the fetch and parse happen on the test thread and the
        // callback has fired before run returns.
        new PageParser(link("/post"), new PageParser.ParseCallback() {
            @Override
            public void onParsed(ParseBean parseBean) {
                heard.add(parseBean);
            }

            @Override
            public void onEmpty() {
                heard.add("empty");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        }).run();
        // Exactly one callback must answer, and the outcome is named parsed, empty or error.
        assertEquals(1, heard.size());
        assertEquals(outcome, heard.get(0) instanceof ParseBean ? "parsed" : heard.get(0));
        return heard.get(0) instanceof ParseBean ? (ParseBean) heard.get(0) : null;
    }

    /**
     * Waits until Home's timer has run the parse it was given, then runs the main thread's queue.
     */
    public static void awaitParse(HomeFragment home) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // java.util.Timer runs its tasks one at a time on one thread, so this no-op task starts
        // only after every task queued before it has ended.
        home.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                done.countDown();
            }
        }, 0);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Then runs what the parse posted to the main thread, such as toasts.
        idle();
    }
}

/*
 * Base for the Robolectric tests. Before each test it resets the app's singletons and starts a
 * local MockWebServer whose dispatcher answers from the routes map. After each test it tears down
 * the started screens, cancels running downloads and stops the server. Helpers build links to that
 * server, start activities and let the main looper run, so that posted work is seen.
 */
package com.evnovo.helo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.PermissionHelper;
import app.core.Prefs;

import c9.RecordDatabase;
import c9.RecordItemDatabase;

import com.evnovo.helo.bean.UserModel;
import com.evnovo.helo.ui.MainActivity;

import i9.FileNameHelper;
import l9.DownloadManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh app (the singletons outlive Robolectric's application, so they are
 * dropped), a local server that serves the routes a test sets, and the screens it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSetup {
    public Application app;
    public MockWebServer server = new MockWebServer();
    /**
     * Filled by route. A request for a path not in the map gets a 404.
     */
    public Map<String, MockResponse> routes = new HashMap<>();
    /**
     * Every activity started through start, so closeApp can pause, stop and destroy each one.
     */
    public List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Prefs.instance = null;
        UserModel.instance = null;
        RecordDatabase.instance = null;
        RecordItemDatabase.instance = null;
        // A new DownloadManager also brings a new Downloader, with an empty calls map and task ids
        // starting again at 1.
        DownloadManager.instance = null;
        PermissionHelper.pendingCallback = null;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = routes.get(request.getPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port, and link reads it back from the server.
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    @After
    public void closeApp() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Cancelling all of OkHttp's calls makes each running download fail, which fires onFailure
        // and deletes its partial file.
        DownloadManager.getInstance().getDownloader().client.dispatcher().cancelAll();
        server.shutdown();
        // EventBus posts to the main thread only while none of its posts waits there, and
        // Robolectric drops what waits at a test's end: so nothing may be left waiting.
        idle();
    }

    /**
     * Starts the activity of the manifest's launcher intent, as a phone does.
     */
    public MainActivity startApp() {
        return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // Lets work the activity posted while being set up run before the activity is returned.
        idle();
        return controller.get();
    }

    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Serves the response at path and gives its link, by address: a link has to have a dot.
     */
    public String route(String path, MockResponse response) {
        routes.put(path, response);
        return link(path);
    }

    public String link(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + path;
    }

    public String route(String path, String body) {
        return route(path, new MockResponse().setBody(body));
    }

    public File saved(String fileName) {
        // The 2 passed as type does not change the result, since getSaveDir gives one folder for
        // all types.
        return new File(FileNameHelper.getInstance().getSaveDir(app, 2), fileName);
    }

    /**
     * A post's page: its state script holds the ArticleDetailInfo, on one line.
     */
    public static String page(String articleDetailInfo) {
        return "<html><body><script>window.__INITIAL_STATE__={\"ArticleDetailInfo\":"
                + articleDetailInfo + "}</script></body></html>";
    }

    public static void idle() {
        // Advances the main looper's clock by 300 ms and runs every task due within that time,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs the main thread's queue until the condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Real time bounds the wait. Each turn sleeps 20 ms so background threads can progress,
        // then idles the main looper so their posts are handled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}

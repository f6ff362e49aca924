/*
 * Starts the app under Robolectric the way a device does. The start helper asks the package
 * manager which activity handles an intent, loads that class and drives it through setup. An
 * optional share intent goes through the same helper first, so its activity is created before the
 * launcher one. The launcher activity's decor view is then drawn into a bitmap and saved as PNG.
 */
package com.evnovo.helo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here (see README): starts the launcher activity from the manifest's launcher
 * intent, as a phone does. With -Dshare="text" it first shares that text into the app, as another
 * app's share sheet does. It writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String shared = System.getProperty("share");
        if (shared != null) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, shared).setPackage(app.getPackageName());
            // The activity that handles the share is set up but not kept. Only the launcher
            // activity started next is pictured.
            start(app, send);
        }
        Activity screen = start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // This advances the paused main looper so that posted work and layout run before drawing.
        // Bitmap.createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getClass().getName() + "; screen picture: target/screen.png");
    }

    public static Activity start(Application app, Intent intent) throws Exception {
        // Flag 0 asks for no extra match options. If no activity matches, resolveActivity gives
        // null and the next line throws a NullPointerException.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

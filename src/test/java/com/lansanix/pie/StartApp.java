/*
 * Walks the app's first screens under Robolectric. It starts the stub server, grants the
 * phone-state and storage permissions, and builds the splash screen. It then follows at most three
 * more started activities. After each screen idles for 1.5 s, save lays out its decor view,
 * renders it to a PNG and writes its visible text next to it. The step numbers in the file names
 * record the order in which the screens appeared.
 */
package com.lansanix.pie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanix.pie.login.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the server stand-in, runs the app
 * from its launcher SplashActivity, follows each screen it opens, and saves what each shows (a PNG
 * and its visible text) under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File dir = new File("target/screens");
        dir.mkdirs();
        // setup() takes the activity through create, start and resume, so the work it begins runs
        // during the idle that follows.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idle(1500);
        save(activity, dir, 0);
        for (int step = 1; step <= 3; step++) {
            Intent next;
            try {
                // A timeout here only means the app started no further screen, so the walk ends
                // instead of failing.
                next = TestServer.nextStartedActivity(15000);
            } catch (AssertionError none) {
                break;
            }
            // asSubclass throws if the intent names a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            TestServer.idle(1500);
            save(activity, dir, step);
        }
    }

    private static void save(Activity activity, File dir, int step) throws Exception {
        View root = TestServer.layOut(activity);
        // TestServer.layOut has already fixed the root at 1080x1920, so the bitmap gets that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, step 2 on a HomeActivity gives 2-HomeActivity.png and 2-HomeActivity.txt.
        String name = step + "-" + activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + name + ": " + text.toString().replace('\n', '|'));
    }

    private static void collectText(View view, StringBuilder into) {
        // A hidden or gone view prunes its whole subtree. Empty TextViews are skipped, and text is
        // gathered depth-first in child order, one line per view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), into);
        }
    }
}

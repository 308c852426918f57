/*
 * Simulates a cold launch: it starts WelcomeActivity with a launcher intent and lets two seconds
 * of looper time pass so that a delayed first-launch dialog can appear, then agrees if it shows.
 * After that it keeps building every activity the current one starts. When the chain settles, it
 * prints every visible text of the final screen and renders the decor view into a PNG. click and
 * texts are recursive walks over the view tree that the start method uses on the dialog and on the
 * final screen.
 */
package com.lorvidex.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidex.one.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would (README): WelcomeActivity from the launcher, agree on the first-launch dialog,
 * follow each started activity, then print the screen that is up and write target/screen.png.
 * Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Advances the main looper clock by two seconds so that delayed splash work and the dialog
        // get posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog appears only on first launch; when it is null or already dismissed the flow
        // goes straight to the splash wait.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== first-launch dialog ==\n" + texts(dialog.getWindow().getDecorView()));
            click(dialog.getWindow().getDecorView(), "同意");
        }
        // The config request runs on RxJava's io thread: wait for it in real time while the splash is up
        for (int wait = 0; wait < 200; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                if (activity instanceof WelcomeActivity && !activity.isFinishing()) continue;
                break;
            }
            // The component class must be on the test classpath; asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            wait = 0;
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + texts(root));
        // Clamps the size to at least 1 × 1 because createBitmap rejects a zero width or height
        // when layout has not sized the root.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target folder makes this
        // throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given string. If
     * performClick reports that no listener ran, the search moves on to later siblings. It returns
     * false when nothing is clicked.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns nothing for views that are not shown. A TextView with text contributes one line, and
     * a ViewGroup concatenates its children in child order.
     */
    private static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

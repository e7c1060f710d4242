/*
 * The run uses native graphics on a 360x640 dp xhdpi screen. After setup it prints the text of
 * each visible, non-empty text view in the window, then in any showing dialog, then each toast
 * shown and each started intent. It then draws the window, with the dialog centred over it, into
 * one bitmap.
 */
package com.fenlelia.desarrollo.detectordemetales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (not a test: run it with the README's start command). Launches
 * main.MainActivity, or the activity named by -Dactivity, prints what the screen shows and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.fenlelia.desarrollo.detectordemetales.main.MainActivity");
        // Class.forName throws if no such class exists, and asSubclass throws ClassCastException
        // if the class is not an Activity. setup drives the activity to the resumed, visible
        // state.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                .setup().get();
        // Idling runs posted work, so dialogs and toasts raised after setup are in place before
        // anything is read.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + name + " (application " + activity.getApplication().getClass().getName() + ")");
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Only the most recent dialog is printed and drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== open dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // The toast's text is read by reflection from the shadow's "text" field.
            System.out.println("== toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        // Each call removes the intent it returns, so the loop empties the queue.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("== started: " + intent);
        }

        // The bitmap matches the decor view, which setup has laid out at the configured screen
        // size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // The dialog is a separate view tree, so it is drawn after a translate that centres
            // it. A 600-pixel-wide dialog on a 720-pixel window starts at x = 60.
            canvas.translate((window.getWidth() - dialogView.getWidth()) / 2f, (window.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

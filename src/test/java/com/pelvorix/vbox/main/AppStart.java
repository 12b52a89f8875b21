/*
 * Walks the app from its launcher intent through each activity that the current screen starts
 * next. Each round builds the activity named by the pending intent with that intent, then idles
 * the main looper in short steps until the screen starts another activity, clicking the guide's
 * Start button whenever it is shown. The walk ends when a screen starts nothing within its polling
 * window. texts flattens a screen's visible text for the printed trace.
 */
package com.pelvorix.vbox.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric starts the manifest's launcher activity and follows the app as Android
 * does, screen by screen, tapping Start where the first-start guide asks for it. It prints what
 * each screen shows and saves the last one as target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // The class is looked up by the name in the intent, so any activity in the chain can
            // be built with the intent that started it.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = null;
            // The wait is bounded at 100 rounds, each a 20 ms sleep plus up to 100 ms of
            // main-looper time. If intent is still null afterwards, the outer loop ends on this
            // screen.
            for (int i = 0; i < 100 && intent == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View start = screen.findViewById(R.id.fragment_guide_start_btn);
                // isShown keeps a hidden button from being clicked. A visible Start is clicked
                // again each round until the next activity is started.
                if (start != null && start.isShown()) {
                    System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen.getWindow().getDecorView()) + " -> tap Start");
                    start.performClick();
                }
                intent = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen.getWindow().getDecorView()));
        }
        // screen is the last activity built, and its decor view is drawn into a bitmap of the
        // view's laid-out size.
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Does a depth-first walk that joins the quoted, non-empty texts of shown TextViews in child
     * order. A hidden view contributes nothing from its subtree. A TextView, including subclasses
     * such as Button, is read as text and not descended. For example, a shown group holding
     * "Welcome" and an empty TextView yields "\"Welcome\" ".
     */
    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? "\"" + text + "\" " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

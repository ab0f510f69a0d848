package com.fenvolia.android.dailyloanword;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolia.android.dailyloanword.ui.activity.HomeActivity;

import backend.BackendServer;
import store.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the phone. Starts the backend stand-in on port 8080 (the app's
 * url_backend), unless -Dbackend=off, provides the store stand-in, launches HomeActivity as the
 * launcher does, or with the notification's WORD intent for the word given as -Dword=..., lets
 * its tasks finish, prints what the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        if (!"off".equals(System.getProperty("backend"))) {
            new BackendServer(8080).start();
        }
        PlayStore.register(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        String word = System.getProperty("word");
        if (word != null && !word.isEmpty()) {
            intent = new Intent("com.fenvolia.android.dailyloanword.WORD");
            intent.putExtra("extra_loanword_word", word);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // as a phone draws its frames: images load once drawn, then fade in
        for (int frame = 0; frame < 3; frame++) {
            settle(3);
            screen.draw(new Canvas(bitmap));
        }

        System.out.println("--- screen ---");
        print(screen);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- written: target/screen.png ---");
    }

    /** Runs the main thread's messages and animations while the app's background tasks finish. */
    static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * Prints each view of the page on screen that shows text or a vote bar, named by its id; the
     * description's web view, which Robolectric does not render, by the text it was given.
     */
    static void print(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[0] < 0 || location[0] >= view.getRootView().getWidth() || view.getVisibility() == View.GONE) {
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        if (view instanceof WebView) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            String body = html.substring(html.indexOf("<body>"));
            System.out.println(name + body.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ((TextView) view).getText());
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            ProgressBar bar = (ProgressBar) view;
            System.out.println(name + "votes up " + (bar.getMax() - bar.getProgress()) / 100 + ", down " + bar.getProgress() / 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

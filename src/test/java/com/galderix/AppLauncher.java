/*
 * A single Robolectric test used as a launcher. It relies on AppTestBase for the local service and
 * proxy, so the pages load from that service rather than from the network. The five-second idle
 * runs the splash's delayed work without real waiting. The current tab and page come from the
 * nested activity that the main activity hosts, read through reflection and the WebView shadow.
 */
package com.galderix;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: builds Androidesk as Android would, lets the splash time pass, prints the tab shown
 * and the URL its page loaded, and draws the screen to target/launch.png. Not part of the test
 * run; see the README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        Androidesk main = Robolectric.buildActivity(Androidesk.class).setup().get();
        // idleFor moves the looper clock forward and runs everything posted within those 5 s at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int tab = (Integer) org.robolectric.util.ReflectionHelpers.getField(main, "currentTab");
        // The page's WebView sits in the tab's own activity, not in the top-level one.
        WebView web = (WebView) main.getCurrentActivity().findViewById(R.id.webview);
        System.out.println("Tab shown: " + tab + " (" + main.getCurrentActivity().getClass().getSimpleName() + ")");
        System.out.println("Page loaded: " + shadowOf(web).getLastLoadedUrl());
        View root = main.getWindow().getDecorView();
        // The decor view must already have a size from setup; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/launch.png");
    }
}

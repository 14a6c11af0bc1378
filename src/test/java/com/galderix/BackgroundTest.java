/*
 * Covers background jobs of the app under Robolectric: the log file kept in data/temp, the
 * once-per-version media sync, the splash image fetched on one start and shown on the next, and
 * the upload of a kept error log. Each test runs the job directly, through init, run() or activity
 * setup, and then checks files, preferences and the `service` inherited from AppTestBase.
 */
package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galderix.download.ClearFolderThread;
import com.galderix.download.UpdateTask;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.Prefs;
import com.galderix.wallpaper.SplashImages;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Logging, housekeeping, the splash fetch and the diagnosis upload. */
public class BackgroundTest extends AppTestBase {

    @Test
    public void logKeptAsErrAfterAWarning() throws Exception {
        // The first init creates galderix.log with version 7 and the info threshold.
        HotLog.init(app, 7, HotLog.THRESHOLD_INFO, true);
        File log = new File(galderix("data/temp"), "galderix.log");
        File err = new File(galderix("data/temp"), "galderix.err");
        assertTrue(log.isFile());
        // A second start with no warning logged since then must not keep the earlier log as an
        // error log.
        HotLog.init(app, 7, HotLog.THRESHOLD_INFO, true);
        assertFalse(err.exists());
        HotLog.logWarn(this, "test", "something went wrong");
        // After the warning, LOG_REPORTING holds the version given to init (7), and the next init
        // is expected to keep the log as galderix.err.
        assertEquals(7, Prefs.getInstance().getInt(app, "LOG_REPORTING", 0));
        HotLog.init(app, 7, HotLog.THRESHOLD_INFO, true);
        assertTrue(err.isFile());
    }

    @Test
    public void mediaSyncRunsOncePerVersion() throws Exception {
        File wallpapers = galderix("wallpapers");
        File first = addImage(wallpapers, "first.jpg", 8, 8, 0xff00ff00);
        // Files put there behind the media store's back.
        File stray = new File(wallpapers, "stray.jpg");
        // Renaming moves the picture to a path that has no row in the media store, so only the
        // sync can register it.
        first.renameTo(stray);
        // The thread is run on the test's own thread, so the sync work starts before the wait
        // below.
        new ClearFolderThread(app, 7).run();
        waitUntil(() -> ImageUtils.getImageIdByPath(app, stray.getPath()) > 0);
        // The version that ran is recorded, and a second run with the same version does nothing.
        assertEquals(7, Prefs.getInstance().getInt(app, "FOLDER_CLEARED", 0));
        File later = new File(wallpapers, "later.jpg");
        stray.renameTo(later);
        // Same version 7 as before, so later.jpg must stay unregistered.
        new ClearFolderThread(app, 7).run();
        assertEquals(0, ImageUtils.getImageIdByPath(app, later.getPath()));
        // Without the one-key folder the sync does nothing.
        galderix("onekeywallpapers").delete();
        MediaStorage.getInstance().syncMedia(app);
        assertEquals(0, ImageUtils.getImageIdByPath(app, later.getPath()));
    }

    @Test
    public void splashFetchedTodayShowsOnTheNextStart() throws Exception {
        Robolectric.buildActivity(Androidesk.class).setup();
        // Today's splash name plus the "-v1.jpg" suffix is the file that the first start is
        // expected to download.
        String today = SplashImages.getInstance().buildSplashName() + "-v1.jpg";
        File splash = new File(galderix("data/splash"), today);
        waitUntil(splash::isFile);
        // A second start must pick up the file fetched by the first; 240x400 is the size of the
        // served splash.
        Androidesk next = Robolectric.buildActivity(Androidesk.class).setup().get();
        Bitmap shown = ((BitmapDrawable) next.splashView.getDrawable()).getBitmap();
        assertEquals(240, shown.getWidth());
        assertEquals(400, shown.getHeight());
    }

    @Test
    public void keptErrorLogIsUploadedUnlessDiagnosisIsOff() throws Exception {
        File err = new File(galderix("data/temp"), "galderix.err");
        try (FileOutputStream out = new FileOutputStream(err)) {
            out.write("E/GaldeRix: boom 壁纸".getBytes(StandardCharsets.UTF_8));
        }
        // With diagnosis turned off the kept log is neither sent nor, as far as this checks,
        // required to be gone.
        Prefs.getInstance().putBoolean(app, "DISABLE_DIAGNOSIS", true);
        new UpdateTask(app, 1).run();
        assertTrue(service.diagnosisLogs.isEmpty());
        Prefs.getInstance().putBoolean(app, "DISABLE_DIAGNOSIS", false);
        new UpdateTask(app, 1).run();
        // The uploaded text must match the UTF-8 bytes written above exactly, non-ASCII part
        // included, and the file is removed once it has been sent.
        assertEquals("E/GaldeRix: boom 壁纸", service.diagnosisLogs.get(0));
        assertFalse(err.exists());
    }
}

/*
 * Robolectric tests that drive the local wallpaper grid, the album browser, the image viewer and
 * the crop screen through real clicks. The images are written to the test's external storage and
 * media store. Helpers read a grid by id, poll its adapter until it reaches a count, and click a
 * row's view to catch the activity it starts. Each test relies on AppTestBase for fresh singletons
 * and storage.
 */
package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.galderix.album.LocalAlbumActivity;
import com.galderix.album.LocalImageActivity;
import com.galderix.album.LocalImageEntry;
import com.galderix.album.LocalWallpaperActivity;
import com.galderix.crop.CropImage;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.WallpaperController;
import com.galderix.wallpaper.WallpaperDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** Local wallpapers, local albums, the image viewer and the crop screens. */
public class AlbumTest extends AppTestBase {

    private static GridView grid(Activity a, int id) {
        return (GridView) a.findViewById(id);
    }

    private static void waitForItems(GridView grid, int count) throws Exception {
        // Loading is asynchronous, so this polls the adapter count through waitUntil instead of
        // reading it once; a count that never matches fails after the timeout.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    private static Intent open(Activity a, GridView grid, int position) {
        // Clicks the view the adapter builds for that position, not a row of the laid-out grid. It
        // then drains the main looper so the work the click posted runs before the started intent
        // is read.
        grid.getAdapter().getView(position, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void localWallpapersListAllAndUsedAndOpenTheViewer() throws Exception {
        // Two 40x30 images go in the wallpapers folder; setting one as wallpaper records it, so
        // the used grid should then list exactly one.
        File a = addImage(galderix("wallpapers"), "a.jpg", 40, 30, Color.RED);
        addImage(galderix("wallpapers"), "b.jpg", 40, 30, Color.BLUE);
        // The 4x4 bitmap is what gets set; the media id and path tie the record to a.jpg.
        WallpaperController.getInstance().setWallpaperBitmap(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                ImageUtils.getImageIdByPath(app, a.getPath()), a.getPath());
        LocalWallpaperActivity screen = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        waitForItems(grid(screen, R.id.album_all), 2);
        // Switching to the used tab must show that grid and fill it with the one recorded image.
        screen.findViewById(R.id.btn_images_used).performClick();
        waitForItems(grid(screen, R.id.album_used), 1);
        assertEquals(View.VISIBLE, grid(screen, R.id.album_used).getVisibility());
        Intent viewer = open(screen, grid(screen, R.id.album_used), 0);
        assertEquals(LocalImageActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void localAlbumsAskFirstThenListAlbumsThenAFolder() throws Exception {
        // Two levels above the wallpapers folder is the external storage root, so DCIM/Camera
        // there forms a second album next to the app's own.
        addImage(new File(galderix("wallpapers").getParentFile().getParentFile(), "DCIM/Camera"), "c.jpg", 40, 30, Color.GREEN);
        addImage(galderix("wallpapers"), "a.jpg", 40, 30, Color.RED);
        LocalAlbumActivity screen = Robolectric.buildActivity(LocalAlbumActivity.class).setup().get();
        View notice = screen.findViewById(R.id.ln_notice);
        // The notice shows until the start button is pressed; only then are the albums listed and
        // the notice hidden.
        assertEquals(View.VISIBLE, notice.getVisibility());
        screen.findViewById(R.id.btn_images_local_start).performClick();
        GridView albums = grid(screen, R.id.album_folders);
        waitForItems(albums, 2);
        assertEquals(View.GONE, notice.getVisibility());
        // Each album holds one image, so whichever album comes first, its grid should show a
        // single item.
        albums.getAdapter().getView(0, null, albums).performClick();
        waitForItems(grid(screen, R.id.album_images), 1);
        assertEquals(View.VISIBLE, grid(screen, R.id.album_images).getVisibility());
    }

    /**
     * Opens the first item of the all grid and starts the viewer with the intent that click
     * produced; files only supplies the expected count.
     */
    private LocalImageActivity viewer(File... files) throws Exception {
        LocalWallpaperActivity screen = Robolectric.buildActivity(LocalWallpaperActivity.class).setup().get();
        waitForItems(grid(screen, R.id.album_all), files.length);
        Intent intent = open(screen, grid(screen, R.id.album_all), 0);
        return Robolectric.buildActivity(LocalImageActivity.class, intent).setup().get();
    }

    @Test
    public void viewerSetsRecordsDeletesAndCrops() throws Exception {
        File a = addImage(galderix("wallpapers"), "a.jpg", 40, 30, Color.RED);
        File b = addImage(galderix("wallpapers"), "b.jpg", 40, 30, Color.BLUE);
        LocalImageActivity viewer = viewer(a, b);
        // Set wallpaper must reach the device and add one record; the recorded path is then taken
        // as the picture the viewer is showing.
        viewer.findViewById(R.id.setWallpaperBtn).performClick();
        assertNotNull(ShadowDeviceWallpaper.wallpaper());
        List used = WallpaperDatabase.getInstance(app).getAllWallpapers();
        assertEquals(1, used.size());
        String shown = ((LocalImageEntry) used.get(0)).getPath();
        // Crop must start CropImage with that same path as fileName.
        viewer.findViewById(R.id.cropWallpaperBtn).performClick();
        Intent crop = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(shown, crop.getStringExtra("fileName"));
        // Confirming delete must leave one picture in the gallery and remove the deleted one from
        // the media store, where its id lookup then returns 0.
        viewer.findViewById(R.id.deleteWallpaperBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((android.widget.Gallery) viewer.findViewById(R.id.gallery)).getAdapter().getCount());
        assertEquals(0, ImageUtils.getImageIdByPath(app, shown));
    }

    @Test
    public void cropScreenSavesAWallpaperOfTheAskedAspect() throws Exception {
        // A 400x200 picture with a 1:1 ratio gives a frame that is the full height and centred, so
        // the wallpaper that is set should be square.
        File a = addImage(galderix("wallpapers"), "wide.jpg", 400, 200, Color.MAGENTA);
        Intent intent = new Intent(app, CropImage.class).putExtra("fileName", a.getPath())
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("circleCrop", "true");
        // visible() attaches the window so the crop view is measured and laid out; without a
        // layout the frame would still be empty at save.
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.Button) org.robolectric.util.ReflectionHelpers.getField(crop, "saveButton")).performClick();
        Bitmap set = ShadowDeviceWallpaper.wallpaper();
        assertNotNull(set);
        // Width and height may differ by up to 2 px because the frame is rounded and clamped in
        // bitmap pixels.
        assertEquals(set.getWidth(), set.getHeight(), 2);
        assertTrue(crop.isFinishing());
        assertEquals(1, WallpaperDatabase.getInstance(app).getAllWallpapers().size());
    }
}

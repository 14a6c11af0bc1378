/*
 * Downloads wallpaper images over HTTP into a local directory, sets bitmaps as the system
 * wallpaper, and picks images found through media-store queries for a rotation thread, all through
 * one lazily created shared instance. downloadWallpaper gets its response from NetworkClient,
 * takes the file name from the Content-Disposition header, checks that the name stays inside the
 * target directory, and buffers the whole body before writing it to the entry's cache path.
 * changeWallpaper reads the last wallpaper path from Prefs, queries each directory and passes the
 * candidates to syncItems or syncSingleItem, which start a RandomWallpaperThread.
 * setWallpaperBitmap records the target and entry in WallpaperDatabase only when both are given.
 */
package com.galderix.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;

import com.galderix.album.LocalImageEntry;
import com.galderix.download.RandomWallpaperThread;
import com.galderix.receiver.OnekeyDownloadReceiver;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class WallpaperController
{
    /**
     * Created by getInstance; the private constructor leaves that method as the only place an
     * instance is made.
     */
    private static WallpaperController instance = null;

    private WallpaperController()
    {
    }

    public static WallpaperController getInstance()
    {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null)
        {
            synchronized (WallpaperController.class)
            {
                if (instance == null)
                {
                    instance = new WallpaperController();
                }
            }
        }
        return instance;
    }

    //下载壁纸
    public LocalImageEntry downloadWallpaper(Context context, File wallpaperDir, String imageUrl)
    {
        // Joins with "&", so the timestamp extends an existing query string, and calls made in
        // different milliseconds send different URLs.
        imageUrl += "&t=" + System.currentTimeMillis();

        Bitmap image = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        LocalImageEntry imageEntry = null;
        try
        {
            // A null directory is reported as missing storage, and the method returns before any
            // network request.
            if (wallpaperDir == null)
            {
                HotLog.logWarn(this, "download", "no sdcard");
                return null;
            }

            HttpResponse response = NetworkClient.getInstance().fetchResponse(context, imageUrl);

            if (response == null)
            {
                HotLog.logWarn(this, "download", "no response");
                return null;
            }

            HttpEntity httpEntity = response.getEntity();
            if (httpEntity == null)
            {
                HotLog.logWarn(this, "download", "no entity");
                return null;
            }

            String imagePath = null;

            // The header value is split on double quotes and the first piece containing ".jpg" is
            // the name, e.g. attachment; filename="abc.jpg" gives "abc.jpg"; with no header or no
            // such piece imagePath stays null, no entry is built and null is returned.
            Header contentType = response.getFirstHeader("Content-Disposition");
            if (contentType != null)
            {
                String[] strs = contentType.getValue().split("\"");
                for (String item : strs)
                {
                    if (item.contains(".jpg"))
                    {
                        imagePath = item;
                        break;
                    }
                }
            }

            HotLog.logInfo(this, "download", "downloading: " + imagePath);

            if (imagePath != null)
            {
                String filePath = wallpaperDir.getAbsolutePath() + File.separator + imagePath;
                // The name comes from the server, so a value like "../x.jpg" could resolve outside
                // wallpaperDir; such names are rejected before any file is created.
                if (!isInsideDir(wallpaperDir, new File(filePath)))
                {
                    HotLog.logWarn(this, "download", "invalid file name");
                    return null;
                }
                imageEntry = new LocalImageEntry(context, filePath);

                // An existing file is returned at once and the body is never opened.
                if (imageEntry.getFile().exists())
                {
                    HotLog.logInfo(this, "download", "file exist");
                    return imageEntry;
                }
                else
                {
                    inputStream = httpEntity.getContent();
                    long fileLength = httpEntity.getContentLength();
                    // getContentLength returns -1 when the length is unknown, so responses without
                    // a declared length are treated as having no content.
                    if (inputStream != null && fileLength > 0)
                    {
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int len = 0;
                        long total = 0;
                        // The whole body is held in memory; comparing the byte count with the
                        // declared length drops truncated downloads before anything touches the
                        // disk.
                        while ((len = inputStream.read(buffer)) != -1)
                        {
                            total = total + len;
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        byteArrayOutputStream.flush();
                        if (total != fileLength)
                        {
                            //skip it
                            HotLog.logWarn(this, "download", "not complete");
                            return null;
                        }

                        byte[] imageBytes = byteArrayOutputStream.toByteArray();

                        // The bytes go to the entry's cache path rather than its final file, and
                        // restoreFromCache is then called on the entry.
                        fileOutputStream = new FileOutputStream(imageEntry.getCachePath());
                        fileOutputStream.write(imageBytes);
                        fileOutputStream.flush();

                        imageEntry.restoreFromCache(context);
                    }
                    else
                    {
                        HotLog.logWarn(this, "download", "no content");
                        return null;
                    }
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            // Out-of-memory errors are logged and rethrown to the caller, while any other
            // exception, including an IOException from isInsideDir, turns the result into null.
            HotLog.logError(e);
            System.gc();
            throw e;
        }
        catch (Exception e)
        {
            HotLog.logError(e);
            imageEntry = null;
        }
        finally
        {
            if (image != null)
            {
                if (!image.isRecycled())
                {
                    image.recycle();
                }
            }

            // Each close has its own try so a failure closing one stream does not leave the others
            // open.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    HotLog.logError(e);
                }
            }

            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    HotLog.logError(e);
                }
            }

            if (byteArrayOutputStream != null)
            {
                try
                {
                    byteArrayOutputStream.close();
                }
                catch (IOException e)
                {
                    HotLog.logError(e);
                }
            }
        }
        return imageEntry;
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
     * as /a/wall2/x.jpg from matching the directory /a/wall.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException
    {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator))
        {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    //同步单张壁纸
    public synchronized void syncSingleItem(Context context, LocalImageEntry entry)
    {
        try
        {
            // The single entry is wrapped in a one-element list and the thread is started without
            // waiting; the lock covers only starting it.
            List<LocalImageEntry> items = new ArrayList<LocalImageEntry>();
            items.add(entry);
            RandomWallpaperThread randomWallpaperThread = new RandomWallpaperThread(context, items);
            randomWallpaperThread.start();
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }

    //发广播通知一键下载
    public synchronized void sendOnekeyDownloadBroadcast(Context context, String entry)
    {
        // An explicit intent aimed at OnekeyDownloadReceiver, sent with no extras.
        Intent intent = new Intent(context, OnekeyDownloadReceiver.class);
        context.sendBroadcast(intent);
    }

    //同步壁纸
    public synchronized void syncItems(Context context, List<LocalImageEntry> items)
    {
        try
        {
            RandomWallpaperThread randomWallpaperThread = new RandomWallpaperThread(context, items);
            randomWallpaperThread.start();
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
    }

    //设置壁纸
    public boolean setWallpaperBitmap(Context context, Bitmap bitmap, long where, String entry)
    {
        HotLog.logInfo(this, "setWallpaper", "setting : " + where + " -> " + entry);

        boolean result = false;
        InputStream inputStream = null;

        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is compressed to JPEG at quality 100 in memory because
            // WallpaperManager.setStream takes a stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            inputStream = new ByteArrayInputStream(bos.toByteArray());

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

            if (wallpaperManager == null)
            {
                return false;
            }

            wallpaperManager.setStream(inputStream);

            // Once setStream returns, the result is true; the database row is written only when
            // where is positive and entry is non-null, and an exception from that insert is caught
            // and logged while the method still returns true.
            if (where > 0 && entry != null)
            {
                result = true;

                WallpaperDatabase.getInstance(context).insertWallpaper(where, entry);
            }
            else
            {
                result = true;
            }
        }
        catch (OutOfMemoryError e)
        {
            // Unlike downloadWallpaper, an out-of-memory error here is swallowed and the method
            // returns false.
            System.gc();
            HotLog.logError(e);
        }
        catch (Exception e)
        {
            HotLog.logError(e);
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    HotLog.logError(e);
                }
            }
        }

        return result;
    }

    //能否找到该文件夹的媒体文件
    public boolean hasMediaEntry(Context context, File wallpaperDir)
    {
        boolean hasEntry = false;
        if (wallpaperDir != null)
        {
            Cursor cursor = null;
            try
            {
                // True only when the query returns a cursor with at least one row; a null cursor,
                // a null directory or an exception gives false, and the early return still runs
                // the finally block that closes the cursor.
                cursor = ImageUtils.queryImagesInDir(context, wallpaperDir);
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        hasEntry = true;
                    }
                    return hasEntry;
                }
            }
            catch (Exception e)
            {
                HotLog.logError(e);
            }
            finally
            {
                if (cursor != null)
                {
                    try
                    {
                        cursor.close();
                    }
                    catch (Exception e)
                    {
                        HotLog.logError(e);
                    }
                }
            }
        }
        return hasEntry;
    }

    //换壁纸：-1 无存储卡，0 正在切换，1 只有一张，2 没有壁纸
    public int changeWallpaper(Context context, List<File> wallpaperDirs)
    {
        int result;
        List<LocalImageEntry> availableEntries = new ArrayList<LocalImageEntry>();

        // Path of the last wallpaper, compared with each row's data path; the empty default
        // matches no row that has a real path.
        String lastImagePath = Prefs.getInstance().getString(context, "LAST_WALLPAPER", "");
        LocalImageEntry lastImageEntry = null;

        for (File wallpaperDir : wallpaperDirs)
        {
            Cursor cursor = null;
            try
            {
                // A null directory ends the whole call with -1, even when earlier directories
                // already produced entries.
                if (wallpaperDir == null)
                {
                    HotLog.logWarn(this, "change", "CHANGE_NO_SDCARD");
                    return -1;
                }

                cursor = ImageUtils.queryImagesInDir(context, wallpaperDir);

                int count = cursor.getCount();
                HotLog.logInfo(this, "change", "in " + wallpaperDir.getAbsolutePath() + " count: " + count);

                if (cursor != null && count != 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        // Media.DATA holds the file path, so displayName is a path; the row equal
                        // to the last wallpaper is held apart so it is not chosen again while
                        // other images exist.
                        Long imageId = cursor.getLong(cursor.getColumnIndexOrThrow(Media._ID));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));

                        if (displayName.equals(lastImagePath))
                        {
                            lastImageEntry = new LocalImageEntry(imageId, displayName);
                        }
                        else
                        {
                            // A row whose path equals the directory itself is not a candidate.
                            if (!displayName.equals(wallpaperDir.getAbsolutePath()))
                            {
                                LocalImageEntry entry = new LocalImageEntry(imageId, displayName);
                                availableEntries.add(entry);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }
            catch (Exception e)
            {
                HotLog.logError(e);
            }
            finally
            {
                if (cursor != null)
                {
                    try
                    {
                        cursor.close();
                    }
                    catch (Exception e)
                    {
                        HotLog.logError(e);
                    }
                }
            }
        }

        // Example: with a.jpg and b.jpg present and a.jpg last, the list is [b.jpg] and the result
        // is 0; with only a.jpg it is 1 and a.jpg is synced again; with neither it is 2.
        if (availableEntries.size() == 0)
        {
            if (lastImageEntry != null)
            {
                HotLog.logInfo(this, "change", "CHANGE_ONLY_ONE");
                result = 1;
                syncSingleItem(context, lastImageEntry);
            }
            else
            {
                HotLog.logWarn(this, "change", "CHANGE_NO_WALLPAPERS");
                result = 2;
            }
        }
        else
        {
            syncItems(context, availableEntries);
            HotLog.logInfo(this, "change", "CHANGE_CHANGING");
            result = 0;
        }
        return result;
    }
}

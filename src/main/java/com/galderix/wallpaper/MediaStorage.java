/*
 * A singleton that maps the app's folders on external storage and syncs them with the media store.
 * Its constructor creates each folder and the log file if missing. Every getter rebuilds its path
 * from the current storage root and returns null when storage is unmounted or the entry fails its
 * checks, so callers must test for null. syncMedia moves stray root entries into the backup
 * folder, empties the temp folder, inserts media-store rows for unrecorded wallpapers, then opens
 * a scanner connection. The scanner field links syncMedia to the two callbacks, so the callbacks
 * only work after syncMedia has run.
 */
package com.galderix.wallpaper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.util.LogPaths;
import com.galderix.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaStorage implements MediaScannerConnectionClient {

	private static MediaStorage instance = null;

	/**
	 * mkdir creates only the last path segment and its result is ignored, so a folder that could
	 * not be made shows up later as a null from the matching getter.
	 */
	private MediaStorage() {
		try {
			List<String> dirs = new ArrayList<String>();
			String path = getStoragePath();
			if (path != null) {
				dirs.add(path + StoragePaths.rootDir);
				dirs.add(path + StoragePaths.wallpapersDir);
				dirs.add(path + StoragePaths.oneKeyWallpapersDir);
				dirs.add(path + StoragePaths.liveWallpapersDir);
				dirs.add(path + StoragePaths.backupDir);
				dirs.add(path + StoragePaths.dataDir);
				dirs.add(path + StoragePaths.splashDir);
				dirs.add(path + StoragePaths.tempDir);
				Iterator<String> iter = dirs.iterator();
				while (iter.hasNext()) {
					File file = new File(iter.next());
					if (!file.exists()) {
						file.mkdir();
					}
				}
			}
			List<String> files = new ArrayList<String>();
			files.add(path + LogPaths.logFile);
			Iterator<String> iterr = files.iterator();
			while (iterr.hasNext()) {
				File file = new File(iterr.next());
				if (!file.exists()) {
					file.createNewFile();
				}
			}
		} catch (Exception e) {
			// Any failure here, including an IOException from createNewFile, is logged and ends
			// the constructor early, leaving only what was created so far.
			HotLog.logError(e);
		}
	}

	/**
	 * Builds the instance on first use; the second null check inside the lock stops two racing
	 * threads from both constructing it.
	 */
	public static MediaStorage getInstance() {
		if (instance == null) {
			synchronized (MediaStorage.class) {
				if (instance == null) {
					instance = new MediaStorage();
				}
			}
		}
		return instance;
	}

	/**
	 * Assigned anew by each syncMedia call and read by onMediaScannerConnected and
	 * onScanCompleted.
	 */
	private MediaScannerConnection scanner;

	public void syncMedia(Context context) {

		File imageDir = getImageDir();
		File dataDir = getDataDir();
		File sourceDir = getSourceDir();
		File backupDir = getBackupDir();
		File customDir = getCustomDir();
		File cacheDir = getCacheDir();

		// All six folders must exist before anything is touched; when storage is unmounted every
		// getter returns null, so this returns at once.
		if (sourceDir == null || imageDir == null || dataDir == null || backupDir == null
				|| customDir == null || cacheDir == null) {
			HotLog.logWarn(this, "run", "no sdcard");
			return;
		}

		// backup orphan file
		File[] files = sourceDir.listFiles();
		// Each root entry other than the five known folders goes into the backup folder as its
		// name plus "_bak", e.g. root/foo.jpg becomes backup/foo.jpg_bak.
		for (File f : files) {
			String filename = f.getName();
			if (backupDir.getName().equals(filename)
					|| imageDir.getName().equals(filename)
					|| dataDir.getName().equals(filename)
					|| customDir.getName().equals(filename)
					|| cacheDir.getName().equals(filename))
				continue;

			File target = new File(backupDir.getAbsolutePath() + File.separator
					+ filename + "_bak");
			// A placeholder with the target name is made before the rename; if that fails for a
			// file, the entry is skipped and stays in place.
			if (f.isDirectory()) {
				if (!target.exists()) {
					target.mkdir();
				}
			} else {
				if (!target.exists()) {
					try {
						target.createNewFile();
					} catch (IOException e) {
						HotLog.logError(e);
						continue;
					}
				}
			}
			// The rename result only decides which message is logged; a failed move leaves the
			// entry where it was.
			if (f.renameTo(target)) {
				HotLog.logInfo(this, "run", "backuped: " + filename);
			} else {
				HotLog.logWarn(this, "run", "backuped err: " + filename);
			}
		}

		// clear the temp dir
		File tempDir = getTempDir();
		// deleteRecursively empties the folder, and the delete after it removes the now-empty
		// folder itself, so getTempDir then returns null unless the folder reappears.
		if (tempDir != null) {
			try {
				deleteRecursively(tempDir);
			} catch (Exception e) {
				HotLog.logError(e);
			}
			tempDir.delete();
		}

		// register image files missing from the media store
		Map<String, Boolean> dbs = new HashMap<String, Boolean>();
		Cursor cursor = null;
		try {
			cursor = ImageUtils.queryImagesInDir(context, imageDir);
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String fullPath = cursor.getString(cursor
							.getColumnIndexOrThrow(Media.DATA));
					// Keeps the text after the last slash, e.g. "/sdcard/x/a.jpg" gives "a.jpg"; a
					// path without a slash is used whole.
					int index = fullPath.lastIndexOf("/");
					String fileName = fullPath;
					if (index != -1) {
						fileName = fullPath.substring(index + 1);
					}
					if (!dbs.containsKey(fileName)) {
						dbs.put(fileName, true);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// If the query fails partway, dbs keeps only the names read so far, so the remaining
			// files count as unrecorded below.
			HotLog.logError(e);
		} finally {
			// Closing has its own try so that a failed close is logged without stopping the sync.
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				HotLog.logError(e);
			}
		}

		files = imageDir.listFiles();
		for (File f : files) {
			String filename = f.getName();
			// Any wallpaper-folder entry whose name was not found gets a new row, typed image/jpeg
			// and dated with the current time.
			if (!dbs.containsKey(filename)) {
				HotLog.logInfo(this, "run", "creating <" + filename + ">");
				ContentValues values = new ContentValues(7);

				values.put(Images.Media.TITLE, filename);
				values.put(Images.Media.DISPLAY_NAME, filename);
				values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
				values.put(Images.Media.DATA, f.getAbsolutePath());

				context.getContentResolver().insert(
						Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		// connect returns before the connection is up; onMediaScannerConnected runs later, so
		// "done" is logged before the scan itself.
		scanner = new MediaScannerConnection(context, this);
		scanner.connect();

		HotLog.logInfo(this, "run", "done");
	}

	/**
	 * Deletes depth-first everything below dir but not dir itself; subfolders are emptied before
	 * their own delete because delete only removes empty folders. A missing path or a plain file
	 * is ignored.
	 */
	public void deleteRecursively(File dir) {
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteRecursively(f);
					f.delete();
				}
			}
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, so read-only storage reports false.
	 */
	public boolean isStorageMounted() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}

	public String getStoragePath() {
		if (isStorageMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * The app root needs only to exist as a folder; no access rights are checked.
	 */
	public File getSourceDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File sourceDir = new File(path + StoragePaths.rootDir);

		if (sourceDir.exists() && sourceDir.isDirectory()) {
			return sourceDir;
		} else {
			return null;
		}
	}

	/**
	 * The wallpaper folder must be both readable and writable, or null is returned.
	 */
	public File getImageDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File imageDir = new File(path + StoragePaths.wallpapersDir);

		if (imageDir.exists() && imageDir.isDirectory() && imageDir.canWrite()
				&& imageDir.canRead()) {
			return imageDir;
		} else {
			return null;
		}
	}

	/**
	 * Built from StoragePaths.oneKeyWallpapersDir and needs read and write access.
	 */
	public File getDataDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File dataDir = new File(path + StoragePaths.oneKeyWallpapersDir);

		if (dataDir.exists() && dataDir.isDirectory() && dataDir.canWrite()
				&& dataDir.canRead()) {
			return dataDir;
		} else {
			return null;
		}
	}

	/**
	 * Built from StoragePaths.dataDir; only existence as a folder is checked.
	 */
	public File getCustomDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File customDir = new File(path + StoragePaths.dataDir);

		if (customDir.exists() && customDir.isDirectory()) {
			return customDir;
		} else {
			return null;
		}
	}

	/**
	 * Built from StoragePaths.tempDir and needs read and write access.
	 */
	public File getExportDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File exportDir = new File(path + StoragePaths.tempDir);

		if (exportDir.exists() && exportDir.isDirectory()
				&& exportDir.canWrite() && exportDir.canRead()) {
			return exportDir;
		} else {
			return null;
		}
	}
	/**
	 * Built from StoragePaths.liveWallpapersDir and needs read and write access.
	 */
	public File getCacheDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File exportDir = new File(path + StoragePaths.liveWallpapersDir);

		if (exportDir.exists() && exportDir.isDirectory()
				&& exportDir.canWrite() && exportDir.canRead()) {
			return exportDir;
		} else {
			return null;
		}
	}

	public File getSplashDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File splashDir = new File(path + StoragePaths.splashDir);

		if (splashDir.exists() && splashDir.isDirectory()) {
			return splashDir;
		} else {
			return null;
		}
	}

	public File getBackupDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File backupDir = new File(path + StoragePaths.backupDir);

		if (backupDir.exists() && backupDir.isDirectory()) {
			return backupDir;
		} else {
			return null;
		}
	}

	/**
	 * Built from StoragePaths.cacheDir, which the constructor does not create; only write access
	 * is checked.
	 */
	public File getTempDir() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File tempDir = new File(path + StoragePaths.cacheDir);

		if (tempDir.exists() && tempDir.isDirectory() && tempDir.canWrite()) {
			return tempDir;
		} else {
			return null;
		}
	}

	/**
	 * Returns the log file the constructor creates, but only while it is a readable and writable
	 * file.
	 */
	public File getConfigFile() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File logFile = new File(path + LogPaths.logFile);

		if (logFile.exists() && logFile.isFile() && logFile.canRead()
				&& logFile.canWrite()) {
			return logFile;
		} else {
			return null;
		}
	}

	/**
	 * Returned without any existence check, unlike the folder getters.
	 */
	public File getIndexFile() {
		String path = getStoragePath();
		if (path == null)
			return null;

		File errFile = new File(path + LogPaths.errFile);

		return errFile;
	}

	public File getShareImageFile() {
		String path = getStoragePath();
		if (path == null)
			return null;

		return new File(path + LogPaths.shareImageFile);
	}

	/**
	 * Runs once the connection opened in syncMedia is up, and scans the wallpaper folder's own
	 * path.
	 */
	@Override
	public void onMediaScannerConnected() {
		File imageDir = getImageDir();
		scanner.scanFile(imageDir.getAbsolutePath(), "image/jpeg");
		HotLog.logInfo(this, "onMediaScannerConnected", "scan start");
	}

	/**
	 * One scanFile call yields one completion, so the connection is closed on the first callback.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanner.disconnect();
		HotLog.logInfo(this, "onScanCompleted", "scan done");
	}

}

/*
 * Finds the favourites listed by the server that have no local image yet, and hands them to the
 * store to sync. onPreExecute shows a toast. doInBackground fetches the JSON list from url, takes
 * the names from its "privates" array and compares them with the image files in folder.
 * onPostExecute then either shows an error toast or passes the collected entries to
 * favoriteStore.syncAll. newPhotos is filled on the worker thread and read only after that thread
 * finishes, in onPostExecute.
 */
package com.galderix.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.NetworkClient;
import com.galderix.wallpaper.WallpaperDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Result codes: 257 no sdcard, 258 sync error, 262 synced.
public class FavoriteSyncTask extends AsyncTask<Void, String, Integer> {

	private Context context;
	private WallpaperDownloader favoriteStore;
	private List<LocalImageEntry> newPhotos;
	private File folder;
	private int width;
	private int height;
	private String url;

	public FavoriteSyncTask(Context context,
			WallpaperDownloader favoriteStore, int width, int height,
			String url, File folder) {
		super();
		this.context = context;
		this.favoriteStore = favoriteStore;
		this.width = width;
		this.height = height;
		this.url = url;
		this.folder = folder;
		this.newPhotos = new ArrayList<LocalImageEntry>();
	}

	/**
	 * Null input gives an empty list, so nothing new is queued. Malformed text or a missing
	 * "privates" key is logged and rethrown, and doInBackground turns that into 258.
	 */
	private List<String> parseFavoriteNames(String in) throws JSONException {
		List<String> names = new ArrayList<String>();
		if (in != null) {
			try {
				JSONObject object = new JSONObject(in);
				JSONArray array = object.getJSONArray("privates");
				for (int i = 0; i < array.length(); i++) {
					names.add(array.getString(i));
				}
			} catch (JSONException e) {
				HotLog.logError(e);
				throw e;
			}
		}
		return names;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Checked before any network call, so a missing folder never costs a request.
		if (folder == null) {
			HotLog.logWarn(this, "run", "no sdcard");
			return 257;
		}
		List<String> names = new ArrayList<String>();
		try {
			String result = NetworkClient.getInstance().fetchText(context, url);
			if (result == null) {
				HotLog.logWarn(this, "run", "no response");
				return 258;
			}
			names = parseFavoriteNames(result);
			HotLog.logInfo(this, "run", "favorites size: " + names.size());
		} catch (Exception e) {
			HotLog.logError(e);
			return 258;
		}
		HotLog.logInfo(this, "run", String.valueOf(names.size()));
		List<LocalImageEntry> images = ImageUtils
				.getImagesInDir(context, folder);
		Map<String, LocalImageEntry> viewPhotos = new HashMap<String, LocalImageEntry>();
		for (LocalImageEntry entry : images) {
			// The key is the file name between its first character and its first dot, so "p42.jpg"
			// gives "42". Names with no dot are left out of the map and can never match.
			int index = entry.getFileName().indexOf(".");
			if (index != -1) {
				viewPhotos.put(entry.getFileName().substring(1, index), entry);
			}
		}
		for (String name : names) {
			if (!viewPhotos.containsKey(name)) {
				try {
					// The path is folder plus name plus ".jpg". An entry that fails to construct
					// is logged and skipped, so the remaining names still sync.
					LocalImageEntry tmp = new LocalImageEntry(
							folder.getAbsolutePath() + File.separator + name
									+ ".jpg", width, height);
					newPhotos.add(tmp);
				} catch (Exception e) {
					HotLog.logError(e);
				}
			}
		}
		return 262;
	}

	protected void onPostExecute(Integer result) {
		switch (result) {
		case 257:
			Toast.makeText(
					context,
					context.getResources().getString(R.string.no_sdcard_found),
					Toast.LENGTH_LONG).show();
			break;
		case 258:
			HotLog.logWarn(this, "end", "err");
			Toast.makeText(
					context,
					context.getResources().getString(R.string.toast_sync_err),
					Toast.LENGTH_LONG).show();
			break;
		case 262:
			favoriteStore.syncAll(context, newPhotos);
			break;
		}
	}

	protected void onPreExecute() {
		Toast.makeText(context, context.getString(R.string.alert_sync_calculate), Toast.LENGTH_LONG).show();
	}

}

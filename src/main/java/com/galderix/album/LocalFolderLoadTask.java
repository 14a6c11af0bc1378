/*
 * Groups every image the media store reports into albums keyed by folder name, off the main
 * thread, then installs them in the AlbumPage grid. The query runs only when MediaStorage has a
 * source directory. Rows are skipped when the file is missing or not a regular file, when the
 * folder is named temp, or when the path was already seen. The first image of each folder starts a
 * new LocalAlbum. onPostExecute replaces the grid adapter, or shows a toast when there was no
 * source directory or the query returned no rows.
 */
package com.galderix.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.MediaStorage;
import com.galderix.wallpaper.ScreenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 ******************************************************************************
 * 加载本地相册文件夹的异步任务
 ******************************************************************************
 */
class LocalFolderLoadTask extends AsyncTask<Void, Void, List<LocalAlbum>>
{
	final AlbumPage fragment;
	final Context context;
	final ProgressDialog progressDialog;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	LocalFolderLoadTask(AlbumPage fragment, 
			Context context, ProgressDialog progressDialog) 
	{
		super();
		this.fragment = fragment;
		this.context = context;
		this.progressDialog = progressDialog;
	}
	
	// ===========================================================
	// Methods that should be running in background
	// ===========================================================

	/**
	 * 后台加载文件夹
	 */
	@Override
	protected List<LocalAlbum> doInBackground(Void... params) 
	{
		HotLog.logInfo(this.fragment, "init", "start");
		List<LocalAlbum> folders = null;
		
		// Without a source directory, folders stays null, which leads to the no-folders toast.
		if (MediaStorage.getInstance().getSourceDir() != null) 
		{
			//查询所有本地文件
			Cursor cursor = ImageUtils.queryAllImages(context);
			//有结果才处理
			if (cursor.getCount() != 0)
			{
				Map<String, LocalAlbum> localAblums = new HashMap<String, LocalAlbum>();
				// Keyed by full path, so a path that the cursor returns twice is added only once.
				Map<String, Boolean> exists = new HashMap<String, Boolean>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) 
				{
					Long imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					// An exception for one row is logged and the loop goes on, because moveToNext
					// is outside the try.
					try 
					{
						File file = new File(imagePath);
						if (file != null) 
						{
							if (file.exists() && file.isFile()) 
							{
								LocalImageEntry image = new LocalImageEntry(imageId, imagePath);
								String folderName = image.getFolderName();
								if (!folderName.equals("temp")) 
								{
									if (!exists.containsKey(imagePath)) 
									{
										exists.put(imagePath, true);
										LocalAlbum localAblum = localAblums.get(folderName);
										if (localAblum == null) 
										{
											// The constructor takes the folder's first image, so
											// addImage is used only for the images after it.
											localAblum = new LocalAlbum(image);
											localAblums.put(folderName, localAblum);
										}
										else
											localAblum.addImage(image);
									}
								}
							}
						}
					} 
					catch (Exception e) 
					{
						HotLog.logError(e);
					}
					cursor.moveToNext();
				}
				
				// Albums follow HashMap iteration order, not the order of the cursor rows.
				folders = new ArrayList<LocalAlbum>();
				for (Map.Entry<String, LocalAlbum> entry : localAblums.entrySet())
					folders.add(entry.getValue());
				// The logged count is the number of cursor rows, before missing files, temp
				// folders and duplicates are skipped.
				HotLog.logInfo(fragment, "init", "done! count: " + cursor.getCount());
			}
			cursor.close();
		}
		return folders;
	}
			
	/**
	 * 创建文件夹
	 */
	@Override
	protected void onPostExecute(List<LocalAlbum> result) {
		// A list that is empty but not null, because every row was skipped, still replaces the
		// adapter and gives an empty grid.
		if (result != null) {
			try {
				//清除原有内容
				fragment.grid.setAdapter(null);
				//创建影集
				fragment.album = new AlbumAdapter(ScreenInfo.getInstance().getScreenWidth(context), fragment.columns, result, fragment.handler);
				fragment.adapter = new LocalImageListAdapter(context, fragment.album);
				fragment.grid.setAdapter(fragment.adapter);
				//关闭进度条
				if (progressDialog != null) progressDialog.dismiss();
			} catch (Exception e) {
				// The exception is logged, and the dismiss after this branch still closes the
				// dialog.
				HotLog.logError(e);
			}
		} else {
			Toast.makeText(context, context.getString(R.string.toast_local_album_no_folders), Toast.LENGTH_LONG).show();
		}
		//关闭进度条
		if (progressDialog != null) progressDialog.dismiss();
	}
}

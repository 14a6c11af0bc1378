/*
 * Static helpers around Android's MediaStore image table and BitmapFactory decoding; many of them
 * log failures through HotLog and return 0, null or an empty list instead of throwing.
 * insertImageToMediaStore adds a row and starts a ThumbnailTask, which calls back into
 * getThumbnail on another thread. A sampled decode takes two calls: getImageBounds reads only the
 * size into an Options, then decodeSampledFile or decodeSampledPath turns that size into an
 * inSampleSize through alignToPowerOfTwo and decodes. Cursors from queryAllImages and
 * queryImagesInDir belong to the caller, while getImagesInDir and getImageIdByPath close their
 * own.
 */
package com.galderix.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;

import com.galderix.album.LocalImageEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUtils {
	/**
	 * Rounds half up to precise decimal places by dividing by one at that scale; going through
	 * Double.toString keeps the decimal digits as printed, so 2.5 with precise 0 gives 3.
	 */
	private static double roundTo(double num, int precise) {
		BigDecimal b = new BigDecimal(Double.toString(num));
		BigDecimal f = new BigDecimal("1");
		return b.divide(f, precise, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Input of 1 or less, including 0 and negatives, gives 1; worked values: 3 gives 4, 8 gives 8,
	 * 9 gives 16, 17 gives 24. decodeSampledFile uses it to turn a computed ratio into
	 * inSampleSize.
	 */
	public static int alignToPowerOfTwo(int n) {
		// up to 8: next power of two (1, 2, 4, 8); above 8: next multiple of 8
		if (n <= 8) {
			int i = 1;
			while (i < n) {
				i <<= 1;
			}
			return i;
		}
		return (n + 7) / 8 * 8;
	}

	/**
	 * Registers imageFile as a JPEG row in the external MediaStore images table and returns the
	 * new row id, or 0 if the insert or the id parsing throws; the file's contents are not
	 * checked, so any file is labelled image/jpeg.
	 */
	public static long insertImageToMediaStore(Context context, File imageFile) {
		long localImageId = 0L;
		try {
			long now = System.currentTimeMillis();
			ContentValues values = new ContentValues(7);
			values.put(Images.ImageColumns.TITLE, imageFile.getName());
			values.put(Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
			values.put(Images.ImageColumns.DATE_ADDED, now);
			values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
			values.put(Images.ImageColumns.DATA, imageFile.getAbsolutePath());
			ContentResolver cr = context.getContentResolver();
			Uri uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			localImageId = ContentUris.parseId(uri);
			// Thumbnail creation runs on its own thread, so this method returns right after the
			// insert.
			new ThumbnailTask(context, localImageId).start();
		} catch (Exception e) {
			HotLog.logError(e);
			localImageId = 0L;
		}
		return localImageId;
	}

	/**
	 * Returns the _ID of a MediaStore image whose DATA equals path exactly, or 0 when no row
	 * matches or the query fails, so 0 stands for both cases.
	 */
	public static long getImageIdByPath(Context context, String path) {
		long id = 0;

		String[] columns = { Images.Media._ID, Images.Media.DATA };
		String where = Images.Media.DATA + " = ?";
		String[] whereArgs = { path };
		Cursor cursor = null;
		try {
			cursor = Images.Media.query(context.getContentResolver(),
					Images.Media.EXTERNAL_CONTENT_URI, columns, where, whereArgs, null);
			cursor.moveToFirst();
			// The loop body runs at most once: with no rows the cursor is already after the last
			// row; otherwise the first row's id is read and the loop breaks.
			while (!cursor.isAfterLast()) {
				id = cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media._ID));
				break;
			}
		} catch (Exception e) {
			HotLog.logError(e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				HotLog.logError(ex);
			}
		}
		return id;
	}

	/**
	 * Returns an open cursor over every external image's _ID and DATA, most recently modified
	 * first; the caller must close it, and query failures are not caught here.
	 */
	public static Cursor queryAllImages(Context context) {
		String[] proj = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		Cursor cursor = Images.Media.query(context.getContentResolver(),
				Images.Media.EXTERNAL_CONTENT_URI, proj, null,
				MediaColumns.DATE_MODIFIED + " desc");
		return cursor;
	}

	/**
	 * Decodes a raw resource at its stored pixel size, since inScaled false skips density scaling;
	 * returns null if opening or decoding throws.
	 */
	public static Bitmap decodeResourceBitmap(Context context, int resId) {
		Bitmap bm = null;
		try {
			Options opts = new Options();
			opts.inScaled = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			InputStream in = context.getResources().openRawResource(resId);
			bm = BitmapFactory.decodeStream(in, null, opts);
			in.close();
		} catch (Exception e) {
			HotLog.logError(e);
		}
		return bm;
	}

	/**
	 * Fetches the MediaStore MICRO_KIND thumbnail for imageId in RGB_565, which takes two bytes
	 * per pixel; any exception yields null.
	 */
	public static Bitmap getThumbnail(Context context, long imageId,
			int pixelsWidth, int pixelsHeight) {
		Bitmap thumbnail = null;
		try {
			Options opts = new Options();
			opts.inPreferredConfig = Config.RGB_565;
			opts.outWidth = pixelsWidth;
			opts.outHeight = pixelsHeight;
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context
					.getContentResolver(), imageId,
					MediaStore.Images.Thumbnails.MICRO_KIND, opts);
		} catch (Exception e) {
			HotLog.logError(e);
		}
		return thumbnail;
	}

	/**
	 * Returns a centred, square, heavily downsampled copy of imageFile, or null when the file is
	 * missing, unreadable or undecodable, or when memory runs out.
	 */
	public static Bitmap decodeCroppedSquare(Context context, File imageFile,
			int pixelsWidth, int pixelsHeight) {
		Bitmap result = null;
		if (imageFile == null || !imageFile.exists() || !imageFile.isFile()
				|| !imageFile.canRead()) {
			return result;
		}
		InputStream is = null;
		BitmapFactory.Options opts = null;
		Bitmap bitmap = null;
		try {
			is = context.getContentResolver().openInputStream(
					Uri.fromFile(imageFile));
			opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inJustDecodeBounds = true;
			opts.inTempStorage = new byte[16 * 1024];
			// This first pass reads only the size; the pixels are decoded later from the stream
			// opened above, so the file is read twice.
			BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
			int width = opts.outWidth;
			int height = opts.outHeight;
			// A zero pixelsWidth or pixelsHeight throws ArithmeticException here, which the
			// generic catch logs before null is returned.
			int WidthRatio = width / pixelsWidth;
			if (WidthRatio <= 0) {
				WidthRatio = 1;
			}
			int HeightRatio = height / pixelsHeight;
			if (HeightRatio <= 0) {
				HeightRatio = 1;
			}
			// Buckets the smaller ratio plus one. For example, 3000x2000 to 200x200 gives ratios
			// 15 and 10, so the value is 11, which falls in the 12 bucket and samples by 16. An
			// image no larger than the target still gets 6.
			int inSampleSize = (Math.min(WidthRatio, HeightRatio) + 1);
			if (inSampleSize <= 2) {
				inSampleSize = 6;
			} else if (inSampleSize <= 6) {
				inSampleSize = 12;
			} else if (inSampleSize <= 12) {
				inSampleSize = 16;
			} else {
				inSampleSize = 24;
			}
			opts.inSampleSize = inSampleSize;
			opts.inJustDecodeBounds = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			int edge = 0;
			int shift = 0;
			if (bitmap != null) {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				edge = Math.min(width, height);
				// shift centres the crop on the longer side: a 180x120 bitmap gives edge 120 and
				// shift 30, keeping columns 30 to 149.
				shift = Math.abs(width - height) / 2;
				Bitmap square = null;
				if (width > height) { // 横图做下裁剪
					square = Bitmap.createBitmap(bitmap, shift, 0, edge, edge);
				} else {
					square = Bitmap.createBitmap(bitmap, 0, shift, edge, edge);
				}
				// The square goes through JPEG at quality 80 and is decoded again, so the returned
				// bitmap is that re-decoded copy, not square itself.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				square.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				byte[] data = baos.toByteArray();
				if (data != null) {
					result = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				}
			}
		} catch (OutOfMemoryError ome) {
			// On OutOfMemoryError the sampled bitmap is recycled and null is returned.
			if (null != bitmap) {
				bitmap.recycle();
				bitmap = null;
			}
			System.gc();
			HotLog.logError(ome);
		} catch (Exception e) {
			HotLog.logError(e);
		} finally {
			// Drops the reference to the 16 KB decode buffer, whether or not decoding succeeded.
			if (null != opts) {
				opts.inTempStorage = null;
			}
			try {
				if (null != is) {
					is.close();
				}
			} catch (Exception e) {
				HotLog.logError(e);
			}
		}
		return result;
	}

	/**
	 * Expects ops from getImageBounds, with outWidth and outHeight filled; with null ops the whole
	 * file is decoded at full size. Only OutOfMemoryError and IOException are caught, so a null
	 * file or another runtime error reaches the caller.
	 */
	public static Bitmap decodeSampledFile(Context context, File file, Options ops,
			int pixelsWidth, int pixelsHeight, boolean forceIntegers) {

		if (!file.exists()) {
			return null;
		}
		Bitmap bm = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			if (ops != null) {
				int desireSize = Math.max(pixelsWidth, pixelsHeight);
				int desirePixel = pixelsWidth * pixelsHeight;
				int originPixel = ops.outWidth * ops.outHeight;
				int iss = 1;
				int sampleByEdge = 0;
				int sampleByTotal = 0;
				// A target with zero or negative width or height leaves iss at 1.
				if (desirePixel > 0 && desireSize > 0) {
					// 根据总像素和单边像素计算压缩比例
					double isstotal = Math.sqrt((double) originPixel / desirePixel);
					double isssingle = ops.outWidth / (double) pixelsWidth;

					if (forceIntegers) {
						// forceIntegers floors both ratios, giving a sample no larger than
						// rounding would: 3.6 gives 3 here and 4 through roundTo.
						sampleByTotal = (int) Math.floor(isstotal);
						sampleByEdge = (int) Math.floor(isssingle);
					} else {
						sampleByTotal = (int) roundTo(isstotal, 0);
						sampleByEdge = (int) roundTo(isssingle, 0);
					}

					// The larger ratio wins, so the image is shrunk by whichever measure needs
					// more reduction.
					iss = sampleByTotal > sampleByEdge ? sampleByTotal : sampleByEdge;
				}

				// align the ratio (see alignToPowerOfTwo)
				int alignedIss = alignToPowerOfTwo(iss);

				// ratio still 1 but more than 2048x2048 pixels: double it until below
				if (alignedIss == 1 && originPixel > 2048 * 2048) {
					// Each pass quarters the pixel count and doubles the ratio: 3000x2000 is
					// 6,000,000 pixels, and one pass leaves 1,500,000 with a ratio of 2.
					while (originPixel > (2048 * 2048)) {
						originPixel = originPixel >> 2;
						alignedIss <<= 1;
					}
				}

				HotLog.logInfo(context, "getBitmapByFile", "clear:" + forceIntegers + " iss:"
						+ iss + "->" + alignedIss + " desire:" + pixelsWidth + "x"
						+ pixelsHeight + " pic:" + ops.outWidth + "x" + ops.outHeight
						+ " sampleByTotal:" + sampleByTotal + " sampleByEdge:" + sampleByEdge);
				// set the sample size
				ops.inSampleSize = alignedIss;
				// Clearing inJustDecodeBounds makes the next decode return pixels; it reads from
				// fis, which was opened in this method and has not yet been read.
				ops.inJustDecodeBounds = false;
			}

			bm = BitmapFactory.decodeStream(fis, null, ops);
		} catch (OutOfMemoryError ome) {
			HotLog.logError(ome);
			System.gc();
		} catch (IOException ioe) {
			HotLog.logError(ioe);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					HotLog.logError(e);
				}
			}
		}
		return bm;
	}
	
	/**
	 * Same as decodeSampledFile for the file at path.
	 */
	public static Bitmap decodeSampledPath(Context context, String path, Options ops,
			int pixelsWidth, int pixelsHeight, boolean forceIntegers) {
		File file=new File(path);
		return decodeSampledFile(context,file,ops,pixelsWidth, pixelsHeight,forceIntegers);
	}
	
	public static BitmapFactory.Options getImageBounds(File file) {
		return getImageBounds(file.getAbsolutePath());
	}
	
	/**
	 * Reads only the image header: no pixels are allocated, and the size lands in outWidth and
	 * outHeight of the returned Options, ready to pass to decodeSampledFile or decodeSampledPath.
	 */
	public static BitmapFactory.Options getImageBounds(String path) {
		Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, ops);
		return ops;
	}

	/**
	 * Deletes the external MediaStore image row with this id; failures are only logged, so the
	 * caller cannot tell whether a row was removed.
	 */
	public static void deleteImage(Context context, long id) {
		try {
			context.getContentResolver().delete(
					ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI,
							id), null, null);
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}

	/**
	 * get images in the dir
	 * 
	 * @param context
	 *            context
	 * @param dir
	 *            image dir
	 * @return a list of LocalImageEntry
	 */
	public static List getImagesInDir(Context context, File dir) {
		// Entries keep the cursor order, most recently added first; on an error partway through,
		// the entries read so far are returned.
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = queryImagesInDir(context, dir);
			if (cursor == null) {
				return list;
			}
			// map serves only as a set of paths already taken, so duplicate DATA values yield one
			// entry; rows whose file is gone or is not a regular file are skipped.
			Map map = new HashMap();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Long id = cursor.getLong(cursor
						.getColumnIndexOrThrow(Images.Media._ID));
				String pathString = cursor.getString(cursor
						.getColumnIndexOrThrow(Images.Media.DATA));
				if (!map.containsKey(pathString)) {
					File file = new File(pathString);
					if (file != null && file.exists() && file.isFile()) {
						map.put(pathString, true);
						list.add(new LocalImageEntry(id, pathString));
					}
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			HotLog.logError(e);
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {
				HotLog.logError(ex);
			}
		}
		return list;
	}

	/**
	 * Returns an open cursor that the caller must close, or null if the query throws.
	 */
	public static Cursor queryImagesInDir(Context context, File dir) {
		final String[] imagecColumns = new String[] { ImageColumns._ID,
				ImageColumns.DATA };

		String where = ImageColumns.DATA + " like ?";
		// Wildcards on both sides match the directory anywhere in DATA, including subfolders and
		// longer names, so dir /a/b also matches /x/a/bc/1.jpg; a '%' or '_' inside the path also
		// acts as a wildcard.
		String[] whereArgs = { "%" + dir.getAbsolutePath() + "%" };

		String sortOrder = ImageColumns.DATE_ADDED + " desc";

		final Cursor imagecursor;
		try {
			imagecursor = Images.Media
					.query(context.getContentResolver(),
							Images.Media.EXTERNAL_CONTENT_URI, imagecColumns,
							where, whereArgs, sortOrder);
		} catch (Exception e) {
			HotLog.logError(e);
			return null;
		}
		return imagecursor;
	}

	/**
	 * Decodes the whole file at full size without sampling; returns null when the file is missing,
	 * unreadable or undecodable, or when memory runs out.
	 */
	public static Bitmap decodeBitmapFile(Context context, File imageFile) {
		Bitmap result = null;
		if (imageFile == null || !imageFile.exists() || !imageFile.isFile()
				|| !imageFile.canRead()) {
			return result;
		}
		Bitmap bitmap = null;
		try {
			if (!imageFile.exists() || !imageFile.canRead()) {
				return result;
			}
			InputStream is = null;
			BitmapFactory.Options opt = null;
			try {
				is = context.getContentResolver().openInputStream(
						Uri.fromFile(imageFile));
				opt = new BitmapFactory.Options();
				// An 8 KB decode buffer, released again in the finally block.
				opt.inTempStorage = new byte[8 * 1024];
				opt.inScaled = false;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} catch (OutOfMemoryError eom) {
				if (null != bitmap) {
					bitmap.recycle();
					bitmap = null;
				}
				System.gc();
				HotLog.logError(eom);
			} catch (Exception e) {
				HotLog.logError(e);
			} finally {
				if (null != opt) {
					opt.inTempStorage = null;
				}

				try {
					if (null != is) {
						is.close();
					}
				} catch (Exception e) {
					HotLog.logError(e);
				}
			}
		} catch (Exception e) {
			HotLog.logError(e);
		}
		return bitmap;
	}

}

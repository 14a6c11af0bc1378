/*
 * Builds the crop screen in code: it decodes the picture at a size bounded by the screen and
 * stacks a CropFrameView above a row of save and cancel buttons. On save it cuts the bitmap at the
 * frame, mapped back to pixels, and hands the result to WallpaperController. The decoded bitmap is
 * shared by the view, saveCrop and ReleaseBitmapListener, which frees it on destroy. The view must
 * have been laid out before save, or the frame is still empty.
 */
package com.galderix.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galderix.R;
import com.galderix.album.LocalImageEntry;
import com.galderix.util.HotLog;
import com.galderix.util.ImageUtils;
import com.galderix.wallpaper.ScreenInfo;
import com.galderix.wallpaper.WallpaperController;

import java.io.File;

/**
 * Crop screen for the picture named by the "fileName" extra: a frame locked to aspectX:aspectY
 * over it, save cuts the frame out and sets it as the wallpaper (recorded as used), cancel
 * finishes.
 */
public class CropImage extends LifecycleActivity implements View.OnClickListener {
	CropFrameView cropView;
	/**
	 * Decoded picture: shown by cropView, cut by saveCrop and recycled by ReleaseBitmapListener
	 * when the screen is destroyed.
	 */
	Bitmap bitmap;
	String fileName;
	Button saveButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getExtras();
		// The extras must hold fileName, aspectX and aspectY; a missing aspect reads as 0.
		fileName = extras.getString("fileName");
		final File file = new File(fileName);
		// The width limit is twice the screen width and the height limit is the screen height; a
		// null result is handled after the layout is set.
		bitmap = ImageUtils.decodeSampledFile(context, file, ImageUtils.getImageBounds(file),
				ScreenInfo.getInstance().getScreenWidth(context) * 2,
				ScreenInfo.getInstance().getScreenHeight(context), true);

		cropView = new CropFrameView(this, extras.getInt("aspectX"), extras.getInt("aspectY"));
		saveButton = new Button(this);
		saveButton.setText(R.string.ok);
		saveButton.setOnClickListener(this);
		final Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(this);

		final LinearLayout buttons = new LinearLayout(this);
		// Zero width with weight 1 gives the two buttons equal halves of the row.
		buttons.addView(saveButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
		final LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 lets the crop view take all the height that the button row
		// leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
		root.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		// The layout is already set, so a failed decode ends with a toast and finish. No listener
		// is added, so ReleaseBitmapListener never sees a null bitmap.
		if (bitmap == null) {
			Toast.makeText(context, R.string.toast_wallpaper_fetch_failed, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cropView.setBitmap(bitmap, true);
		addListener(new ReleaseBitmapListener(this));
	}

	@Override
	public void onClick(final View v) {
		// Both buttons finish the screen; only save cuts first.
		if (v == saveButton) {
			saveCrop();
		}
		finish();
	}

	/**
	 * Cuts the frame out of the bitmap, clamped to its edges, and sets it as the wallpaper.
	 */
	void saveCrop() {
		final RectF rect = cropView.getCropRect();
		// Rounding the float rectangle can push it a pixel past the bitmap, so left and top are
		// floored at 0, and right and bottom are capped at the bitmap size before width and height
		// are taken.
		final int left = Math.max(0, Math.round(rect.left));
		final int top = Math.max(0, Math.round(rect.top));
		final int width = Math.min(bitmap.getWidth(), Math.round(rect.right)) - left;
		final int height = Math.min(bitmap.getHeight(), Math.round(rect.bottom)) - top;
		try {
			// createBitmap throws on a zero or negative size or an out-of-range area. That, like
			// any failure in setting the wallpaper, is only logged, and the screen still finishes.
			final Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
			final LocalImageEntry entry = new LocalImageEntry(context, fileName);
			if (WallpaperController.getInstance().setWallpaperBitmap(context, cropped,
					entry.getMediaId(), entry.getPath())) {
				Toast.makeText(context, R.string.toast_wallpaper_set_success, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			HotLog.logError(e);
		}
	}
}

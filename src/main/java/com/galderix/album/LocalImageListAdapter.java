/*
 * Grid adapter that fills ImageHolder views from an ImageCache and keeps a sliding window of
 * loaded positions around what is on screen. getView binds each cell and shows either a cached
 * bitmap or a default while the cache loads one. For a reused view, it compares the view's old
 * position with its new one to learn the scroll direction. updateWindow then moves the window,
 * asking the cache to preload positions entering it and to delete positions leaving it. setImages
 * swaps the data source and reinitializes the cache.
 */
package com.galderix.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galderix.util.HotLog;

/**
 * 
 * 加载图片列表时的ListAdapter，拥有四个全局变量用于动态加载、缓存。
 * 
 */
public class LocalImageListAdapter extends BaseAdapter {
	Context context;
	ImageAdapter images;
	private ImageCache cache;

	/**
	 * loadedStart to loadedEnd bound the positions the cache should hold; lastFirstVisible to
	 * lastLastVisible are the row-aligned visible range of the last scroll that moved the window.
	 */
	private int loadedStart;
	private int lastFirstVisible;
	private int lastLastVisible;
	private int loadedEnd;

	public LocalImageListAdapter(Context context, ImageAdapter images) {
		this.context = context;
		this.images = images;
		this.cache = new ImageCache(context, images, 20, 24);

		// The starting window assumes the first rows are on screen: visible 0 to 5, loaded 0 to 6.
		loadedStart = 0;
		lastFirstVisible = 0;
		lastLastVisible = 5;
		loadedEnd = 6;
		HotLog.logInfo(this, "LocalImageListAdapter", "size: " + images.getCount());
	}

	/**
	 * 计算出需要加载的图片，并通知cache加载，同时加载图片，并且将一些已不在在界面上的图片bitmap销毁
	 * 
	 * @param firstVisibleItem
	 *            :当前是第位listView第一可见图片的position
	 * @param lastVisibleItem
	 *            ：当前是第位listView最后一可见图片的position
	 * 
	 * */
	public void updateWindow(int firstVisibleItem, int lastVisibleItem, boolean down) {
		// Example with 4 columns, 100 items and a preload queue size of 12, starting from the
		// initial window. down(14,22) aligns to 12..20, keeps the start at 0, sets the end to 32
		// and preloads 7..32. A later down(24,32) moves the start to 12, deletes 0..11, sets the
		// end to 44 and preloads 33..44.
		boolean doDown = false;
		boolean doUp = false;
		int loadFrom = -1;
		int loadTo = -1;
		int delFrom = -1;
		int delTo = -1;
		int newFirst = -1;
		int newLast = -1;
		int newLoadStart = 0;
		int newLoadEnd = 0;
		int step;
		int inputFirst = firstVisibleItem;
		int inputLast = lastVisibleItem;

		// 将上下界规范到列数的整数倍，否则布局会有偏差
		int col = images.getColumns();
		// With 4 columns, first 14 and last 22 become 12 and 20.
		firstVisibleItem = (firstVisibleItem / col) * col;
		lastVisibleItem = (lastVisibleItem / col) * col;

		// cacheStep is how far the window reaches past the visible range, and how far from either
		// end the view must be before loading or deleting happens.
		int cacheStep = cache.getPreloadQueueSize();

		// 找到 loadFrom 起点
		if (down) {
			// A downward scroll only counts when the last visible row has moved past the previous
			// one; otherwise the window is left unchanged.
			doDown = (lastLastVisible < lastVisibleItem);
			if (doDown) {
				step = lastVisibleItem - lastLastVisible;
				newFirst = firstVisibleItem;
				newLast = lastVisibleItem;
				newLoadEnd = lastVisibleItem + cacheStep;
				if (newLoadEnd >= images.getCount()) {
					newLoadEnd = images.getCount() - 1;
				}

				// Near the top the start stays at 0 and nothing is deleted; further down, the
				// start moves by the same step as the bottom.
				if (firstVisibleItem > cacheStep) {
					newLoadStart = loadedStart + step;
					delFrom = loadedStart;
					delTo = newLoadStart - 1;
				} else {
					newLoadStart = 0;
				}

				// Preloading only happens while more than cacheStep items remain below, from the
				// old end plus 1 to the new end.
				if (images.getCount() - 1 - lastVisibleItem > cacheStep) {
					loadFrom = newLoadEnd;
					loadTo = (loadedEnd + 1);
				}
			} else {
				return;
			}
		} else {
			// An upward scroll mirrors this: it counts only when the first visible row has moved
			// above the previous one.
			doUp = (lastFirstVisible > firstVisibleItem);
			if (doUp) {
				step = lastFirstVisible - firstVisibleItem;
				newFirst = firstVisibleItem;
				newLast = lastVisibleItem;
				newLoadStart = firstVisibleItem - cacheStep;
				if (newLoadStart < 0)
					newLoadStart = 0;

				// Far from the bottom, the end shrinks by step and the dropped tail is deleted;
				// near the bottom, the end stays at the last item.
				if (images.getCount() - 1 - lastVisibleItem > cacheStep) {
					delFrom = loadedEnd - step + 1;
					delTo = loadedEnd;
					newLoadEnd = delFrom - 1;
				} else {
					newLoadEnd = images.getCount() - 1;
				}

				// Positions from the new start up to the old start minus 1 are preloaded once the
				// view is more than cacheStep from the top.
				if (firstVisibleItem > cacheStep) {
					loadFrom = loadedStart - 1;
					loadTo = newLoadStart;
				}
			} else {
				return;
			}
		}

		// 设置已经加载的窗口大小（loadedStart-loadedEnd），以及最新的一次滑动的第一位置、最后位置（lastFirstVisible-lastLastVisible）
		loadedStart = newLoadStart;
		lastFirstVisible = newFirst;
		lastLastVisible = newLast;
		loadedEnd = newLoadEnd;

		if (loadTo >= 0) {
			// Ranges are passed lower end first: going down that is the old end plus 1, going up
			// it is the new start.
			this.cache.preloadRange(loadTo, loadFrom);
		}

		// delTo stays -1 unless a branch chose positions to drop.
		if (delTo >= 0) {
			this.cache.deleteRange(delFrom, delTo);
		}

		HotLog.logDebug(
				this,
				"slip",
				"input:(" + inputFirst + "," + inputLast + ") fix(" + newFirst + "," + newLast + ") down:" + down + " step("
						+ step + ") >>> " + loadedStart + "[  " + lastFirstVisible + "[  ]" + lastLastVisible + "  ]" + loadedEnd + "  load:"
						+ loadTo + "-" + loadFrom + " del:" + delFrom + "-" + delTo);
	}

	/** 设置Adapter中的图片数据源，刷新界面 */
	public void setImages(ImageAdapter images) {
		this.images = images;
		// The cache gets the new source before notifyDataSetChanged triggers getView calls that
		// read from it.
		this.cache.initialize(images);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.getCount();
	}

	@Override
	public Object getItem(int position) {
		return images.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * BaseAdapter的最重要方法 用于载入某个格子的数据
	 * 
	 * 如果缓存中有，则用缓存;没有则载入默认图片并且加载缓存
	 * */
	@Override
	public View getView(int position, View recycledView, ViewGroup grid) {
		ImageHolder view;
		Integer previousPosition;

		// A new cell gets the default image and a cache load, with no scroll detection, since it
		// has no earlier position to compare.
		if (recycledView == null) {
			view = images.createView(context, position);
			view.setOnClickListener(null);
			view.setOnClickListener(new PositionClickListener(this, position));
			// The tag records the position so that a later reuse can tell which position this view
			// showed before.
			view.setTag(Integer.valueOf(position));
			view.showDefault();
			HotLog.logDebug(this, "getView", "thd: " + position + " >> start: init(" + position + "," + grid.getChildCount() + ")");

			cache.loadInto(position, view);
		} else {

			view = (ImageHolder) recycledView;
			view.bindPosition(position);
			// The old tag must be read here, before it is overwritten below.
			previousPosition = (Integer) view.getTag();

			view.setOnClickListener(null);
			view.setOnClickListener(new RecycledClickListener(this, position));
			view.setTag(Integer.valueOf(position));

			// A cache hit is shown at once; a miss shows the default and asks the cache to load
			// into the view.
			Bitmap bitmap = cache.getBitmap(position);
			if (bitmap != null) {
				view.setImage(bitmap);
				HotLog.logDebug(this, "getView", "thd: " + position + " >> done: cache");
			} else {
				view.showDefault();
				HotLog.logDebug(this, "getView", "thd: " + position + " >> start: cache_miss");

				cache.loadInto(position, view);
			}

			// call slip detection
			if (position > 0 && previousPosition > 0) {
				if (previousPosition > position) {
					// up
					updateWindow(position, previousPosition, false);
				} else {
					// down
					updateWindow(previousPosition, position, true);
				}
			}
		}

		return view;
	}

}

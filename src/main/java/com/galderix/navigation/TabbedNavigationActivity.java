/*
 * Hosts several child activities in one screen through ActivityGroup's LocalActivityManager.
 * onCreate builds the view tree and gets TabItems from createTabItems. buildTabs then makes a bar
 * cell per enabled item, and the initial tab is selected. selectTab restyles the bar and shows the
 * tab's activity window in the content area. switchContent shows it instead in a translucent
 * overlay, which hideOverlay later shrinks away. Height messages from KeyboardAwareLayout hide or
 * show the bottom bar through TabSwitchHandler.
 */
package com.galderix.navigation;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TabbedNavigationActivity extends ActivityGroup {
	protected FrameLayout contentFrame;
	private KeyboardAwareLayout keyboardLayout; // The layout to hold tab layout and tab bar
	private LinearLayout tabContent;
	private LinearLayout bottomBar;
	private LinearLayout tabBar;
	/**
	 * Full-screen layer used by switchContent. While VISIBLE it swallows touches and freezes the
	 * recorded touch point. OverlayHideListener reaches it directly.
	 */
	LinearLayout overlay;
	private LinearLayout overlayWrapper;
	private LinearLayout overlayContent;
	public Context hostContext;
	/**
	 * Items from createTabItems; their positions are the tab indexes used by every map and view
	 * list here.
	 */
	private List tabItems;

	/**
	 * Stays -1 until the first valid selectTab or switchContent; each switch copies the old value
	 * into previousTab.
	 */
	private int currentTab = -1;
	private int previousTab = -1;

	private int overlayColor = 0x40000000;
	/**
	 * Created on the activity's thread, so layout size messages are handled there.
	 */
	Handler handler = new TabSwitchHandler(this);

	/**
	 * The maps are keyed by tab index. tabActivities keeps the first activity started for an
	 * index, tabLoaded keeps a per-index flag, and tabIds the id its activity was last started
	 * under.
	 */
	private Map tabActivities = new HashMap();
	private Map tabLoaded = new HashMap();
	private Map tabIds = new HashMap();
	/**
	 * Last finger-down position on the tab layout, taken while no overlay shows; hideOverlay
	 * shrinks toward it.
	 */
	private float touchX = 0;
	private float touchY = 0;

	/**
	 * Called by KeyboardAwareLayout on each ACTION_DOWN. Skipping updates while the overlay shows
	 * keeps the last point recorded before it appeared.
	 */
	void recordTouch(MotionEvent event) {
		if (overlay.getVisibility() != View.VISIBLE) {
			touchX = event.getX();
			touchY = event.getY();
		}
	}

	/**
	 * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
	 */
	private int dpToPx(int dp) {
		float density = hostContext.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Parallel lists indexed like tabItems. A disabled item gets null in each, so lookups by tab
	 * index stay aligned.
	 */
	private List tabViews = new ArrayList();
	private List iconViews = new ArrayList();
	private List labelViews = new ArrayList();
	private List tabExtraViews = new ArrayList();

	/**
	 * Adds one bar cell per enabled item and returns how many were enabled. With none enabled it
	 * adds nothing, and the lists stay empty.
	 */
	private int buildTabs() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int cnt = 0;
		for (int i = 0; i < tabItems.size(); i++) {
			if (((TabItem) tabItems.get(i)).isEnabled()) {
				cnt++;
			}
		}
		if (cnt != 0) {
			for (int i = 0; i < tabItems.size(); i++) {
				TabItem tabItem = (TabItem) tabItems.get(i);
				if (!tabItem.isEnabled()) {
					tabViews.add(null);
					iconViews.add(null);
					labelViews.add(null);
					tabExtraViews.add(null);
					continue;
				}

				LinearLayout tabLayout = new LinearLayout(this);
				LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				tabParams.gravity = Gravity.CENTER;
				tabLayout.setLayoutParams(tabParams);
				tabLayout.setPadding(0, dpToPx(3 * 2), 0, dpToPx(5));
				tabLayout.setOrientation(LinearLayout.VERTICAL);
				int availH = LinearLayout.LayoutParams.WRAP_CONTENT;
				int layoutH = LinearLayout.LayoutParams.WRAP_CONTENT;
				// The default size of 0 leaves cell and icon heights at WRAP_CONTENT. Otherwise,
				// for example, 50 dp at density 2 gives a 100 px cell and a (100 - 3) * 0.5 = 48
				// px icon.
				int iconH = getIconSize();
				if (iconH > 0) {
					availH = dpToPx(iconH);
					layoutH = (int) ((availH - 3) * 0.5);
				}
				ImageView image = new ImageView(this);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						layoutH);
				iconParams.gravity = Gravity.CENTER_HORIZONTAL;
				iconParams.weight = 0.7f;
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setLayoutParams(iconParams);
				// Starts with the unselected icon; selectTab later swaps icons by resource id.
				final Bitmap bitmap = BitmapFactory.decodeResource(hostContext.getResources(), tabItem.getUnselectedIcon());
				final BitmapDrawable drawable = new BitmapDrawable(bitmap);
				drawable.setAntiAlias(true);
				image.setImageDrawable(drawable);
				TextView label = new TextView(this);
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				labelParams.gravity = Gravity.CENTER_HORIZONTAL;
				labelParams.weight = 0.3f;
				label.setLayoutParams(labelParams);
				label.setGravity(Gravity.CENTER);
				label.setText(tabItem.getTitle());
				label.setTextSize(tabItem.getTextSize());
				// Only a starting value; selectTab sets each label's real color.
				label.setTextColor(tabItem.getSelectedTextColor());
				tabLayout.addView(image, 0);
				tabLayout.addView(label, 1);
				// The listener keeps the item's index in tabItems, not its position among enabled
				// cells.
				tabLayout.setOnClickListener(new TabClickListener(this, i));
				FrameLayout layout = new FrameLayout(this);
				// Each enabled cell gets an equal share of the screen width, for example 1080 px
				// over 4 tabs gives 270 px.
				layout.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels
						/ cnt, availH));
				layout.addView(tabLayout);
				RelativeLayout extraContent = tabItem.getExtraView();
				if (extraContent != null) {
					layout.addView(extraContent);
				}
				tabViews.add(layout);
				iconViews.add(image);
				labelViews.add(label);
				tabExtraViews.add(extraContent);
				tabBar.addView(layout);
			}
		}
		return cnt;
	}

	/**
	 * Shrinks the overlay from full size to zero around the recorded touch point over
	 * getAnimDuration ms. The content hides at once, and OverlayHideListener sets the overlay GONE
	 * at the end. Does nothing when the overlay isn't visible.
	 */
	private void hideOverlay() {
		if (overlay.getVisibility() == View.VISIBLE) {
			ScaleAnimation ani = new ScaleAnimation(1, 0, 1, 0,
					Animation.ABSOLUTE, touchX, Animation.ABSOLUTE, touchY);
			ani.setDuration(getAnimDuration());
			ani.setAnimationListener(new OverlayHideListener(this));
			overlayContent.setVisibility(View.INVISIBLE);
			overlay.startAnimation(ani);
		}
	}

	protected boolean hasTitleBar() {
		return true;
	}

	protected int getBarColor() {
		return android.R.color.white;
	}

	protected View createHeaderView() {
		return null;
	}

	/**
	 * True when the item starts a new activity instance on each selection.
	 */
	protected boolean shouldReuseTab(int index) {
		return ((TabItem) tabItems.get(index)).isFreshInstance();
	}

	/**
	 * True only for an index with a built bar cell, that is an enabled item.
	 */
	protected boolean hasTabView(int index) {
		return (index >= 0) && (index < tabViews.size()) && (tabViews.get(index) != null);
	}

	protected int getAnimDuration() {
		return 350;
	}

	/**
	 * Cell color used when the item's background resource for its state is 0.
	 */
	protected int getDefaultTabColor() {
		return Color.BLACK;
	}

	/**
	 * Negative indexes are ignored; any non-negative index is stored, even one past the tab list.
	 */
	public void setTabLoaded(int index, boolean loaded) {
		if (index >= 0) {
			tabLoaded.put(index, loaded);
		}
	}

	/**
	 * Indexes never started or set report false.
	 */
	protected boolean isTabLoaded(int index) {
		Boolean loaded = (Boolean) tabLoaded.get(index);
		return loaded == null ? false : loaded;
	}

	protected int getIconSize() {
		return 0;
	}

	protected int getHeaderBackgroundRes() {
		return 0;
	}

	/**
	 * Handler that TabClickListener notifies with the tab index after each click; null means no
	 * message is sent.
	 */
	protected Handler getTabHandler() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			hostContext = this;
			View header = createHeaderView();
			// Android requires window features before setContentView, which comes below.
			if (!hasTitleBar()) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			// Resize mode shrinks the window when the soft keyboard opens, which is the height
			// change KeyboardAwareLayout reports.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			contentFrame = new FrameLayout(hostContext);
			contentFrame.setBackgroundResource(R.drawable.guide0);
			contentFrame.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			if (header != null) {
				contentFrame.addView(header);
			}
			setContentView(contentFrame);
			keyboardLayout = new KeyboardAwareLayout(this, hostContext);
			keyboardLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			keyboardLayout.setWeightSum(1.0f);
			keyboardLayout.setOrientation(LinearLayout.VERTICAL);
			tabContent = new LinearLayout(hostContext);
			LinearLayout.LayoutParams tabParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Weight 1 gives the tab content all the height the bottom bar leaves.
			tabParam.weight = 1.0f;
			tabContent.setLayoutParams(tabParam);
			tabContent.setBackgroundColor(getResources().getColor(getBarColor()));
			tabContent.setOrientation(LinearLayout.VERTICAL);;
			bottomBar = new LinearLayout(hostContext);
			LinearLayout.LayoutParams bottomBarParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomBarParam.gravity = Gravity.BOTTOM;
			bottomBar.setOrientation(LinearLayout.VERTICAL);
			tabBar = new LinearLayout(hostContext);
			tabBar.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tabBar.setOrientation(LinearLayout.HORIZONTAL);
			int backgroundRes = getHeaderBackgroundRes();
			if (backgroundRes != 0) {
				tabBar.setBackgroundResource(backgroundRes);
			}
			// Prepare overlay
			overlay = new LinearLayout(hostContext);
			// Swallows touches reaching the overlay, so the tabs beneath can't be tapped through
			// it.
			overlay.setOnTouchListener(new TouchBlockListener(this));
			overlay.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			overlay.setBackgroundColor(overlayColor);
			overlay.setOrientation(LinearLayout.VERTICAL);
			overlay.setVisibility(View.GONE);
			overlayContent = new LinearLayout(hostContext);
			LinearLayout.LayoutParams overlayContentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			overlayContentParam.weight = 1.0f;
			overlayContent.setLayoutParams(overlayContentParam);
			overlayContent.setBackgroundColor(getResources().getColor(getBarColor()));
			overlayContent.setOrientation(LinearLayout.VERTICAL);
			overlayWrapper = new LinearLayout(hostContext);
			LinearLayout.LayoutParams overlayWrapperParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			overlayWrapperParam.weight = 1.0f;
			overlayWrapper.setLayoutParams(overlayWrapperParam);
			overlayWrapper.setBackgroundColor(overlayColor);

			bottomBar.addView(tabBar);
			keyboardLayout.addView(tabContent);
			keyboardLayout.addView(bottomBar);
			overlayWrapper.addView(overlayContent);
			overlay.addView(overlayWrapper);
			// Both are inserted at index 0, giving keyboardLayout, then the overlay, then any
			// header. The overlay therefore draws over the tabs, and the header over both.
			contentFrame.addView(overlay, 0);
			contentFrame.addView(keyboardLayout, 0);
			tabItems = createTabItems();
			if (tabItems != null && tabItems.size() > 0) {
				buildTabs();
				// An initial tab past the end falls back to 0. A negative one is ignored by
				// selectTab, leaving no tab selected.
				int activateTab = getInitialTab();
				if (activateTab < tabItems.size()) {
					selectTab(activateTab);
				} else {
					selectTab(0);
				}
			}
		} catch (Exception ex) {
			// A setup failure is only printed; the activity stays open with whatever views were
			// built.
			ex.printStackTrace();
		}
	}

	/**
	 * Ignores indexes outside tabItems. Restyles every enabled cell and closes any overlay. If the
	 * item has an intent, it replaces the content area with that activity's window.
	 */
	public void selectTab(int index) {
		if ((index > -1) && (index < tabItems.size())) {
			previousTab = currentTab;
			currentTab = index;
			int count = tabItems.size();
			for (int i = 0; i < count; i++) {
				TabItem item = (TabItem) tabItems.get(i);
				if (item.isEnabled()) {
					int selectedBg = item.getSelectedBgRes();
					int unselectedBg = item.getUnselectedBgRes();
					if (i == index) {
						((ImageView) iconViews.get(i)).setImageResource(item.getSelectedIcon());
						((TextView) labelViews.get(i)).setTextColor(item.getSelectedTextColor());
						// A 0 resource falls back to getDefaultTabColor, which is black unless
						// overridden.
						if (selectedBg != 0) {
							((FrameLayout) tabViews.get(i)).setBackgroundResource(selectedBg);
						} else {
							((FrameLayout) tabViews.get(i)).setBackgroundColor(getDefaultTabColor());
						}
					} else {
						((ImageView) iconViews.get(i)).setImageResource(item.getUnselectedIcon());
						((TextView) labelViews.get(i)).setTextColor(item.getUnselectedTextColor());
						if (unselectedBg != 0) {
							((FrameLayout) tabViews.get(i)).setBackgroundResource(unselectedBg);
						} else {
							((FrameLayout) tabViews.get(i)).setBackgroundColor(getDefaultTabColor());
						}
					}
				}
			}

			// Selecting a disabled item hides the whole tab bar; selecting an enabled one shows it
			// again.
			if (((TabItem) tabItems.get(index)).isEnabled()) {
				tabBar.setVisibility(View.VISIBLE);
			} else {
				tabBar.setVisibility(View.GONE);
			}

			hideOverlay();
			Intent intent = ((TabItem) tabItems.get(index)).getIntent();
			if (intent != null) {
				tabContent.removeAllViews();
				String key = "" + index;
				// A non-fresh item always uses its index as id, for example "2", so
				// LocalActivityManager finds the record kept under it. A fresh item uses the
				// current time, so a new activity starts.
				String id = ((TabItem) tabItems.get(index)).isFreshInstance() ? "" + System.currentTimeMillis() : key;
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				tabContent.addView(getLocalActivityManager().startActivity(id, intent).getDecorView(), param);
				replaceTabId(index, id);
				// Only the first activity started for an index is kept; later starts leave the
				// entry as it is.
				if (!tabActivities.containsKey(index)) {
					tabActivities.put(index, getLocalActivityManager().getCurrentActivity());
				}
				// Set only when absent, so a flag from setTabLoaded survives later reselects.
				if (!tabLoaded.containsKey(index)) {
					tabLoaded.put(index, false);
				}
			}
		}
	}

	/**
	 * Records the id the tab's activity was started under. A fresh instance replaces the one the
	 * tab showed before, which is destroyed.
	 */
	private void replaceTabId(int index, String id) {
		// Map.put returns the previous id. For example, fresh starts under t1 and then t2 destroy
		// t1, while two starts under "3" match and destroy nothing.
		Object oldId = tabIds.put(index, id);
		if (oldId != null && !oldId.equals(id)) {
			getLocalActivityManager().destroyActivity((String) oldId, true);
		}
	}

	/**
	 * Like selectTab, but puts the item's activity in the overlay and leaves bar styling and the
	 * content area as they are. It shares ids, maps and currentTab with selectTab, so an index
	 * names the same entries in both.
	 */
	public void switchContent(int index) {
		if ((index > -1) && (index < tabItems.size())) {
			previousTab = currentTab;
			currentTab = index;
			Intent intent = ((TabItem) tabItems.get(index)).getIntent();
			if (intent != null) {
				overlayContent.removeAllViews();
				String key = "" + index;
				String id = ((TabItem) tabItems.get(index)).isFreshInstance() ? "" + System.currentTimeMillis() : key;
				View test = getLocalActivityManager().startActivity(id, intent).getDecorView();
				replaceTabId(index, id);
				overlayContent.addView(test);
				overlay.setVisibility(View.VISIBLE);
				overlayWrapper.setVisibility(View.VISIBLE);
				// Needed because hideOverlay leaves the content INVISIBLE.
				overlayContent.setVisibility(View.VISIBLE);
				if (!tabActivities.containsKey(index)) {
					tabActivities.put(index, getLocalActivityManager().getCurrentActivity());
				}
				if (!tabLoaded.containsKey(index)) {
					tabLoaded.put(index, false);
				}
			}
		}
	}

	/**
	 * Driven by TabSwitchHandler. When the bar is GONE, the weighted tab content takes its height
	 * too.
	 */
	protected void setBottomBarVisible(boolean visible) {
		if (visible) {
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Only indexes already in tabLoaded become true. Replacing a value under an existing key
	 * doesn't change the map's structure, so putting while iterating is allowed.
	 */
	public void markAllTabsLoaded() {
		Iterator it = tabLoaded.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			tabLoaded.put(entry.getKey(), true);
		}
	}

	/**
	 * The first activity started for the tab, or null if none was.
	 */
	protected Activity getTabActivity(int tab) {
		return (Activity) tabActivities.get(tab);
	}

	protected int getInitialTab() {
		return 0;
	}

	protected abstract List createTabItems();

	/**
	 * Stays -1 until the second valid selectTab or switchContent.
	 */
	protected int getPreviousTab() {
		return previousTab;
	}

	protected int getCurrentTab() {
		return currentTab;
	}
}

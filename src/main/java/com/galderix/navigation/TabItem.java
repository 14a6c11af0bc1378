/*
 * Describes one tab: icon, background and text color resources for the selected and unselected
 * states, a title resource and text size, and whether it gets a bar cell. It also says whether
 * each selection starts a new activity, and holds an optional view layered over its cell plus the
 * intent run as its content. TabbedNavigationActivity reads it when building the bar and on every
 * selection.
 */
package com.galderix.navigation;

import android.content.Intent;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class TabItem implements Serializable {
	final TabbedNavigationActivity owner;
	private int unselectedIcon;
	private int selectedIcon;
	private int title;
	private float textSize;
	private int selectedTextColor;
	private int unselectedTextColor;
	/**
	 * A value of 0 makes selectTab paint the cell with getDefaultTabColor instead.
	 */
	private int selectedBgRes;
	private int unselectedBgRes;
	/**
	 * When false, no bar cell is built, and selecting the item hides the tab bar.
	 */
	private boolean enabled;
	/**
	 * When true, each selection starts a new activity under a time-based id instead of reusing the
	 * id made from the index.
	 */
	private boolean freshInstance;
	/**
	 * Optional view stacked over the tab's cell in the same FrameLayout; may be null.
	 */
	private RelativeLayout extraView;
	private Intent intent;

	public TabItem(TabbedNavigationActivity activity,
			int unselectedIcon,
			int selectedIcon,
			int title,
			float textSize,
			int selectedTextColor,
			int unselectedTextColor,
			int selectedBgRes,
			int unselectedBgRes,
			boolean enabled,
			boolean freshInstance,
			RelativeLayout extraView,
			Intent intent) {
		owner = activity;
		this.unselectedIcon = unselectedIcon;
		this.selectedIcon = selectedIcon;
		this.title = title;
		this.textSize = textSize;
		this.selectedTextColor = selectedTextColor;
		this.unselectedTextColor = unselectedTextColor;
		this.selectedBgRes = selectedBgRes;
		this.unselectedBgRes = unselectedBgRes;
		this.enabled = enabled;
		this.freshInstance = freshInstance;
		this.extraView = extraView;
		this.intent = intent;
	}

	/**
	 * Builds a disabled item with zero resources and no extra view. It has no bar cell, so only an
	 * index passed to selectTab or switchContent reaches it.
	 */
	public TabItem(TabbedNavigationActivity activity, Intent intent) {
		owner = activity;
		this.unselectedIcon = 0;
		this.selectedIcon = 0;
		this.title = 0;
		this.textSize = 0;
		this.selectedTextColor = 0;
		this.unselectedTextColor = 0;
		this.selectedBgRes = 0;
		this.unselectedBgRes = 0;
		this.enabled = false;
		this.freshInstance = false;
		this.intent = intent;
	}

	public int getSelectedBgRes() {
		return selectedBgRes;
	}

	public int getUnselectedBgRes() {
		return unselectedBgRes;
	}

	public int getUnselectedIcon() {
		return unselectedIcon;
	}

	public int getSelectedIcon() {
		return selectedIcon;
	}

	public int getTitle() {
		return title;
	}

	public float getTextSize() {
		return textSize;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public int getUnselectedTextColor() {
		return unselectedTextColor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Intent getIntent() {
		return intent;
	}

	public RelativeLayout getExtraView() {
		return extraView;
	}

	public boolean isFreshInstance() {
		return this.freshInstance;
	}
}

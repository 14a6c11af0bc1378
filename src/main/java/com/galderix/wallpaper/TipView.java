/*
 * A tree of badge icons. Showing a tip lights a node's icon and every ancestor's, then records the
 * tip as shown. hide clears the icon and walks upward: a shallow hide clears each visible
 * ancestor, and a deep hide clears a parent only when none of its children is still visible. Each
 * node registers with its parent in the constructor, and the icon's visibility is the only state
 * hide reads.
 */
package com.galderix.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galderix.util.HotLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TipView {

	private RelativeLayout layout;
	private ImageView icon;

	private TipView parent;
	private List children;

	final TipBadgeManager host;

	public TipView(TipBadgeManager host, TipView parent,
			RelativeLayout tipLayout, ImageView tipIcon) {

		this.host = host;

		this.parent = parent;
		if (parent != null)
			parent.addChild(this);
		this.children = new ArrayList();

		this.layout = tipLayout;
		this.icon = tipIcon;
	}

	public RelativeLayout detachLayout() {
		ViewGroup viewGroup = (ViewGroup) layout.getParent();
		if (viewGroup != null)
			viewGroup.removeView(layout);
		return layout;
	}

	public void addChild(TipView child) {
		children.add(child);
	}

	public void showTip(Tip tip) {
		if (!tip.isEnabled()) {
			HotLog.logInfo(this, "show", tip.name() + ":disable");
			return;
		}

		setVisible();
		// The parent is shown before markShown here, because markShown may disable the tip, and
		// the parent's own enabled check would then stop it.
		if (parent != null)
			parent.showTip(tip);

		tip.markShown(host.context, AppVersionInfo.getInstance().getVersionCode(host.context));

		HotLog.logInfo(this, "show", tip.name() + ":showing");
	}

	public void hide(boolean deeply) {
		// An already hidden node ends the walk, so its ancestors stay as they are.
		if (!isVisible())
			return;

		setInvisible();

		if (parent == null)
			return;

		if (!deeply) {
			parent.hide(deeply);
			return;
		}

		// hide the parent only once none of its children is visible
		boolean allDown = true;
		Iterator iter = parent.getChildren().iterator();
		while (iter.hasNext()) {
			TipView child = (TipView) iter.next();
			if (child.isVisible()) {
				allDown = false;
				break;
			}
		}
		if (allDown)
			parent.hide(deeply);
	}

	public List getChildren() {
		return this.children;
	}

	/**
	 * Reads the icon's visibility, which setVisible and setInvisible change.
	 */
	public boolean isVisible() {
		return this.icon.getVisibility() == View.VISIBLE;
	}

	public void setInvisible() {
		this.icon.setVisibility(View.INVISIBLE);
	}

	public void setVisible() {
		this.icon.setVisibility(View.VISIBLE);
	}

}

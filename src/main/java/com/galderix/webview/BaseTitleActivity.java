/*
 * Base activity with a title bar above a content area. onCreate sets the shared title layout,
 * creates one loading dialog, runs the initData hook, then runs findViews to bind the content,
 * title and title bar views. Subclasses add their page with inflateContent and set the title with
 * setTitleText. They toggle the loading dialog with showLoading and hideLoading, and override the
 * left and right click hooks. Analytics sessions follow onResume and onPause.
 */
package com.galderix.webview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderix.R;
import com.umeng.analytics.MobclickAgent;

public class BaseTitleActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout contentLayout;
	
	private Activity self;
	
	private TextView titleView;
	
	
	private Dialog loadingDialog;

	
	public int tabIndex=0;
	
	private TextView leftTextView;
	private TextView rightTextView;
 
	private LinearLayout leftButton;
	private RelativeLayout rightButton;
	private FrameLayout titleLayout;
	
	public static int sCount = 0;
	 protected static boolean sLoading;

	/**
	 * inflate content layout to relative layout
	 * @param layoutId - content's layout id
	 */
	public void inflateContent(int layoutId){
		// Does nothing until findViews has bound contentLayout, so subclasses call it after
		// super.onCreate. The page fills the content area.
		if (contentLayout != null) {
			View contentView = LayoutInflater.from(this).inflate(layoutId, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			contentLayout.addView(contentView, params);
		}
	}
	
	/**
	 * 设置标题栏文字
	 * @param title
	 */
	public void setTitleText(String title) {
		// titleView is bound only in findViews.
		titleView.setText(title);
	}

	protected void initData(){
		
	}
	
	protected void findViews(){
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		titleView = (TextView) findViewById(R.id.title);
		titleLayout = (FrameLayout) findViewById(R.id.titleLayout);
	}
	
	public void onClick(View v) {
		if (v == leftButton) {
			onLeftClick(leftTextView);
		} else if (v == rightButton) {
			onRightClick(rightTextView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_title_layout);	
		self = this;
		isActive = false;
		loadingDialog = new Dialog(this,R.style.dialogTheme);
		loadingDialog.setContentView(R.layout.loaddialog);
		// initData runs before findViews, so an override cannot use the title or content views
		// yet.
		initData();
		findViews();
	}
	
	/**
	 * The default left action closes the activity.
	 */
	public void onLeftClick(View v) {
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onRightClick(View v) {
			
	}

	/**
	 * 表示当前Activity是否处于可操作状态
	 */
	public boolean isActive;
	public void showLoading(){
		loadingDialog.show();
	}
	
	public void hideLoading(){
		loadingDialog.dismiss();
	}


}

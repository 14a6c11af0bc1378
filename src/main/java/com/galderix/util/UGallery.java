/*
 * Gallery subclass that turns any fling into a one-item step. The fling direction picks a
 * directional key code, which is passed to the Gallery's own key handling.
 */
package com.galderix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves to the adjacent item on any horizontal fling.
 * 
 * @file com.galderix.util/UGallery.java
 */
public class UGallery extends Gallery {
  
  public UGallery(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
  
  private boolean isFlingRight(final MotionEvent e1, final MotionEvent e2) {
    return (e2.getX() > e1.getX());
  }
  
  @Override
  public boolean onFling(final MotionEvent e1, final MotionEvent e2,
      final float velocityX, final float velocityY) {
    
    int keyCode;
    // A finger moving right scrolls to the previous item, hence DPAD_LEFT. Equal or leftward x
    // moves to the next item.
    if (isFlingRight(e1, e2)) {
      keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
    } else {
      keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
    }
    onKeyDown(keyCode, null);
    // Returning true marks the fling as consumed, so the default fling scrolling does not also
    // run.
    return true;
  }
}

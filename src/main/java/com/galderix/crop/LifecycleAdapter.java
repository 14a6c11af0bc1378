/*
 * No-op LifecycleListener, so subclasses override only the callbacks they need.
 */
package com.galderix.crop;

public class LifecycleAdapter implements LifecycleListener {
	@Override
	public void onCreate(LifecycleActivity activity) {}
	@Override
	public void onStart(LifecycleActivity activity) {}
	@Override
	public void onStop(LifecycleActivity activity) {}
	@Override
	public void onDestroy(LifecycleActivity activity) {}
}

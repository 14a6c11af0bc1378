/*
 * Callbacks for the four lifecycle stages, each given the activity they concern.
 */
package com.galderix.crop;

/**
 * Told of a LifecycleActivity's create, start, stop and destroy.
 */
public interface LifecycleListener {
	void onCreate(LifecycleActivity activity);

	void onStart(LifecycleActivity activity);

	void onStop(LifecycleActivity activity);

	void onDestroy(LifecycleActivity activity);
}

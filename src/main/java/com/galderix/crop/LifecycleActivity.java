/*
 * Activity that forwards its create, start, stop and destroy callbacks to registered listeners.
 * Each listener is called after the base activity has handled the callback, in the order the
 * listeners were added.
 */
package com.galderix.crop;

import android.os.Bundle;

import com.galderix.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class LifecycleActivity extends BaseActivity {
    /**
     * Raw list of LifecycleListener, kept free of duplicates by addListener.
     */
    private final ArrayList listeners = new ArrayList();

    public void addListener(final LifecycleListener listener) {
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    public void removeListener(final LifecycleListener listener) {
        // Removing a listener that is not registered does nothing.
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener call sits in the loop's update clause, so the empty body still invokes
        // every listener once per callback.
        for (final Iterator iter = listeners.iterator(); iter.hasNext(); ((LifecycleListener) iter.next()).onCreate(this)) {
            ;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (final Iterator iter = listeners.iterator(); iter.hasNext(); ((LifecycleListener) iter.next()).onDestroy(this)) {
            ;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        for (final Iterator iter = listeners.iterator(); iter.hasNext(); ((LifecycleListener) iter.next()).onStart(this)) {
            ;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        for (final Iterator iter = listeners.iterator(); iter.hasNext(); ((LifecycleListener) iter.next()).onStop(this)) {
            ;
        }

    }
}

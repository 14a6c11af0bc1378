/*
 * Lets an ActivityGroup report its current child from its LocalActivityManager, so
 * getCurrentActivity gives the activity actually showing. Extending ShadowActivity keeps
 * Robolectric's handling of everything else the group does as an Activity.
 */
package com.galderix;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host side: Robolectric's own ActivityGroup shadow answers getCurrentActivity from a field that
 * only a test sets. This one answers it as Android does, from the group's activity manager.
 */
@Implements(ActivityGroup.class)
public class ShadowTabGroup extends ShadowActivity {
    @RealObject
    ActivityGroup group;

    @Implementation
    protected Activity getCurrentActivity() {
        return group.getLocalActivityManager().getCurrentActivity();
    }
}

package com.galderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {
    @Test
    public void startsOnHomeTab() throws Exception {
        ActivityController<Androidesk> c = Robolectric.buildActivity(Androidesk.class).setup();
        Androidesk a = c.get();
        assertEquals(2, (int) org.robolectric.util.ReflectionHelpers.getField(a, "currentTab"));
        System.out.println("ENV " + android.os.Environment.getExternalStorageDirectory() + " " + android.os.Environment.getExternalStorageDirectory().exists() + " " + android.os.Environment.getExternalStorageState());
        System.out.println("PROXY " + android.net.Proxy.getHost(a) + ":" + android.net.Proxy.getPort(a) + " wifi=" + com.galderix.wallpaper.NetworkClient.getInstance().isWifiConnected(a));
        System.out.println("CURRENT " + a.getLocalActivityManager().getCurrentId() + " " + a.getLocalActivityManager().getActivity("2")+" "+org.robolectric.util.ReflectionHelpers.getField(a, "tabActivities"));
        assertNotNull(a.getCurrentActivity());

    }
}

/*
 * Checks that the package's launch intent targets MainActivity and that the activity started from
 * it shows the app name as title, a Server and a Client tab in that order, and each tab's start or
 * connect button.
 */
package com.misavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsTitleAndBothTabs() {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.misavel");
        // Fails here, before the activity is built, if the launcher entry names another class.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(activity.getString(R.string.app_name),
                activity.<android.widget.TextView>findViewById(R.id.title).getText().toString());
        final TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Server", tabs.getTabAt(0).getText().toString());
        assertEquals("Client", tabs.getTabAt(1).getText().toString());
        // Finding both buttons shows both pages are created right after setup, not only the
        // visible one.
        assertNotNull(activity.findViewById(R.id.btn_srv_start_stop_server));
        assertNotNull(activity.findViewById(R.id.btn_cli_connect_disconnect));
    }
}

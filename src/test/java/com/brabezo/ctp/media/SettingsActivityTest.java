/*
 * Checks the settings screen's two ways out: the top accept button finishes with RESULT_OK, and
 * the back button finishes with RESULT_CANCELED.
 */
package com.brabezo.ctp.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // Declared in the manifest.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void acceptReturnsOk() throws Exception {
        Activity settings = open();
        settings.findViewById(R.id.btn_top_func_1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backClosesWithoutResult() throws Exception {
        Activity settings = open();
        settings.findViewById(R.id.back_btn).performClick();
        // RESULT_CANCELED is what an activity reports when it never set a result, so this also
        // passes if back simply finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}

/*
 * Covers the path from launch to the main screen. SplashActivity is tested with permissions
 * granted up front, granted in the request, refused, and on API 22. LoginActivity is tested for
 * its country selection, credential checks and the storing of the server's latest version. Toasts
 * are read through toastText, which looks up the toast text view in the latest dialog. login()
 * resets ShadowDialog before each attempt, so a toast from an earlier attempt is not mistaken for
 * a new one.
 */
package com.brabezo.ctp.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.activity.SplashActivity;
import com.brabezo.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The four permissions are granted or denied as one block, and the result arrays passed to
     * onRequestPermissionsResult follow this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.backend();
    }

    /**
     * Resolves the package's launcher activity through the package manager, so the splash is built
     * with the intent a home-screen launch would send; if nothing resolves, getComponentInfo
     * throws.
     */
    private Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.brabezo.ctp");
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return intent;
    }

    @Test
    public void launchGoesToLoginWhenPermissionsAreGrantedBeforeOrInTheDialog() {
        // With all permissions already granted, the splash goes straight on to LoginActivity
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // With the permissions denied, the splash requests them using request code 1000, which the
        // result callbacks below must repeat.
        assertEquals(1000, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drains any start queued so far, so the next assertion sees only the start caused by the
        // permission result.
        shadowOf(splash).getNextStartedActivity();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Delivering all four grants for code 1000 must lead on to LoginActivity.
        splash.onRequestPermissionsResult(1000, PERMISSIONS, granted);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchBelowApi23GoesToLogin() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 to take the pre-runtime-permission path, and the finally block
        // restores the real value so other tests are unaffected.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 22);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedPermissionShowsRetryDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // Only the second permission, WRITE_EXTERNAL_STORAGE, is denied; a single denial is enough
        // to bring up the retry dialog.
        splash.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Discards any queued start, so the final null check concerns only what the dialog's
        // negative button does.
        shadowOf(splash).getNextStartedActivity();
        // Gives pending main-thread work a pass before the latest dialog is read.
        TestEnv.idleUntil(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the negative button must finish the splash without starting any activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestEnv.idleUntil(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginAsksForTheCountryFirstAndStoresTheChoice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Building LoginActivity directly leads first to SelectCountryActivity, and that intent is
        // reused to build the selector.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectCountryActivity.class.getName(), next.getComponent().getClassName());

        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, next).setup().get();
        // Choosing this country keeps the selector open and shows the cannot_select toast.
        select.findViewById(R.id.tv_china_select_country).performClick();
        assertFalse(select.isFinishing());
        assertEquals(login.getString(R.string.cannot_select), toastText());
        // Choosing Japan closes the selector and stores Const.COUNTRY.JAPAN in Config.
        select.findViewById(R.id.tv_japan_select_country).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Const.COUNTRY.JAPAN, Config.getInstance(login).getCountry());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A rebuilt login screen shows the stored country's label, and tapping that label reopens
        // the selector.
        assertEquals("JAPAN", ((TextView) login.findViewById(R.id.tv_country_login)).getText().toString());
        login.findViewById(R.id.tv_country_login).performClick();
        assertEquals(SelectCountryActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadPasswordAndEmptyFieldAndOpensMainOnSuccess() {
        // With a country preset, no selector start sits in the queue, and the null checks after
        // failed logins rely on that.
        Config.getInstance(RuntimeEnvironment.getApplication()).setCountry(Const.COUNTRY.KOREA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // A wrong password leaves the login open with a non-empty toast and no started activity.
        login(login, "teacher1", "wrong");
        assertFalse(login.isFinishing());
        assertTrue(toastText().length() > 0);
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty password also keeps the login open and starts nothing; no toast text is
        // asserted for it.
        login(login, "teacher1", "");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        login(login, "teacher1", "pass1234");
        TestEnv.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login finishes the screen, starts MainActivity and stores the staff id
        // "1001".
        assertEquals("1001", Config.getInstance(login).getStaffId());
    }

    @Test
    public void loginScreenStoresTheLatestVersionFromTheConfig() {
        // The backend reports version 9.9.9 for this platform, and the login screen must copy it
        // into Config's latest version.
        backend.setAosVersion("9.9.9");
        Config.getInstance(RuntimeEnvironment.getApplication()).setCountry(Const.COUNTRY.KOREA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestEnv.idleUntil(() -> "9.9.9".equals(Config.getInstance(login).getLatestVersion()));
    }

    /**
     * Fills both fields, taps login, and waits until the activity finishes or a toast appears.
     */
    private void login(LoginActivity login, String id, String password) {
        // Clears Robolectric's dialog record so that toastText only sees a dialog raised by this
        // attempt.
        ShadowDialog.reset();
        ((TextView) login.findViewById(R.id.et_id_login)).setText(id);
        ((TextView) login.findViewById(R.id.et_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestEnv.idleUntil(() -> login.isFinishing() || toastText() != null);
    }

    /** The message of the latest toast dialog, or null when none shows. */
    static String toastText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog exists and when the latest dialog is not a toast, for
        // example an alert without the toast text view.
        if (dialog == null || dialog.findViewById(R.id.tv_scan_toast) == null) return null;
        return ((TextView) dialog.findViewById(R.id.tv_scan_toast)).getText().toString();
    }
}

/*
 * Exercises the main screen under Robolectric. Each test signs in a staff account through TestEnv
 * and builds MainActivity with openMain. It then checks the drawer and branch texts, branch
 * switching, the newer-version line, logout, the back-press exit dialog and the no-branch alert.
 * openMain returns only after loading has ended, either with a filled drawer name or with a
 * one-button message dialog. Config carries the chosen branch, the latest version and the token
 * from one built activity to the next within a test.
 */
package com.brabezo.ctp.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.smartreader.activity.AdmissionListActivity;
import com.brabezo.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Runs before each test, so the backend is obtained before any sign-in or activity build
        // in the test body.
        backend = TestEnv.backend();
    }

    /**
     * Builds and starts MainActivity, then blocks until its asynchronous load has produced a
     * visible outcome, so callers can assert on views without racing the load.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Because && binds tighter than ||, the dialog branch needs both a latest dialog and its
        // one-button message view; a non-empty drawer name alone also ends the wait.
        TestEnv.idleUntil(() -> text(main, R.id.tv_name_drawer).length() > 0 || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_one_button_dialog) != null);
        return main;
    }

    /**
     * Reads the text of a view by id; it assumes the view is a TextView, and a view of another
     * type would throw ClassCastException.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainShowsStaffBranchAndOpensTheScreens() {
        TestEnv.signIn("teacher1", "pass1234");
        MainActivity main = openMain();
        assertEquals("김선생", text(main, R.id.tv_name_drawer));
        assertEquals("KOREA", text(main, R.id.tv_country_drawer));
        // The main-screen branch label joins the brand and the branch name with " / ".
        assertEquals("april / Gangnam", text(main, R.id.tv_branch_main));
        assertEquals("v 1.0", text(main, R.id.tv_version_drawer));
        // The OMR button is clickable for this initial branch, unlike the switched branch later.
        assertTrue(main.findViewById(R.id.btn_omr_main).isClickable());

        // Clicking OMR shows a sheet dialog, and goAdmission(null) must both dismiss it and start
        // AdmissionListActivity.
        main.findViewById(R.id.btn_omr_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        main.goAdmission(null);
        assertFalse(sheet.isShowing());
        // getNextStartedActivity removes the intent it returns, so the later check for the library
        // button sees only the LibraryActivity start.
        assertEquals(AdmissionListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_ctp_main).performClick();
        assertEquals(LibraryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingBranchIsRememberedAndDisablesOmrWhereUnused() {
        TestEnv.signIn("teacher1", "pass1234");
        MainActivity main = openMain();
        ExpandableListView list = main.findViewById(R.id.lv_branch_drawer);
        // The group is expanded and populated first so that child rows exist as views before the
        // click.
        list.expandGroup(0);
        shadowOf(list).populateItems();
        // Flat position 0 is the expanded group header, so position 1 is the first branch row
        // under it.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The chosen branch's id, 102, is saved in Config, and the label and OMR state follow that
        // choice.
        assertEquals(102, Config.getInstance(main).getLastBrnchId());
        assertEquals("i-garten / Mapo", text(main, R.id.tv_branch_main));
        assertFalse(main.findViewById(R.id.btn_omr_main).isClickable());

        // A freshly built activity reads the saved branch, which shows the choice outlives the
        // first activity.
        main = openMain();
        assertEquals("i-garten / Mapo", text(main, R.id.tv_branch_main));
    }

    @Test
    public void newerVersionLineOpensTheStore() {
        TestEnv.signIn("teacher1", "pass1234");
        // The latest version is written to Config before each openMain call, so every activity
        // built afterwards reads the new value.
        Config config = Config.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // This version in another notation, and an older one, are no newer version.
        for (String notNewer : new String[]{"1.0.0", "0.9"}) {
            config.setLatestVersion(notNewer);
            // Each value gets its own new activity, so the hidden state is checked once per
            // version string.
            assertEquals(View.GONE, openMain().findViewById(R.id.tv_latest_version_drawer).getVisibility());
        }
        config.setLatestVersion("1.0.1");
        MainActivity main = openMain();
        TextView latest = main.findViewById(R.id.tv_latest_version_drawer);
        assertEquals(View.VISIBLE, latest.getVisibility());
        // The visible line wraps the newer version as "(Latest x)"; tapping it must start an
        // ACTION_VIEW intent whose data ends with the package name.
        assertEquals("(Latest 1.0.1)", latest.getText().toString());
        latest.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("com.brabezo.ctp"));
    }

    @Test
    public void logoutAndExit() {
        TestEnv.signIn("teacher1", "pass1234");
        MainActivity main = openMain();
        main.findViewById(R.id.btn_logout_drawer).performClick();
        // Logout stores an empty token rather than removing it, then starts LoginActivity and
        // finishes the main screen.
        assertEquals("", Config.getInstance(main).getLastToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Signs in again because logout cleared the token.
        TestEnv.signIn("teacher1", "pass1234");
        main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_main);
        // The drawer is checked as closed first, so the back press is tested with no drawer open.
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        main.onBackPressed();
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        // Confirming the two-button exit dialog finishes the activity.
        end.findViewById(R.id.btn_confirm_two_button_dialog).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void staffWithoutBranchIsLoggedOut() {
        // This account has no branch, so openMain returns on the dialog path rather than on the
        // drawer name.
        TestEnv.signIn("teacher2", "pass5678");
        MainActivity main = openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.alert_no_branch_info),
                ((TextView) dialog.findViewById(R.id.tv_message_one_button_dialog)).getText().toString());
        // Confirming the no-branch alert sends the user back to LoginActivity.
        dialog.findViewById(R.id.btn_confirm_one_button_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

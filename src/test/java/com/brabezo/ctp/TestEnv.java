package com.brabezo.ctp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.async.AsyncLogin;
import com.brabezo.ctp.async.AsyncUserInfo;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.stub.BackendServer;
import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Test setup: a fresh backend stand-in, the settings that point the app at it, and signing in. */
public class TestEnv {

    private static BackendServer server;

    /**
     * Starts a backend stand-in with fresh data and points the app's addresses at it. Config's
     * cached preferences are dropped, since each test has a new application.
     */
    public static BackendServer backend() {
        // Retrofit calls back on the main thread only when it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        ReflectionHelpers.setStaticField(Config.class, "config", null);
        ReflectionHelpers.setStaticField(Config.class, "prefs", null);
        try {
            if (server != null) server.stop();
            server = BackendServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("ctp.api.server", server.getBaseUrl());
        System.setProperty("ctp.rest.server", server.getBaseUrl());
        System.setProperty("ctp.azure.config", server.getBaseUrl() + "/update.json");
        System.setProperty("ctp.azure.connection", "UseDevelopmentStorage=true");
        // Native graphics look up their NIO classes once, on first use; done here on the main
        // thread, that lookup can't fall on a worker thread that Robolectric is stopping.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // Robolectric runs no manifest provider, so Firebase is started as its provider would.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Signs in through the app's own login and user-info tasks, on the first branch if any. */
    public static void signIn(String loginId, String password) {
        Context context = RuntimeEnvironment.getApplication();
        Config.getInstance(context).setCountry(Const.COUNTRY.KOREA);
        run(listener -> new AsyncLogin(context, loginId, password, listener).execute());
        run(listener -> new AsyncUserInfo(context, listener).execute());
        if (App.userInfo.getBrch_info().isEmpty()) return;
        App.curBranchItem = App.userInfo.getBrch_info().get(0);
        Config.getInstance(context).setLastBrnchId(App.curBranchItem.getBranchId());
    }

    private static void run(java.util.function.Consumer<AsyncListener> task) {
        boolean[] result = new boolean[2];
        task.accept(new AsyncListener() {
            public void onAsyncRunningEnd(int dbIdx, Boolean aResultCode, String url, ItemTest item) {}
            public void onAsyncRunningEnd(boolean aResultCode, ArrayList<String> urlList) {}
            public void onAsyncRunningEnd(boolean aResultCode) {
                result[0] = true;
                result[1] = aResultCode;
            }
            public void onAsyncHttpFailed(String errMsg) {}
        });
        idleUntil(() -> result[0]);
        assertTrue("task failed", result[1]);
    }

    /** Whether a toast dialog with this message has been shown. */
    public static boolean toastShown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ToastDialog && message.equals(((TextView) dialog.findViewById(R.id.tv_scan_toast)).getText().toString())) return true;
        }
        return false;
    }

    /** Runs the main looper until cond holds; worker threads post their results to it. */
    public static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

package com.brarenix.monika_rathod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ShopServer;

/**
 * Base of the tests: a fresh backend stand-in per test with Config pointed at it, an empty cart,
 * and helpers to wait for the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ShopServer server;

    @Before
    public void startBackend() throws Exception {
        server = ShopServer.start();
        point(server);
        DashboardActivity.all_cart_list.clear();
        DashboardActivity.size_chart_data_list.clear();
        DashboardActivity.username = "9876543210";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void point(ShopServer server) {
        Config.hostname = server.url() + "app_api/";
        Config.hostname1 = Config.hostname;
        Config.server_name = server.url();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}

/*
 * Base for the Robolectric tests. Before each test it starts a ShopServer, points Config's three
 * host fields at it, and resets the static cart lists and username on DashboardActivity; after
 * each test it stops the server. App state lives in static fields, so this reset is what keeps one
 * test from seeing another's cart. Subclasses drive screens through the helpers. start builds an
 * activity, until pumps the main looper while polling a condition, and layout gives the window a
 * real size so list views make rows. click, row, cell, text and texts then touch or read views.
 */
package com.brarenix.monika_rathod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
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
    /**
     * Created anew for each test; a test may stop it early so that the app's requests fail.
     */
    ShopServer server;

    @Before
    public void startBackend() throws Exception {
        server = ShopServer.start();
        point(server);
        // These lists are static, so items added in one test would otherwise still be in the cart
        // in the next.
        DashboardActivity.all_cart_list.clear();
        DashboardActivity.size_chart_data_list.clear();
        DashboardActivity.username = "9876543210";
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void point(ShopServer server) {
        // API calls go under app_api/ while server_name keeps the bare server url; hostname1 is
        // given the same value as hostname.
        Config.hostname = server.url() + "app_api/";
        Config.hostname1 = Config.hostname;
        Config.server_name = server.url();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling 20 ms of looper time lets results posted to the main thread, such as
            // AsyncTask completions, run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep gives background threads time to work between polls.
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so onCreate has
        // already begun its loads when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Measures and lays the window out on a 480x800 screen, so that lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force 480x800 whatever the views ask for; without a measure and layout
        // pass, adapter views have no children, so getChildAt and findViewHolderForAdapterPosition
        // find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static ProductDetailsActivity details(String id) throws Exception {
        final ProductDetailsActivity activity = start(ProductDetailsActivity.class, new Intent().putExtra("sub_cat_id", id));
        // The size grid only gets cells once sizeList has filled and the window is laid out, so
        // both steps must come before cell() is used.
        until(() -> activity.sizeList.size() > 0);
        layout(activity);
        return activity;
    }

    static TextView cell(ProductDetailsActivity activity, int position, int id) {
        // position counts laid-out children, so it matches an adapter position only while every
        // cell is on screen.
        return (TextView) activity.sizeGridView.getChildAt(position).findViewById(id);
    }

    static Intent next(Activity activity) {
        // The returned intent is consumed, so each call yields the next started activity, or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // The view holder is null until the list is laid out, which is why callers lay out before
        // reading rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The texts of the activity's window, Snackbars included, one a line. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Depth-first walk in child order; Buttons and EditTexts are TextViews too, so their texts
        // are included.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

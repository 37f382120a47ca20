/*
 * Exercises the browsing screens against the ShopServer. It covers the dashboard's lists and where
 * each tap leads, and the sub-category and product grids with their empty states. It also covers
 * image download and WhatsApp sharing through the DownloadManager and package-manager shadows, the
 * details screen's size grid with its stock and cart rules, and the full-screen image viewer.
 * Screens that load asynchronously are opened through helpers that wait for a list to fill and
 * then lay out the window so rows exist. Navigation is checked with assertOpened, which reads the
 * class and one extra of the next started intent.
 */
package com.brarenix.monika_rathod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends AppTest {

    /**
     * Checks both the target screen class and a single string extra of the intent.
     */
    private static void assertOpened(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void dashboardFillsItsListsAndEachTapOpensItsScreen() throws Exception {
        final DashboardActivity activity = start(DashboardActivity.class, new Intent().putExtra("username", "9876543210"));
        // Waits until the dashboard's pending loads have all finished, so every list has its
        // adapter data.
        until(() -> activity.pending == 0);
        layout(activity);
        assertEquals("9876543210", DashboardActivity.username);
        assertEquals(4, activity.topRecyclerView.getAdapter().getItemCount());
        assertEquals(2, activity.categoryGridView.getAdapter().getCount());
        assertEquals(4, activity.subCategoryRecyclerView.getAdapter().getItemCount());
        assertEquals(5, activity.latestProductRecyclerView.getAdapter().getItemCount());
        assertEquals("2 New", text(row(activity.subCategoryRecyclerView, 0).findViewById(R.id.counttext)));

        // Each tap records one intent and next() consumes it, so every assertion sees only the
        // intent its own tap started.
        activity.categoryGridView.getChildAt(0).findViewById(R.id.image).performClick();
        assertOpened(next(activity), SubCategoryActivity.class, "cat_id", "1");
        row(activity.topRecyclerView, 1).findViewById(R.id.text).performClick();
        assertOpened(next(activity), ProductActivity.class, "sub_cat_name", "Cotton Sarees");
        row(activity.subCategoryRecyclerView, 0).findViewById(R.id.image).performClick();
        assertOpened(next(activity), ProductActivity.class, "sub_cat_id", "1");
        row(activity.latestProductRecyclerView, 0).findViewById(R.id.img1).performClick();
        assertOpened(next(activity), ProductDetailsActivity.class, "sub_cat_id", "5");
        // Opening other screens leaves the dashboard running, unlike the product list's strip
        // switch.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dashboardMenuAndCartBadge() {
        // Seeded straight into the static list in the eight-field shape that Add To Cart produces,
        // so the badge can be checked without the details screen.
        DashboardActivity.all_cart_list.add(new ArrayList<>(Arrays.asList("1", "pro_1_a.png", "Red Silk Saree", "1200", "S", "1", "1", "120")));
        DashboardActivity activity = start(DashboardActivity.class, new Intent().putExtra("username", "9876543210"));
        assertEquals("1", text(DashboardActivity.countTextView));
        click(activity, R.id.cartLinearLayout);
        assertEquals(CartActivity.class.getName(), next(activity).getComponent().getClassName());
        // The menu items are driven through the activity shadow, with no need to open the options
        // menu.
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), next(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_contact_us);
        assertEquals(ContactUsActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void subCategoryGridFilledOrEmpty() throws Exception {
        final SubCategoryActivity activity = start(SubCategoryActivity.class, new Intent().putExtra("cat_id", "2").putExtra("cat_name", "Kurtis"));
        // The grid has no adapter until the sub-category load returns, so the wait is on the
        // adapter itself.
        until(() -> activity.categoryGridView.getAdapter() != null);
        layout(activity);
        assertEquals(2, activity.categoryGridView.getAdapter().getCount());
        activity.categoryGridView.getChildAt(1).findViewById(R.id.image).performClick();
        assertOpened(next(activity), ProductActivity.class, "sub_cat_name", "Straight Kurtis");

        // For category 9 the empty state is expected: the no-data text is shown and the grid
        // hidden.
        final SubCategoryActivity empty = start(SubCategoryActivity.class, new Intent().putExtra("cat_id", "9").putExtra("cat_name", "None"));
        until(() -> shown(empty.noDataFOundTextView));
        assertFalse(shown(empty.categoryGridView));
    }

    private ProductActivity products(String id, String name) throws Exception {
        final ProductActivity activity = start(ProductActivity.class, new Intent().putExtra("sub_cat_id", id).putExtra("sub_cat_name", name));
        // The wait is on the strip's list, which fills even when the product list itself is empty.
        until(() -> activity.topList.size() > 0);
        layout(activity);
        return activity;
    }

    @Test
    public void productListAndTheStripSwitch() throws Exception {
        ProductActivity activity = products("1", "Silk Sarees");
        assertEquals("Silk Sarees", DashboardActivity.top_adapter_page);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // The strip marks only the current entry, row 0, with its lineView.
        assertTrue(shown(row(activity.topRecyclerView, 0).findViewById(R.id.lineView)));
        assertFalse(shown(row(activity.topRecyclerView, 1).findViewById(R.id.lineView)));
        row(activity.recyclerView, 1).findViewById(R.id.mainLinearLayout).performClick();
        assertOpened(next(activity), ProductDetailsActivity.class, "sub_cat_id", "2");
        // Switching through the strip opens sub-category 3 and finishes the current list instead
        // of stacking a new one on it.
        row(activity.topRecyclerView, 2).findViewById(R.id.text).performClick();
        assertOpened(next(activity), ProductActivity.class, "sub_cat_id", "3");
        assertTrue(activity.isFinishing());

        // Sub-category 4 still fills the strip, so products() returns and the empty product state
        // can be checked.
        assertTrue(shown(products("4", "Straight Kurtis").noDataFOundTextView));
    }

    @Test
    public void downloadQueuesTheThreeImagesOnce() throws Exception {
        ProductActivity activity = products("1", "Silk Sarees");
        // One tap queues three DownloadManager requests, one per image; the third is fetched from
        // ../images/ relative to the API host.
        click(row(activity.recyclerView, 0).findViewById(R.id.downloadImageView));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(3, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse(Config.hostname + "../images/pro_1_c.png"), shadowOf(shadowOf(manager).getRequest(2)).getUri());

        // Creating the three files under Pictures/Reseller with the names the screen builds makes
        // the next tap find them already present.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        new File(pictures, "Reseller").mkdirs();
        for (String name : new String[]{"0_S101pro_1_a", "1_S102pro_1_b", "2_S103pro_1_c"}) {
            assertTrue(new File(pictures, "Reseller/Red Silk Saree_" + name + ".png").createNewFile());
        }
        click(row(activity.recyclerView, 0).findViewById(R.id.downloadImageView));
        assertEquals("File Already Downloaded", ShadowToast.getTextOfLatestToast());
        // The second tap only toasts and queues nothing more, so the count stays at three.
        assertEquals(3, shadowOf(manager).getRequestCount());
    }

    @Test
    public void whatsappShareDownloadsTheImagesWhenInstalled() throws Exception {
        final ProductActivity activity = products("1", "Silk Sarees");
        click(row(activity.recyclerView, 0).findViewById(R.id.whatsappshareImageView));
        // Without WhatsApp installed, the screen only toasts and starts nothing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp is enough for the screen to treat WhatsApp as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        row(activity.recyclerView, 0).findViewById(R.id.whatsappshareImageView).performClick();
        // The share is not started at once, because the images are saved first. peek does not
        // consume the intent, so the same intent is read by next() afterwards.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, streams.size());
        // The third image was written to external storage with content before the share was sent.
        File saved = new File(Environment.getExternalStorageDirectory(), "Reseller/Red Silk Saree_2_S103pro_1_c.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void sizeGridShowsStockLeftAndRefusesAnEmptySize() throws Exception {
        // Seeds a cart line for product 1 in size S with quantity 2, against which the first
        // cell's stock text and enabled state are checked.
        DashboardActivity.all_cart_list.add(new ArrayList<>(Arrays.asList("1", "pro_1_a.png", "Red Silk Saree", "1200", "S", "1", "2", "120")));
        ProductDetailsActivity activity = details("1");
        assertEquals("Red Silk Saree", text(activity.titleTextView));
        assertEquals(3, activity.smallImageRecyclerView.getAdapter().getItemCount());
        assertEquals("3 Left", text(cell(activity, 0, R.id.stockTextView)));
        assertFalse(cell(activity, 0, R.id.sizeTextView).isEnabled());
        assertEquals("3 Left", text(cell(activity, 1, R.id.stockTextView)));
        // Cell 2 has no stock, so tapping it only toasts and leaves the selection empty.
        click(cell(activity, 2, R.id.sizeTextView));
        assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals("", ProductDetailsActivity.selected_size_id);
        click(cell(activity, 1, R.id.sizeTextView));
        // The selection lives in static fields, read by Add To Cart.
        assertEquals("2", ProductDetailsActivity.selected_size_id);
        assertEquals("M", ProductDetailsActivity.selected_size_name);
    }

    @Test
    public void addToCartNeedsASize() throws Exception {
        ProductDetailsActivity activity = details("3");
        // With no size selected, Add To Cart refuses and the cart stays empty.
        click(activity, R.id.addToCartButton);
        assertEquals("Please Select Size", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DashboardActivity.all_cart_list.size());

        click(cell(activity, 1, R.id.sizeTextView));
        click(activity, R.id.addToCartButton);
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3", "pro_3_a.png", "Blue Cotton Saree", "450", "XL", "7", "1", "50"), DashboardActivity.all_cart_list.get(0));
        // size_chart_data_list keeps one entry per size of product 3, not one per cart line, so
        // adding M afterwards still leaves two entries.
        assertEquals(Arrays.asList(Arrays.asList("3", "M", "2", "2"), Arrays.asList("3", "XL", "1", "1")), DashboardActivity.size_chart_data_list);
        assertEquals("1", text(ProductDetailsActivity.countTextView));
        // A successful add clears the selection, so the next add needs a fresh tap.
        assertEquals("", ProductDetailsActivity.selected_size_id);
        layout(activity);
        // After a relayout rebinds the cells, XL shows its one unit minus the one in the cart: 0
        // Left.
        assertEquals("0 Left", text(cell(activity, 1, R.id.stockTextView)));

        click(cell(activity, 0, R.id.sizeTextView));
        click(activity, R.id.addToCartButton);
        assertEquals(2, DashboardActivity.all_cart_list.size());
        assertEquals(2, DashboardActivity.size_chart_data_list.size());
    }

    @Test
    public void productImageOpensTheFullScreenViewerThatWrapsAround() throws Exception {
        ProductDetailsActivity details = details("2");
        click(details, R.id.product1ImageView);
        Intent intent = next(details);
        // The viewer receives the product's three image names as a string list extra.
        assertEquals(Arrays.asList("pro_2_a.png", "pro_2_b.png", "pro_2_c.png"), intent.getStringArrayListExtra("images"));

        FullImageScreenActivity activity = start(FullImageScreenActivity.class, intent);
        // Three next taps from the first image go 0 to 1 to 2 and wrap back to 0.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.nextImageView);
        }
        assertEquals(0, activity.nextCount);
        assertEquals(2, activity.linearLayout.getChildCount());
        // One next gives 1 and one prev brings it back to 0; the next prev wraps from 0 to the
        // last image, 2.
        click(activity, R.id.nextImageView);
        click(activity, R.id.prevImageView);
        assertEquals(0, activity.prevCount);
        click(activity, R.id.prevImageView);
        assertEquals(2, activity.prevCount);
        // Next from the last image wraps to 0 again.
        click(activity, R.id.nextImageView);
        assertEquals(0, activity.nextCount);
        assertEquals(2, activity.linearLayout.getChildCount());
        click(activity, R.id.closeImageView);
        assertTrue(activity.isFinishing());
    }
}

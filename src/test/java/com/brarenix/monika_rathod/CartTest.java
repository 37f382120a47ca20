/*
 * Drives the cart flow end to end against the ShopServer. Products are added through the details
 * screen, then the cart, the commission dialog, billing, order placement and returns are
 * exercised. The assertions check the static totals and badges that the activities share. Each
 * scenario starts from cartWith, which opens the dashboard and waits for its loads, then taps a
 * size cell and Add To Cart for each product before opening CartActivity. Dialogs are answered
 * through answer, which presses a button on the latest AlertDialog, so dialogs must be answered in
 * the order they appear. Failure paths stop the server before the request so that the app's error
 * toasts can be checked.
 */
package com.brarenix.monika_rathod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends AppTest {

    /** Signs in to the dashboard and adds each product in the size at that cell, as a user would. */
    private CartActivity cartWith(String... productsAndSizeCells) throws Exception {
        // The dashboard is opened first and left to finish its loads (pending back at zero) before
        // any product is opened, as a signed-in user would.
        final DashboardActivity dashboard = start(DashboardActivity.class, new Intent().putExtra("username", "9876543210"));
        until(() -> dashboard.pending == 0);
        // Arguments come in pairs of product id and size cell index: ("1", "0", "3", "0") adds
        // product 1 in its first size and product 3 in its first size.
        for (int i = 0; i < productsAndSizeCells.length; i += 2) {
            ProductDetailsActivity details = details(productsAndSizeCells[i]);
            click(cell(details, Integer.parseInt(productsAndSizeCells[i + 1]), R.id.sizeTextView));
            click(details, R.id.addToCartButton);
        }
        CartActivity cart = start(CartActivity.class, null);
        layout(cart);
        return cart;
    }

    private static View row(CartActivity cart, int position, int id) {
        return row(cart.recyclerView, position).findViewById(id);
    }

    private static AlertDialog answer(int button) {
        // Only the most recent dialog is reachable, so an earlier dialog can no longer be answered
        // once a later one has shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(button));
        return dialog;
    }

    @Test
    public void cartShowsItsLinesWithTotalsAndCount() throws Exception {
        CartActivity cart = cartWith("1", "0", "3", "0");
        assertEquals("Items(2)", text(CartActivity.countTextView));
        // 1650 is the first line's 1200 plus the 450 that product 3 costs.
        assertEquals(1650, CartActivity.total_amount);
        assertEquals("1200", text(row(cart, 0, R.id.totalAmountTextView)));
        assertEquals("S", ((Spinner) row(cart, 0, R.id.sizeSpinner)).getSelectedItem());
        assertEquals(5, ((Spinner) row(cart, 0, R.id.qtySpinner)).getCount());
        assertTrue(shown(CartActivity.cartDataLinearLayout));
        assertFalse(shown(CartActivity.EmptyCartLinearLayout));
    }

    @Test
    public void quantityChangeUpdatesTheLineAndTheTotal() throws Exception {
        CartActivity cart = cartWith("1", "0", "3", "0");
        ((Spinner) row(cart, 0, R.id.qtySpinner)).setSelection(2);
        // Clicking the list only serves to idle the main looper after the new selection, so the
        // update lands before the totals are read.
        layout(cart);
        click(cart.recyclerView);
        // Index 2 is quantity 3: the line becomes 3 x 1200 = 3600 and the cart 3600 + 450 = 4050.
        assertEquals("3600", text(row(cart, 0, R.id.totalAmountTextView)));
        // Field 6 of a cart line holds the quantity as a string.
        assertEquals("3", DashboardActivity.all_cart_list.get(0).get(6));
        assertEquals(4050, CartActivity.total_amount);
        assertEquals("4050", text(CartActivity.totalAmountTextView));
    }

    @Test
    public void removingLinesWithoutTheProductListOpened() throws Exception {
        // With the product list's static badge set to null, removal must still work when that
        // screen was never opened.
        ProductActivity.countTextView = null;
        CartActivity cart = cartWith("5", "0", "3", "0");
        click(row(cart, 0, R.id.deleteImageView));
        // Declining the confirmation leaves both lines in place.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, DashboardActivity.all_cart_list.size());
        click(row(cart, 0, R.id.deleteImageView));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Items(1)", text(CartActivity.countTextView));
        // endsWith accepts any prefix before the amount; with product 5's line gone, only product
        // 3's 450 remains.
        assertTrue(text(CartActivity.totalAmountTextView).endsWith("450"));
        assertEquals(450, CartActivity.total_amount);
        // The dashboard and details badges are updated to the new count along with the cart's own
        // label.
        assertEquals("1", text(DashboardActivity.countTextView));
        assertEquals("1", text(ProductDetailsActivity.countTextView));

        // Laying out again gives the list a view holder at position 0 after the removal.
        layout(cart);
        click(row(cart, 0, R.id.deleteImageView));
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DashboardActivity.all_cart_list.size());
        assertTrue(shown(CartActivity.EmptyCartLinearLayout));
        assertFalse(shown(CartActivity.cartDataLinearLayout));
        // With the last line gone, the empty state replaces both the cart data and the clear-cart
        // bar.
        assertFalse(shown(CartActivity.claerCartBottomLinearLayout));
    }

    /**
     * Opens the commission dialog, types the value into its EditText and confirms.
     */
    private static void commission(CartActivity cart, String value) {
        click(cart, R.id.addCommissionButton);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(value);
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void commissionDialogKeepsTheLastNumberOnAnEmptyEntry() throws Exception {
        CartActivity cart = cartWith("3", "0");
        commission(cart, "150");
        assertEquals("Commision is Rs. 150", text(CartActivity.commissionTextView));
        // An empty entry is ignored, so the label keeps the last accepted 150.
        commission(cart, "");
        assertEquals("Commision is Rs. 150", text(CartActivity.commissionTextView));
    }

    @Test
    public void proceedOpensBillingOrAsksForTheCommissionAgain() throws Exception {
        CartActivity cart = cartWith("3", "0");
        commission(cart, "75");
        // Proceed asks for confirmation first. Declining shows a toast and reopens the commission
        // dialog, while accepting opens billing with the last commission, 75, as an extra.
        click(cart, R.id.proceedButton);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Please Add Your Commission", ShadowToast.getTextOfLatestToast());
        assertEquals("Add your commission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(cart, R.id.proceedButton);
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent next = next(cart);
        assertEquals(BillingPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("75", next.getStringExtra("vendor_commission"));
    }

    @Test
    public void clearCartEmptiesBothListsAndGoesHome() throws Exception {
        CartActivity cart = cartWith("3", "0");
        // Confirming the clear empties both static lists and starts the dashboard.
        click(cart, R.id.claerCartBottomLinearLayout);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DashboardActivity.all_cart_list.size());
        assertEquals(0, DashboardActivity.size_chart_data_list.size());
        assertEquals(DashboardActivity.class.getName(), next(cart).getComponent().getClassName());
        click(cart, R.id.continueShoppingButton);
        // Continue shopping carries the signed-in username to the next screen.
        assertEquals("9876543210", next(cart).getStringExtra("username"));
    }

    private BillingPageActivity billing() throws Exception {
        // Product 1 in its second size and product 3 in its first; the billing total of 1650 shows
        // that the second size keeps product 1's price of 1200.
        cartWith("1", "1", "3", "0");
        BillingPageActivity billing = start(BillingPageActivity.class, new Intent().putExtra("vendor_commission", "150"));
        assertEquals("Rs.1650", text(billing.totalAmountTextView));
        assertEquals("Commision is Rs. 150", text(billing.commissionTextView));
        return billing;
    }

    @Test
    public void placingTheOrderEmptiesTheCart() throws Exception {
        final BillingPageActivity billing = billing();
        click(billing, R.id.placeOrderButton);
        // Billing finishes only after the order request succeeds, so waiting on isFinishing covers
        // the whole round trip.
        until(() -> billing.isFinishing());
        Intent next = next(billing);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("order_id"));
        // Only the length of ten characters is checked, so the assertion does not depend on
        // today's date.
        assertEquals(10, next.getStringExtra("delivery_date").length());
        assertEquals(0, DashboardActivity.all_cart_list.size());
        assertEquals(0, DashboardActivity.size_chart_data_list.size());
    }

    @Test
    public void failedOrderKeepsTheCart() throws Exception {
        BillingPageActivity billing = billing();
        // With the server down the order request fails, and the cart must survive it.
        server.stop();
        click(billing, R.id.placeOrderButton);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Order Not Placed, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DashboardActivity.all_cart_list.size());
    }

    private OrderDetailsActivity order(Intent intent) throws Exception {
        final OrderDetailsActivity order = start(OrderDetailsActivity.class, intent);
        // The order screen loads its lines asynchronously; two lines were ordered.
        until(() -> order.orderList.size() == 2);
        layout(order);
        return order;
    }

    @Test
    public void orderLinesCanBeReturned() throws Exception {
        final BillingPageActivity billing = billing();
        click(billing, R.id.placeOrderButton);
        until(() -> billing.isFinishing());
        final OrderDetailsActivity order = order(next(billing));
        assertEquals("Order Id: 1", text(order.orderIdTextView));
        Button returnButton = (Button) row(order.recyclerView, 1).findViewById(R.id.returnButton);
        // Row 1 is product 1 in its second size, M.
        assertEquals("Size: M", text(row(order.recyclerView, 1).findViewById(R.id.sizelabelTextview)));
        assertTrue(shown(returnButton));
        // A return takes three steps: type a reason into the first dialog, confirm it, then
        // confirm a second dialog. The screen then finishes and starts an intent that is reused
        // below to reload the order.
        click(returnButton);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Too small");
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        until(() -> order.isFinishing());
        assertEquals("Return request submitted successfully", ShadowToast.getTextOfLatestToast());

        final OrderDetailsActivity reloaded = order(next(order));
        RecyclerView lines = reloaded.recyclerView;
        Button returned = (Button) row(lines, 1).findViewById(R.id.returnButton);
        // After the reload, only the returned line shows Returned and is disabled; the other line
        // keeps Return.
        assertEquals("Returned", text(returned));
        assertFalse(returned.isEnabled());
        assertEquals("Return", text(row(lines, 0).findViewById(R.id.returnButton)));

        ((CartAdapter) lines.getAdapter()).bindViewHolder((CartAdapter.MyViewHolder) lines.findViewHolderForAdapterPosition(1), 0);
        assertEquals("Return", text(returned));
        assertTrue(returned.isEnabled());

        server.stop();
        // The second return is sent with the reason left empty, to a stopped server, so it fails
        // and the screen must stay open.
        click(row(lines, 0).findViewById(R.id.returnButton));
        answer(AlertDialog.BUTTON_POSITIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        until(() -> "Return Not Sent, Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reloaded.isFinishing());
    }
}

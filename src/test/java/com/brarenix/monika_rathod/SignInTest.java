package com.brarenix.monika_rathod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Fresh login screen each call. For valid input the reply arrives later, so callers do their
     * own waiting.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.mobileEditText)).setText(mobile);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        click(activity, R.id.loginButton);
        return activity;
    }

    @Test
    public void activeVendorGoesToTheDashboard() throws Exception {
        final LoginActivity activity = login("9876543210", "secret1");
        // Success finishes the login screen and hands the mobile to the dashboard as the
        // "username" extra.
        until(() -> activity.isFinishing());
        Intent next = next(activity);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("username"));
    }

    @Test
    public void vendorNotYetActivatedGoesToActivation() throws Exception {
        final LoginActivity activity = login("9123456780", "pass123");
        // A not-yet-activated vendor gets the activation screen. The admin number from the reply
        // and the vendor's own mobile travel as extras.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = next(activity);
        assertEquals(ActivateVendorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9123456780", next.getStringExtra("user_mobile"));
        assertEquals("9000000001", next.getStringExtra("admin_mobile"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity activity = login("9876543210", "wrong");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Mobile Number Or Password", ShadowToast.getTextOfLatestToast());
        // A refused login starts no other screen.
        assertNull(next(activity));
    }

    @Test
    public void shortMobileOrEmptyPasswordSendsNothing() {
        // Errors are read from the screen's texts, not toasts; no dialog at the end shows neither
        // input reached the network.
        LoginActivity activity = login("98765", "secret1");
        assertTrue(texts(activity).contains("Enter Valid Mobile Number"));
        activity = login("9876543210", "");
        assertTrue(texts(activity).contains("Enter Password"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordTextOpensItsScreen() {
        LoginActivity activity = start(LoginActivity.class, null);
        click(activity, R.id.forgotPasswordTextView);
        assertEquals(ForgotPasswordActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Same pattern as login: fresh screen, type the mobile, tap the button, and callers wait.
     */
    private ForgotPasswordActivity forgot(String mobile) {
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class, null);
        ((EditText) activity.findViewById(R.id.mobileEditText)).setText(mobile);
        click(activity, R.id.forgotPasswordButton);
        return activity;
    }

    @Test
    public void forgotPasswordOfARegisteredNumber() throws Exception {
        ForgotPasswordActivity activity = forgot("9876543210");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your password sent on your mobile number , kindly check sms...", ShadowToast.getTextOfLatestToast());
        // After a registered number the screen returns to login.
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordOfAnUnknownNumber() throws Exception {
        // A number unknown to the backend gets the not-registered toast and starts nothing.
        ForgotPasswordActivity activity = forgot("9999999999");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile Number Is Not Register", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void forgotPasswordOfAShortNumberSendsNothing() {
        ForgotPasswordActivity activity = forgot("12345");
        assertTrue(texts(activity).contains("Enter Valid Mobile Number"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void activationStoresBothNumbersAndLeadsToLogin() {
        Intent intent = new Intent().putExtra("user_mobile", "9123456780").putExtra("admin_mobile", "9000000001");
        // The screen shows the admin number as soon as it starts, before any click. It also stores
        // the user mobile in SessionManagement.check_user_register and both numbers in the
        // "Eccomerce Application" preferences.
        ActivateVendorActivity activity = start(ActivateVendorActivity.class, intent);
        assertEquals("9000000001", text(activity.findViewById(R.id.mobileTextView)));
        assertEquals("9123456780", SessionManagement.check_user_register);
        SharedPreferences preferences = activity.getSharedPreferences("Eccomerce Application", Context.MODE_PRIVATE);
        assertEquals("9123456780", preferences.getString("user_mobile", null));
        assertEquals("9000000001", preferences.getString("admin_mobile", null));
        click(activity, R.id.loginButton);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void noConnectionScreenRetries() {
        // Retry goes to the dashboard, passing the static username as extra, while a network is
        // reported. Once the shadow reports no active network, retry opens the no-connection
        // screen again.
        DashboardActivity.username = "9876543210";
        InternetActivity activity = start(InternetActivity.class, null);
        click(activity, R.id.no_connection_imageViewLinearLayout);
        Intent next = next(activity);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("username"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        click(activity, R.id.no_connection_imageViewLinearLayout);
        assertEquals(InternetActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}

package com.brarenix.monika_rathod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /** A gallery app's pictures: one, kept in a file. */
    public static class Gallery extends ContentProvider {
        /**
         * The single file that every query row and openFile point at. It is static so a test can
         * set it before Robolectric creates the provider, and it must be set before a query, or
         * the query throws NullPointerException.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One-column cursor holding the file's path in MediaStore's DATA column, whatever the
            // uri, projection or selection, so app code reading the path through DATA gets the
            // temp file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Always read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "8");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Starts the screen with the given intent (null in most tests) and polls with until for the
     * vendor id field to become non-empty, which marks the profile reply as bound.
     */
    private static ProfileActivity profile(Intent intent) throws Exception {
        final ProfileActivity activity = start(ProfileActivity.class, intent);
        until(() -> activity.vendorIdTextView.getText().length() > 0);
        return activity;
    }

    @Test
    public void profileShowsTheVendorsDetails() throws Exception {
        ProfileActivity activity = profile(null);
        assertEquals("MR0001", text(activity.vendorIdTextView));
        assertEquals("asha.patel@example.com", text(activity.emailTextView));
        assertEquals("Saving", text(activity.bankAccTypeTextView));
        assertEquals("Gujarat", activity.statespinner.getSelectedItem());
        assertEquals("Ahmedabad", text(activity.cityInputEditText));
        assertTrue(shown(activity.chequBookLinearLayout));

        // The same screen loaded for a second username shows that vendor instead: NA in text
        // views, an empty account-number field and a hidden cheque row.
        DashboardActivity.username = "9123456780";
        activity = profile(null);
        assertEquals("NA", text(activity.emailTextView));
        assertEquals("NA", text(activity.bankAccNoTextView));
        assertEquals("", text(activity.bankAccNoTextInputEditText));
        assertFalse(shown(activity.chequBookLinearLayout));
    }

    @Test
    public void saveChecksTheRequiredFieldsFirst() throws Exception {
        ProfileActivity activity = profile(null);
        // The edit icon switches to edit mode, which shows the edit layout and the save icon
        // (viewImageView) used below.
        click(activity, R.id.editImageView);
        assertTrue(shown(activity.personalInfoEditLinearLayout));
        assertTrue(shown(activity.viewImageView));
        activity.cityInputEditText.setText("");
        // Checks stop at the first failing field. A blank city gives "Enter City". With city
        // filled, the missing cheque image is reported next, and no dialog is left showing, so
        // nothing was sent.
        click(activity, R.id.viewImageView);
        assertEquals("Enter City", ShadowToast.getTextOfLatestToast());
        activity.cityInputEditText.setText("Surat");
        click(activity, R.id.viewImageView);
        assertEquals("Upload Cheque Book Image ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveWithAPickedChequeUpdatesTheVendorAndUploadsIt() throws Exception {
        // The picked cheque is a copy of a sample image under a temp name starting cheque_new, so
        // the shown file name can be checked by prefix and the uploaded size compared with it.
        Gallery.picture = File.createTempFile("cheque_new", ".png");
        Files.copy(new File("stubs/backend/images/cheque_1.png").toPath(), Gallery.picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        final ProfileActivity activity = profile(null);
        click(activity, R.id.editImageView);
        click(activity, R.id.uploadFileLinearLayout);
        // The dialog's positive button is the gallery choice, which is expected to launch
        // ACTION_PICK.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent pick = next(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns item 7 as the picked image; Gallery ignores the id and resolves any uri to the
        // temp file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertTrue(text(activity.fileNameTextView).startsWith("cheque_new"));
        // The cheque preview sits on the second tab; switching to it and laying out lets the image
        // load, which the wait on its drawable confirms.
        activity.host.setCurrentTab(1);
        layout(activity);
        until(() -> activity.showChequeBookImage.getDrawable() != null);

        activity.nameTextInputEditText.setText("Asha P. Patel");
        click(activity, R.id.viewImageView);
        // A successful save finishes this screen and starts another one, whose intent is reused to
        // open the refreshed profile.
        until(() -> activity.isFinishing());
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        ProfileActivity reopened = profile(next(activity));
        assertEquals("Asha P. Patel", text(reopened.nameTextView));
        JSONObject vendor = new org.json.JSONArray(DashboardActivity.PostData("get_profile_info.php", "username", "9876543210")).getJSONObject(0);
        assertEquals("doc_1_1.png", vendor.getString("bank_doc_img"));
        assertEquals(Gallery.picture.length(), new java.net.URL(server.url() + "images/doc_1_1.png").openConnection().getContentLengthLong());
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheForm() throws Exception {
        ProfileActivity activity = profile(null);
        // An image is set directly so the cheque check passes without a pick, then the server is
        // stopped so the update request fails.
        activity.showChequeBookImage.setImageResource(R.drawable.placeholder_image);
        server.stop();
        click(activity, R.id.viewImageView);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Profile Not Updated, Please Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second screen is started while the server is down and fields are filled by hand once
        // its progress dialog closes; save still stops at "Select State".
        final ProfileActivity offline = start(ProfileActivity.class, null);
        until(() -> !offline.progressDialog.isShowing());
        offline.mobileTextInputEditText.setText("9876543210");
        offline.passwordTextInputEditText.setText("secret1");
        offline.nameTextInputEditText.setText("Asha Patel");
        offline.addressTextInputEditText.setText("12 Ring Road");
        offline.pinCodeInputEditText.setText("380001");
        offline.cityInputEditText.setText("Ahmedabad");
        click(offline, R.id.viewImageView);
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPictureOutlivesTheScreenBeingRecreated() throws Exception {
        Gallery.picture = File.createTempFile("cheque_cam", ".png");
        Files.copy(new File("stubs/backend/images/cheque_1.png").toPath(), Gallery.picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Registered as "media", the MediaStore authority, so media uris used on the camera path
        // resolve through Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        click(controller.get(), R.id.uploadFileLinearLayout);
        // The negative button is the camera choice, expected to launch ACTION_IMAGE_CAPTURE.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent capture = next(controller.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen is recreated before the result arrives, and the result carries no data
        // intent, so the file name can only come from what the recreated screen kept.
        ProfileActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(text(recreated.fileNameTextView).startsWith("cheque_cam"));
    }

    @Test
    public void contactUsMailsAndCalls() {
        ContactUsActivity activity = start(ContactUsActivity.class, null);
        click(activity, R.id.emailLinearLayout);
        // Email goes out through a chooser, so the real ACTION_SENDTO intent is read from the
        // chooser's EXTRA_INTENT.
        Intent mail = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@asterlane.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback From Aster Lane", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        click(activity, R.id.mobile1Textview);
        // Without CALL_PHONE, tapping the second number places no ACTION_CALL and requests the
        // permission instead. After the grant, the first number opens a tel: uri (its action is
        // not checked) and the second places an ACTION_CALL.
        assertFalse(Intent.ACTION_CALL.equals(next(activity).getAction()));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.mobileTextview);
        assertEquals("tel:9000000001", next(activity).getData().toString());
        click(activity, R.id.mobile1Textview);
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9000000002", call.getData().toString());
        // The home/up menu item finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}

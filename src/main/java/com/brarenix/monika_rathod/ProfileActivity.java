/*
 * Shows a user's profile and bank details in two tabs and lets the user edit them, attach a
 * cheque-book image, and send everything to the server. When the activity is created with a
 * network connection, GetState loads the state list and GetProfile loads the profile, both through
 * blocking HTTP POSTs on background threads, and GetProfile fills both the read-only views and the
 * edit fields. The edit icon swaps to the edit layouts, and the view icon validates the fields and
 * starts UpdateProfile. On a server reply of "1", UploadFileToServer sends the image referenced by
 * imageUri and the activity restarts itself. imageUri is the state shared by the image picker, the
 * saved instance state and the upload.
 */
package com.brarenix.monika_rathod;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the gesture listener so that touches forwarded to detector can be reported back as
 * swipes and double taps. Most fields are view references bound in onCreate and read by the click
 * handlers and async tasks.
 */
public class ProfileActivity extends AppCompatActivity implements OnSwipeTouchListener.SimpleGestureListener {
    /**
     * Shared by the first load and by the save. The field is replaced before each use: GetProfile
     * dismisses the first dialog and UpdateProfile dismisses the second. GetState never dismisses
     * it.
     */
    ProgressDialog progressDialog;

    /**
     * Static, so it is shared by every instance of this activity. It is set only in the gallery
     * branch of onActivityResult, to the file path read from the DATA column.
     */
    public static String picturePath;
    public ImageView viewImageView, editImageView, backArrowImageView;
    public ImageView chequeImageView, showChequeBookImage;
    public LinearLayout accountInfoEditLinearLayout, accountInfoViewLinearLayout, uploadFileLinearLayout;
    public LinearLayout chequBookLinearLayout, personalInfoEditLinearLayout, personalInfoViewLinearLayout;
    public TextView fileNameTextView;
    /**
     * Holds the URI of the image picked last. Both the camera branch and the gallery branch set
     * it.
     */
    public Uri filePath;
    public Spinner statespinner, accTypeSpinner;
    // Spinner Drop down elements
    public List<String> states = new ArrayList<String>();
    /**
     * Holds the fixed account types. accTypedataAdapter.getPosition matches the server's stored
     * type against this list, so the entries must match the server's text exactly.
     */
    public List<String> accTypeArrayList = new ArrayList<String>();
    public TextView vendorIdTextView, nameTextView, mobileTextView, emailTextView, passwordTextView, addressTextView;
    public TextView bankAccNameTextView, bankAccNoTextView, bankAccIfscCodeTextView, bankAccTypeTextView;
    public TextInputEditText mobileTextInputEditText, nameTextInputEditText, addressTextInputEditText, address1TextInputEditText;
    public TextInputEditText pinCodeInputEditText, cityInputEditText, emailTextInputEditText, passwordTextInputEditText;
    public TextInputEditText bankAccNameTextInputEditText, bankAccNoTextInputEditText, bankAccIfscCodeTextInputEditText;
    public TextInputEditText bankAccTypeTextInputEditText;
    /**
     * dataAdapter stays null until GetState parses a state list. GetProfile checks it before it
     * selects the user's state.
     */
    public ArrayAdapter<String> dataAdapter, accTypedataAdapter;
    public String admin_mobile = "";
    /**
     * These request codes (0 and 1) tell onActivityResult whether a result came from the camera or
     * from the gallery.
     */
    protected final int CAMERA_REQUEST = 0;
    protected final int GALLERY_PICTURE = 1;
    /**
     * Holds either the MediaStore URI the camera writes to or the content URI picked from the
     * gallery. It is saved across recreation and read by UploadFileToServer to find the file to
     * send.
     */
    public Uri imageUri = null;
    public TabHost host;
    public TabHost.TabSpec spec, spec1;
    /**
     * Receives every touch from dispatchTouchEvent and calls back onSwipe and onDoubleTap.
     */
    private OnSwipeTouchListener detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The camera app can cause this activity to be recreated. Restoring the URI created before
        // the capture lets onActivityResult still find the photo.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        detector = new OnSwipeTouchListener(this, this);

        fileNameTextView = (TextView) findViewById(R.id.fileNameTextView);
        vendorIdTextView = (TextView) findViewById(R.id.vendorIdTextView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        emailTextView = (TextView) findViewById(R.id.emailTextView);
        mobileTextView = (TextView) findViewById(R.id.mobileTextView);
        passwordTextView = (TextView) findViewById(R.id.passwordTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        editImageView = (ImageView) findViewById(R.id.editImageView);
        viewImageView = (ImageView) findViewById(R.id.viewImageView);
        backArrowImageView = (ImageView) findViewById(R.id.backArrowImageView);

        bankAccNameTextView = (TextView) findViewById(R.id.bankAccNameTextView);
        bankAccNoTextView = (TextView) findViewById(R.id.bankAccNoTextView);
        bankAccIfscCodeTextView = (TextView) findViewById(R.id.bankAccIfscCodeTextView);
        bankAccTypeTextView = (TextView) findViewById(R.id.bankAccTypeTextView);

        mobileTextInputEditText = (TextInputEditText) findViewById(R.id.mobileTextInputEditText);
        nameTextInputEditText = (TextInputEditText) findViewById(R.id.nameTextInputEditText);
        emailTextInputEditText = (TextInputEditText) findViewById(R.id.emailTextInputEditText);
        addressTextInputEditText = (TextInputEditText) findViewById(R.id.addressTextInputEditText);
        address1TextInputEditText = (TextInputEditText) findViewById(R.id.address1TextInputEditText);
        pinCodeInputEditText = (TextInputEditText) findViewById(R.id.pinCodeInputEditText);
        cityInputEditText = (TextInputEditText) findViewById(R.id.cityInputEditText);
        passwordTextInputEditText = (TextInputEditText) findViewById(R.id.passwordTextInputEditText);

        accTypeSpinner = (Spinner) findViewById(R.id.accTypeSpinner);
        statespinner = (Spinner) findViewById(R.id.statespinner);

        personalInfoEditLinearLayout = (LinearLayout) findViewById(R.id.personalInfoEditLinearLayout);
        personalInfoViewLinearLayout = (LinearLayout) findViewById(R.id.personalInfoViewLinearLayout);
        accountInfoEditLinearLayout = (LinearLayout) findViewById(R.id.accountInfoEditLinearLayout);
        accountInfoViewLinearLayout = (LinearLayout) findViewById(R.id.accountInfoViewLinearLayout);

        bankAccNameTextInputEditText = (TextInputEditText) findViewById(R.id.bankAccNameTextInputEditText);
        bankAccNoTextInputEditText = (TextInputEditText) findViewById(R.id.bankAccNoTextInputEditText);
        bankAccIfscCodeTextInputEditText = (TextInputEditText) findViewById(R.id.bankAccIfscCodeTextInputEditText);
        bankAccTypeTextInputEditText = (TextInputEditText) findViewById(R.id.bankAccTypeTextInputEditText);

        chequeImageView = (ImageView) findViewById(R.id.chequeImageView);
        showChequeBookImage = (ImageView) findViewById(R.id.showChequeBookImage);
        chequBookLinearLayout = (LinearLayout) findViewById(R.id.chequBookLinearLayout);

        host = (TabHost) findViewById(R.id.tabHost);
        // TabHost.setup must run before any tab is added when the host is not inside a
        // TabActivity.
        host.setup();

        spec = host.newTabSpec("Personal Info");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Personal Info");
        host.addTab(spec);


        spec1 = host.newTabSpec("Account");
        spec1.setContent(R.id.tab2);
        spec1.setIndicator("Account");
        host.addTab(spec1);

        // The insertion order fixes the spinner positions: Current is 0 and Saving is 1.
        accTypeArrayList.add("Current");
        accTypeArrayList.add("Saving");
        accTypedataAdapter = new ArrayAdapter<String>(ProfileActivity.this, android.R.layout.simple_spinner_item, accTypeArrayList);
        accTypedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accTypeSpinner.setAdapter(accTypedataAdapter);

        uploadFileLinearLayout = (LinearLayout) findViewById(R.id.uploadFileLinearLayout);
        // Offers two image sources. Each one starts an activity for a result, and onActivityResult
        // handles that result by its request code.
        uploadFileLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(ProfileActivity.this);
                myAlertDialog.setTitle("Upload Your Bill");

                // The positive button opens the gallery and the negative button opens the camera.
                // The dialog titles them only by these labels.
                myAlertDialog.setPositiveButton("Gallery",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent pictureActionIntent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(
                                        pictureActionIntent,
                                        GALLERY_PICTURE);
                            }
                        });

                myAlertDialog.setNegativeButton("Camera",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                                // Inserts an empty MediaStore row and keeps its URI. EXTRA_OUTPUT
                                // tells the camera to write the full-size photo there, and
                                // onActivityResult reads the photo back through imageUri.
                                imageUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent,
                                        CAMERA_REQUEST);
                            }
                        });
                myAlertDialog.show();
            }
        });

        //~~~~~~~~~~~~~~~~~~~~~~~Checking Internet work start~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network. That case, like a network that is
        // not connected, takes the else branch.
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() == true) {
            // The dialog is not cancelable, so the screen stays blocked until GetProfile's
            // onPostExecute dismisses it. This also happens when the request fails, because the
            // failure yields an empty string.
            progressDialog = new ProgressDialog(ProfileActivity.this, R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Neither task gets parameters. GetState fills the state spinner, and GetProfile can
            // select a state only if GetState's adapter already exists when its result arrives.
            new GetState().execute();

            new GetProfile().execute();
        } else {
            // Without a connection this activity still finishes creating, but its fields stay
            // empty and InternetActivity is opened over it.
            Intent i = new Intent(ProfileActivity.this, InternetActivity.class);
            startActivity(i);
        }

        // Entering edit mode only toggles visibility. The edit fields already hold the values
        // GetProfile loaded.
        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoEditLinearLayout.setVisibility(View.VISIBLE);
                accountInfoEditLinearLayout.setVisibility(View.VISIBLE);

                personalInfoViewLinearLayout.setVisibility(View.GONE);
                accountInfoViewLinearLayout.setVisibility(View.GONE);

                editImageView.setVisibility(View.GONE);
                viewImageView.setVisibility(View.VISIBLE);
            }
        });

        // Acts as the save button. It reads every field, validates them, and sends the values to
        // the server.
        viewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = mobileTextInputEditText.getText().toString();
                String name = nameTextInputEditText.getText().toString();
                String email = emailTextInputEditText.getText().toString();
                String address = addressTextInputEditText.getText().toString();
                String address1 = address1TextInputEditText.getText().toString();
                String pincode = pinCodeInputEditText.getText().toString();
                String city = cityInputEditText.getText().toString();
                String password = passwordTextInputEditText.getText().toString();
                String bank_acc_name = bankAccNameTextInputEditText.getText().toString();
                String bank_acc_number = bankAccNoTextInputEditText.getText().toString();
                String bank_acc_ifsc_code = bankAccIfscCodeTextInputEditText.getText().toString();
                // accTypeSpinner always has its two fixed items, so it always has a selection. The
                // state spinner is empty until GetState succeeds, which is why its null selection
                // is mapped to "", and that empty value then fails validation.
                String bank_acc_type = accTypeSpinner.getSelectedItem().toString();
                String state = statespinner.getSelectedItem() == null ? "" : statespinner.getSelectedItem().toString();

                // The checks run in order and only the first failure is shown. For example, with
                // mobile filled and password empty the user sees only "Enter Password". Address
                // passes when either address line is filled. Email and the bank fields are not
                // required.
                if (mobile.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (password.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                } else if (name.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
                } else if (address.equalsIgnoreCase("") && address1.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Address", Toast.LENGTH_SHORT).show();
                } else if (pincode.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter Pin Code", Toast.LENGTH_SHORT).show();
                } else if (city.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Enter City", Toast.LENGTH_SHORT).show();
                } else if (state.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Select State", Toast.LENGTH_SHORT).show();
                } else if(showChequeBookImage.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Upload Cheque Book Image ", Toast.LENGTH_SHORT).show();
                } else {
                    // A new dialog replaces the field. It is dismissed in
                    // UpdateProfile.onPostExecute.
                    progressDialog = new ProgressDialog(ProfileActivity.this, R.style.MyTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.show();

                    // The argument order is the index contract for PostDataRequestUpdateProfile:
                    // mobile is 0, state is 7, password is 8, and account type is 12.
                    new UpdateProfile().execute(mobile, name, email, address, address1, pincode,
                            city, state, password, bank_acc_name, bank_acc_number, bank_acc_ifsc_code, bank_acc_type);
                }

            }
        });

        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the pending camera URI so onCreate can restore it if the system recreates the
        // activity.
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch reaches the detector before normal dispatch, and the super call's return
        // value is kept, so gesture detection never stops views from receiving touches.
        detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Swipes and double taps from detector arrive here and are ignored.
     */
    @Override
    public void onSwipe(int direction) {
    }

    @Override
    public void onDoubleTap() {
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves imageUri, filePath and
     * the preview unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The camera result carries no data, so the file is found through the URI saved
                // before the capture. The shown name is the text after the last slash: for
                // example, ".../DCIM/IMG_1.jpg" gives "IMG_1.jpg", with the extension kept.
                String path = getRealPathFromURI(imageUri);
                String filename = path.substring(path.lastIndexOf("/") + 1);
                fileNameTextView.setText(filename);

                Bitmap thumbnail;
                try {
                    // The bitmap is decoded inside the try, so if decoding throws, filePath is not
                    // updated and the preview is not shown.
                    thumbnail = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), imageUri);

                    thumbnail = Bitmap
                            .createScaledBitmap(thumbnail, 700, 800, false);
                    filePath = imageUri;

                    showChequeBookImage.setVisibility(View.VISIBLE);
                    // Picasso loads the preview from the URI and fits and crops it to the view.
                    // This gives the view the drawable that the cheque-image check looks for.
                    Picasso.with(getApplicationContext()).load(filePath).fit().centerCrop().into(showChequeBookImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == GALLERY_PICTURE) {
                // The gallery returns a content URI in data. Both selectedImage and filePath keep
                // it.
                Uri selectedImage = data.getData();
                filePath = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(filePath,
                        filePathColumn, null, null, null);
                // Reads the file path from the DATA column of the first row.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
                // The parsed path is only temporary: imageUri is reset to the content URI a few
                // lines later. That URI is what the upload resolves back to a file path.
                imageUri = Uri.parse(picturePath);
                String filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                // Unlike the camera branch, this strips the extension. For example, "IMG_1.jpg"
                // gives "IMG_1", and a name with no dot is shown whole.
                String file = filename.lastIndexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
                fileNameTextView.setText(file);

                imageUri = selectedImage;

                showChequeBookImage.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(imageUri).fit().centerCrop().into(showChequeBookImage);


                cursor.close();
            } }
    }

    /**
     * Used for the camera result. It queries all columns and returns the DATA value of the first
     * row, then closes the cursor before returning.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Loads the current user's profile on a background thread and copies each value into both the
     * read-only views and the edit fields.
     */
    class GetProfile extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            return PostDataRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses the loading dialog before parsing, so the dialog goes away even when the
            // response cannot be parsed.
            progressDialog.dismiss();

            try {
                // The response must be a JSON array of profile objects. Each element overwrites
                // the same views, so the last element wins. Any parse error, such as an empty
                // reply, is caught silently and the fields stay as they were.
                JSONArray obj = new JSONArray(result);
                int c = 0;
                for (int i = 0; i < obj.length(); i++) {
                    c = c + 1;
                    JSONObject profileObj = (JSONObject) obj.get(i);

                    nameTextInputEditText.setText(profileObj.getString("name"));
                    emailTextInputEditText.setText(profileObj.getString("email"));
                    passwordTextInputEditText.setText(profileObj.getString("password"));
                    mobileTextInputEditText.setText(profileObj.getString("phone_number"));
                    addressTextInputEditText.setText(profileObj.getString("address"));
                    address1TextInputEditText.setText(profileObj.getString("address1"));
                    pinCodeInputEditText.setText(profileObj.getString("pin_code"));
                    cityInputEditText.setText(profileObj.getString("city"));

                    // The state is selected only if GetState has already built its adapter.
                    // Otherwise the spinner keeps its default position.
                    if (dataAdapter != null) {
                        statespinner.setSelection(dataAdapter.getPosition(profileObj.getString("state")));
                    }
                    // The server's bank_branch_name field holds the account type. It is looked up
                    // among the fixed spinner entries.
                    int accTypePosition = accTypedataAdapter.getPosition(profileObj.getString("bank_branch_name"));
                    accTypeSpinner.setSelection(accTypePosition);

                    // The vendor ID is the id prefixed with a fixed string. For example, id 42 is
                    // shown as "MR00042".
                    vendorIdTextView.setText("MR000" + profileObj.getString("id"));
                    nameTextView.setText(profileObj.getString("name"));
                    if(profileObj.getString("email").equalsIgnoreCase("")){
                        emailTextView.setText("NA");
                    } else {
                        emailTextView.setText(profileObj.getString("email"));
                    }
                    passwordTextView.setText(profileObj.getString("password"));
                    mobileTextView.setText(profileObj.getString("phone_number"));
                    // The two address lines are joined with no separator, followed by three spaces
                    // and the state. For example, "12 Road", "Block A" and state "Goa" give "12
                    // RoadBlock A   State:Goa".
                    addressTextView.setText(profileObj.getString("address") + profileObj.getString("address1")
                            + "   " + "State:" + profileObj.getString("state"));
                    // A JSON null read with getString comes out as the text "null". The read-only
                    // views show it as "NA", while the edit fields below get an empty string. Note
                    // that replace affects every occurrence of that substring.
                    bankAccNameTextView.setText(profileObj.getString("bank_acc_name").replace("null", "NA"));
                    bankAccNoTextView.setText(profileObj.getString("bank_acc_number").replace("null", "NA"));
                    bankAccIfscCodeTextView.setText(profileObj.getString("bank_ifsc_code").replace("null", "NA"));
                    bankAccTypeTextView.setText(profileObj.getString("bank_branch_name").replace("null", "NA"));

                    bankAccNameTextInputEditText.setText(profileObj.getString("bank_acc_name").replace("null", ""));
                    bankAccNoTextInputEditText.setText(profileObj.getString("bank_acc_number").replace("null", ""));
                    bankAccIfscCodeTextInputEditText.setText(profileObj.getString("bank_ifsc_code").replace("null", ""));

                    // The image is loaded only when the field is non-null and non-empty. It goes
                    // into both the view-mode image and the edit-mode preview, and the edit-mode
                    // copy satisfies the cheque-image check when saving.
                    if ((!profileObj.isNull("bank_doc_img"))
                            && (!profileObj.getString("bank_doc_img").equalsIgnoreCase(""))) {
                        chequBookLinearLayout.setVisibility(View.VISIBLE);
                        Picasso.with(getApplicationContext()).load(Config.server_name + "images/" + profileObj.getString("bank_doc_img")).fit().centerCrop().into(chequeImageView);
                        Picasso.with(getApplicationContext()).load(Config.server_name + "images/" + profileObj.getString("bank_doc_img")).fit().centerCrop().into(showChequeBookImage);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on GetProfile's background thread, so the caller must not be the UI thread. The values
     * parameter is not read. Any exception, including a network failure, returns "".
     */
    public String PostDataRequest(String[] valuse) {
        String return_text = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname + "get_profile_info.php");

            // Add your data

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The user is identified only by DashboardActivity.username, which must be set before
            // this activity loads.
            nameValuePairs.add(new BasicNameValuePair("username", DashboardActivity.username));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            return_text = readResponseRequest(response);
            // Shuts down the client's connection manager once the body has been read.
            httpClient.getConnectionManager().shutdown();

        } catch (Exception e) {

        }
        return return_text;
    }

    /**
     * Concatenates the body lines without separators. For example, the lines "[{" and "}]" become
     * "[{}]", which is harmless for JSON. A read failure returns whatever was assigned before the
     * failure, normally "".
     */
    public String readResponseRequest(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {

        }
        return return_text;

    }

    /**
     * Sends the edited profile. Only when the server confirms does it upload the cheque image and
     * restart this screen.
     */
    class UpdateProfile extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            return PostDataRequestUpdateProfile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            try {
                // Success is the exact reply "1". Anything else, including "" from a failed
                // request, shows the failure toast and leaves the user's session name unchanged.
                if (!result.equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Profile Not Updated, Please Try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mobile number may have changed, so it becomes the new username. It is
                // assigned before the upload starts and before the activity restarts, so both use
                // it.
                DashboardActivity.username = String.valueOf(mobileTextInputEditText.getText());

                // The upload runs in the background after this activity finishes. It still reads
                // this instance's imageUri.
                new UploadFileToServer().execute(DashboardActivity.username);

                Toast.makeText(getApplicationContext(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                // Starts a fresh ProfileActivity so GetProfile reloads the saved data with the
                // updated username.
                Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(i);
                finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The array must have at least 13 entries in the order built by the save handler. A shorter
     * array throws, and the exception is caught, so the method returns "".
     */
    public String PostDataRequestUpdateProfile(String[] valuse) {
        String return_text = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname + "update_profile_api.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("mobile", valuse[0]));
            nameValuePairs.add(new BasicNameValuePair("name", valuse[1]));
            nameValuePairs.add(new BasicNameValuePair("email", valuse[2]));
            nameValuePairs.add(new BasicNameValuePair("address", valuse[3]));
            nameValuePairs.add(new BasicNameValuePair("address1", valuse[4]));
            nameValuePairs.add(new BasicNameValuePair("pincode", valuse[5]));
            nameValuePairs.add(new BasicNameValuePair("city", valuse[6]));
            nameValuePairs.add(new BasicNameValuePair("state", valuse[7]));
            nameValuePairs.add(new BasicNameValuePair("password", valuse[8]));
            nameValuePairs.add(new BasicNameValuePair("bank_acc_name", valuse[9]));
            nameValuePairs.add(new BasicNameValuePair("bank_acc_no", valuse[10]));
            nameValuePairs.add(new BasicNameValuePair("bank_acc_ifsc_code", valuse[11]));
            nameValuePairs.add(new BasicNameValuePair("bank_acc_type", valuse[12]));
            // Sends the username from before this update, because UpdateProfile changes it only
            // after the server replies "1".
            nameValuePairs.add(new BasicNameValuePair("username", DashboardActivity.username));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            return_text = readResponseRequestUpdateProfile(response);

        } catch (Exception e) {

        }
        return return_text;
    }

    /**
     * Reads the reply the same way as readResponseRequest. UpdateProfile compares the joined text
     * with "1".
     */
    public String readResponseRequestUpdateProfile(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {

        }
        return return_text;

    }


    /**
     * Builds the state spinner's adapter from the server's list of states.
     */
    class GetState extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String... params) {
            return PostDataRequestGetState(params);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                JSONArray obj = new JSONArray(result);
                for (int i = 0; i < obj.length(); i++) {

                    JSONObject stateObj = (JSONObject) obj.get(i);

                    // Appends to the shared states list, so each run of this task adds its names
                    // after any already there.
                    states.add(stateObj.getString("name"));

                }
                // Creating adapter for spinner
                dataAdapter = new ArrayAdapter<String>(ProfileActivity.this, android.R.layout.simple_spinner_item, states);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Installing the adapter here is what lets GetProfile select a state later. If
                // parsing fails, dataAdapter stays null.
                statespinner.setAdapter(dataAdapter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends a POST with no form fields. The values parameter is not read, and any failure returns
     * "".
     */
    public String PostDataRequestGetState(String[] valuse) {
        String return_text = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname + "get_state_api.php");

            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            return_text = readResponseRequestGetState(response);
            httpClient.getConnectionManager().shutdown();

        } catch (Exception e) {

        }
        return return_text;
    }

    /**
     * Joins the response lines exactly as the other read methods do. A read failure returns "".
     */
    public String readResponseRequestGetState(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {

        }
        return return_text;

    }

    /**
     * Used by the upload. It queries only the DATA column and closes the cursor in the finally
     * block, even when the query or the read throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sends the image at imageUri as a multipart POST. The username passed by UpdateProfile is
     * sent as a query parameter.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... params) {
            return uploadFile(params);
        }

        @SuppressWarnings("unused")
        private String uploadFile(String[] valuse) {
            String responseString = null;
            // The first parameter is the username, which is sent as last_id in the URL.
            String last_id = valuse[0];

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.hostname + "profile_doc_upload_api.php?last_id=" + last_id);

            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                publishProgress((int) ((num / 100.0f) * 100));
                            }
                        });
                //add your file here

                File file = null;
                try {
                    // If resolving imageUri to a file path throws for any reason, file stays null.
                    file = new File(getRealPathFromURI(getApplicationContext(), imageUri));

                } catch (Exception e) {

                }
                try {

                    // The file goes in a single part named "image". If building the entity throws,
                    // the error is logged and the POST is sent without that body.
                    Part[] parts = new Part[]{
                            new FilePart("image", file)
                    };

                    MultipartEntity multipartEntity = new MultipartEntity(parts);

                    httppost.setEntity(multipartEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("file error:", e.getMessage());
                }


                //Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A 200 reply returns the body as text. Any other status returns a message
                // containing the code, and I/O or protocol exceptions return their text.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);

                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;

                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();

            } catch (IOException e) {
                responseString = e.toString();

            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {


            // The result string is not shown or checked, so the user sees only the earlier success
            // toast.
            super.onPostExecute(result);
        }
    }
}

/*
 * Contact screen that turns its email row and two phone numbers into actions. Tapping the email
 * row opens a chooser for a mail app addressed to the shown email with a fixed subject. Tapping a
 * number calls the shown text through callPermitted, which goes ahead only when CALL_PHONE is
 * granted and otherwise asks for it, so the first tap may only bring up the prompt. Any options
 * item, such as the Up arrow, closes the screen.
 */
package com.brarenix.monika_rathod;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactUsActivity extends AppCompatActivity {

    LinearLayout emailLinearLayout,mobileLinearLayout;
    TextView mobileTextview,emailTextView,mobile1Textview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitle("Contact us");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        emailLinearLayout = (LinearLayout) findViewById(R.id.emailLinearLayout);
        mobileLinearLayout = (LinearLayout)findViewById(R.id.mobileLinearLayout);
        mobileTextview = (TextView)findViewById(R.id.mobileTextview);
        mobile1Textview = (TextView)findViewById(R.id.mobile1Textview);
        emailTextView = (TextView)findViewById(R.id.emailTextView);

        emailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",emailTextView.getText().toString() , null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback From Aster Lane");
                    startActivity(Intent.createChooser(emailIntent, null));

            }
        });

        mobileTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view's text at tap time, so whatever the layout
                // shows is dialed.
                String number = mobileTextview.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+number));
                if (callPermitted()) startActivity(callIntent);
            }
        });

        mobile1Textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mobile1Textview.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+number));
                if (callPermitted()) startActivity(callIntent);

            }
        });

    }

    // Asks for the call permission when it is not granted yet; the user taps the number again.
    private boolean callPermitted() {
        // ACTION_CALL dials directly and needs the runtime CALL_PHONE grant; checking first keeps
        // startActivity from throwing SecurityException.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on any menu item, not only the home button.
        finish();
        return super.onOptionsItemSelected(item);
    }
}

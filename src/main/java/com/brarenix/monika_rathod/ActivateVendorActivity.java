/*
 * Shows the admin's mobile number after vendor registration and saves both the user and admin
 * numbers for later screens. onCreate reads both numbers from intent extras into static fields,
 * shows the admin number, hands the user number to SessionManagement's static check_user_register
 * field, and writes both to the private preferences file. It then wires the login button to
 * LoginActivity, and back press closes the whole task.
 */
package com.brarenix.monika_rathod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ActivateVendorActivity extends AppCompatActivity {
    public Button loginButton;
    public Button registerButton;
    SessionManagement sessionManagement;
    /**
     * Static, so other classes read whatever the latest onCreate received; each is null when the
     * launching intent lacked that extra.
     */
    public static String admin_mobile;
    public static String user_mobile;

    public TextView mobileTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_vendor);
        sessionManagement=new SessionManagement(getApplicationContext());

        admin_mobile=getIntent().getStringExtra("admin_mobile");
        user_mobile=getIntent().getStringExtra("user_mobile");

        loginButton=(Button)findViewById(R.id.loginButton);
        mobileTextView=(TextView)findViewById(R.id.mobileTextView);
        mobileTextView.setText(admin_mobile);


        //Passing the successfully registered details to SessionManagement values
        SessionManagement.check_user_register=user_mobile;

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // onCreate does not block on storage.
        SharedPreferences sharedPreferences = getSharedPreferences("Eccomerce Application",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_mobile", user_mobile);
        editor.putString("admin_mobile", admin_mobile);
        editor.apply();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(i);
            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task, so back leaves
        // the app instead of returning to earlier screens.
        finishAffinity();
    }
}

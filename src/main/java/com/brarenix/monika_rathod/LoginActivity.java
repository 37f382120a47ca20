/*
 * Checks the typed mobile number and password locally, then posts them through the shared PostData
 * helper and routes the vendor by the reply. A number shorter than ten characters or an empty
 * password stops at a Snackbar. Otherwise startLoading either shows the spinner and starts Login,
 * or sends the user to the no-internet screen. An active vendor reaches DashboardActivity with the
 * number as user name and this screen closes; any other status opens the activation screen and
 * leaves this one on the back stack.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs a vendor in with mobile number and password.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * mobile is kept as a field because onPostExecute passes it on after the request completes.
     */
    public Button loginButton; public EditText mobileEditText, passwordEditText; public TextView forgotPasswordTextView; ProgressDialog progressDialog; public String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");
        loginButton=(Button)findViewById(R.id.loginButton);
        mobileEditText=(EditText)findViewById(R.id.mobileEditText);
        passwordEditText=(EditText)findViewById(R.id.passwordEditText);
        forgotPasswordTextView=(TextView)findViewById(R.id.forgotPasswordTextView);
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(i);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mobile = mobileEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Only the length is checked: "98765" (5 characters) is refused, while any ten or
                // more characters pass, whether digits or not.
                if (mobile.length()<10)
                {
                    Snackbar.make(view, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG) .setAction("Action", null).show();
                }
                else if (password.equalsIgnoreCase(""))
                {
                    Snackbar.make(view, "Enter Password", Snackbar.LENGTH_LONG) .setAction("Action", null).show();
                }
                else
                {
                    progressDialog = DashboardActivity.startLoading(LoginActivity.this);
                    if (progressDialog != null)
                    {
                        new Login().execute(mobile, password);
                    }
                }
            }
        });
    }
    /**
     * Posts the number and password; the reply is [] for a wrong pair, else the vendor's status:
     * "1" active, "0" registered but not yet activated (with the admin's mobile).
     */
    class Login extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // Runs off the main thread; the reply is "" if the request failed.
            return DashboardActivity.PostData("login_api.php", "mobile", params[0], "password", params[1]);
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed before parsing, so the spinner closes on every outcome, including a reply
            // that fails to parse and is swallowed by the empty catch.
            progressDialog.dismiss();
            try
            {
                JSONArray obj = new JSONArray(result);
                // An empty array is the only case reported as a wrong pair. A missing status field
                // throws, and nothing is shown.
                if (obj.length()==0)
                {
                    Toast.makeText(getApplicationContext(),"Invalid Mobile Number Or Password",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject vendorObj = obj.getJSONObject(0);
                // Compares case-insensitively with "1"; any other value, such as "0", takes the
                // activation branch.
                if (vendorObj.getString("status").equalsIgnoreCase("1"))
                {
                    Intent i = new Intent(LoginActivity.this, DashboardActivity.class);
                    i.putExtra("username", mobile);
                    startActivity(i);
                    // finish() keeps Back from returning to login once signed in.
                    finish();
                }
                else
                {
                    Intent i = new Intent(LoginActivity.this, ActivateVendorActivity.class);
                    i.putExtra("user_mobile", mobile);
                    i.putExtra("admin_mobile", vendorObj.getString("admin_mobile"));
                    startActivity(i);
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
}

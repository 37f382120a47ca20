/*
 * Lets a user request a password by mobile number: a tap checks the entered text, checks for an
 * active network, then shows a blocking spinner and runs GetPassword off the main thread.
 * GetPassword calls PostDataRequest, which posts the number as a form and hands the reply to
 * readResponseRequest. onPostExecute then dismisses the spinner and picks a toast from the reply.
 * The progressDialog field is shared by the click handler and onPostExecute, so it must be created
 * before the task starts. With no network the user is sent to InternetActivity instead.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * progressDialog is assigned on each valid tap and dismissed in onPostExecute; a later tap
     * replaces the reference.
     */
    public Button forgotPasswordButton; public EditText mobileEditText;  ProgressDialog progressDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle("Forgot Password");
        forgotPasswordButton=(Button)findViewById(R.id.forgotPasswordButton);
        mobileEditText=(EditText)findViewById(R.id.mobileEditText);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Counts characters, not digits: "12345" is rejected, while any text of ten or
                // more characters, letters included, passes on.
                if (mobileEditText.getText().toString().length()<10)
                {
                    Snackbar.make(view, "Enter Valid Mobile Number", Snackbar.LENGTH_LONG) .setAction("Action", null).show();
                }
                else
                {
                    ConnectivityManager ConnectionManager =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo ();
                    // getActiveNetworkInfo returns null when no network is active, so the null
                    // test must come before isConnected.
                    if (networkInfo != null && networkInfo.isConnected ()==true )
                    {
                        progressDialog=new ProgressDialog(ForgotPasswordActivity.this,R.style.MyTheme);
                        // Not cancellable, so the screen stays blocked until onPostExecute
                        // dismisses it.
                        progressDialog.setCancelable(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.show();
                        try
                        {
                            String phone = mobileEditText.getText().toString();
                            // The raw text is the task's single parameter and reaches
                            // PostDataRequest as params, where element 0 is sent.
                            new GetPassword().execute(phone);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(getApplicationContext(),"ere"+e.getMessage().toString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Intent i = new Intent(ForgotPasswordActivity.this, InternetActivity.class);
                        startActivity(i);
                    }
                }
            }
        });
    }
    class  GetPassword extends AsyncTask<String, Integer, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // Null when the request fails; read failures come back as an empty string.
            return PostDataRequest(params);
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed before the result is inspected, so the spinner closes on success, failure
            // and unknown replies alike.
            progressDialog.dismiss();
            try
            {
                // Only the exact reply "1", ignoring case, counts as success; a failed request
                // shows the connection message.
                if (result == null)
                {
                    Toast.makeText(getApplicationContext(),"Connection Failed, Please Try Again",Toast.LENGTH_SHORT).show();
                }
                else if (result.equalsIgnoreCase("1"))
                {
                    Toast.makeText(getApplicationContext(),"Your password sent on your mobile number , kindly check sms...",Toast.LENGTH_SHORT).show();
                    // On success the login screen opens on top; this activity is not finished, so
                    // back returns here.
                    Intent i = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(i);
                }
                else
                {
                    // Any other reply ends here, including the empty string from a failed read.
                    Toast.makeText(getApplicationContext(),"Mobile Number Is Not Register",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex)
            {

            }

        }
    }
    /**
     * Sends the first element as form field "number"; any exception gives null.
     */
    public String PostDataRequest(String[] valuse)
    {
        String s="";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname+ "forgot_password_web_api.php");
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("number",valuse[0]));
            httpPost.setEntity(new UrlEncodedFormEntity(list));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Reading must come before the shutdown on the next line, which releases the
            // connection the stream is read from.
            s = readResponseRequest(httpResponse);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception exception) { s = null; }
        return s;
    }
    /**
     * Joins the body's lines with no separator, so a reply of "1" followed by a newline becomes
     * "1" and matches in onPostExecute; any read failure leaves the empty string.
     */
    public String readResponseRequest(HttpResponse res)
    {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e)
        {}
        return return_text;
    }
}

/*
 * Shows a no-connection screen that checks the network again when its image area is tapped. When
 * connected it opens DashboardActivity, passing DashboardActivity's static username as the
 * "username" extra. Otherwise it starts another InternetActivity, so each failed tap adds one more
 * copy of this screen to the back stack.
 */
package com.brarenix.monika_rathod;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class InternetActivity extends AppCompatActivity
{
    public ImageView no_connection_imageView;public LinearLayout no_connection_image_LinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        setTitle("");
        no_connection_imageView=(ImageView)findViewById(R.id.no_connection_imageView);
        no_connection_image_LinearLayout=(LinearLayout)findViewById(R.id.no_connection_imageViewLinearLayout);
        no_connection_image_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network, so it is tested before isConnected.
                if (networkInfo != null && networkInfo.isConnected()==true )
                {
                    Intent i = new Intent(InternetActivity.this, DashboardActivity.class);
                    // The static field is read at tap time, so this is whatever DashboardActivity
                    // last stored there.
                    i.putExtra("username",DashboardActivity.username);
                    startActivity(i);
                }
                else
                {
                    Intent intent = new Intent(InternetActivity.this, InternetActivity.class);
                    startActivity(intent);
                }

            }
        });

    }
}

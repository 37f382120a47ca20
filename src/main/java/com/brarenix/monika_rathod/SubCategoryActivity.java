/*
 * Shows the subcategories of one category, whose id and name arrive as the cat_id and cat_name
 * intent extras. With an active network it shows a spinner and runs the SubCategory task. That
 * task posts cat_id to get_sub_category_api.php off the main thread, then parses the JSON array
 * into CategoryModal items for a CategoryGridViewAdapter. Without a network it opens
 * InternetActivity and leaves the grid empty. The toolbar shows the category name, and a badge
 * shows the number of rows in DashboardActivity.all_cart_list.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity {

    public LinearLayout layout;
    ProgressDialog progressDialog;
    public String cat_id;
    public String cat_name;
    public GridView categoryGridView;
    public DashboardCategoryAdapter adapterViewAndroid;
    public TextView noDataFOundTextView;
    /**
     * Static, so it holds the view of the most recently created instance of this activity and can
     * be reached without a reference to it.
     */
    public static TextView countTextView;
    public LinearLayout cartLinearLayout;
    public ImageView backArrowImageView;
    public static TextView toolbarProfileTextView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // get category id and name
        Intent intent = getIntent();
        cat_id = intent.getStringExtra("cat_id");
        cat_name = intent.getStringExtra("cat_name");

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // no data found
        noDataFOundTextView = (TextView) findViewById(R.id.noDataFOundTextView);

        countTextView = (TextView) findViewById(R.id.countTextView);
        toolbarProfileTextView = (TextView) findViewById(R.id.toolbarProfileTextView);
        toolbarProfileTextView.setText(cat_name);
        // The badge counts cart rows, not the sum of their quantities.
        countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
        backArrowImageView = (ImageView)findViewById(R.id.backArrowImageView);
        cartLinearLayout = (LinearLayout)findViewById(R.id.cartLinearLayout);
        cartLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(SubCategoryActivity.this,CartActivity.class);
                startActivity(i);
            }
        });


        setTitle(cat_name);

        layout = (LinearLayout) findViewById(R.id.subCatIdLinearLayout);
        categoryGridView = (GridView) findViewById(R.id.grid_view);

        // check internet connection
        ConnectivityManager ConnectionManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            // The dialog is only created in this branch, which is also the only place the task
            // starts, so onPostExecute can dismiss it without a null check.
            progressDialog = new ProgressDialog(SubCategoryActivity.this,R.style.MyTheme);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            new SubCategory().execute(cat_id);

        } else {
            Intent i = new Intent(SubCategoryActivity.this, InternetActivity.class);
            startActivity(i);
        }

        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen before the default handling runs.
        finish();
        return super.onOptionsItemSelected(item);
    }

    class SubCategory extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread, which keeps the blocking HTTP call off the main thread;
            // params[0] is the cat_id passed to execute.
            return PostDataSubCategory(params);
        }




        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which is why the dialog and grid are updated here rather
            // than in doInBackground.
            progressDialog.dismiss();

            try {
                // An empty or failed response is not a JSON array, so parsing throws and the catch
                // shows the empty-state view, skipping the margin change.
                JSONArray obj = new JSONArray(result);
                ArrayList<CategoryModal> imageItems = new ArrayList<CategoryModal>();
                for (int i=0; i<obj.length(); i++) {
                    JSONObject catObj = (JSONObject) obj.get(i);
                    // Each object needs the keys img, name, id, new_count and color. A missing key
                    // throws JSONException and sends the whole list to the catch, so one bad entry
                    // hides every entry.
                    imageItems.add(new CategoryModal(catObj.getString("img"),catObj.getString("name"),catObj.getString("id"),"sub_category",catObj.getString("new_count"),catObj.getString("color")));
                }
                categoryGridView.setAdapter(new CategoryGridViewAdapter(SubCategoryActivity.this, R.layout.category_grid_item, imageItems, "sub_category"));
                
                // An empty array still sets an adapter, then hides the grid and shows the
                // empty-state text; the margin below is applied in both cases.
                if(imageItems.size()==0){
                    categoryGridView.setVisibility(View.GONE);
                    noDataFOundTextView.setVisibility(View.VISIBLE);

                }
                LinearLayout layout = (LinearLayout) findViewById(R.id.Linearlyaout);

                // The cast needs Linearlyaout's parent to be a LinearLayout. setMargins takes
                // pixels, so the bottom gap is 100 px whatever the screen density.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                params.setMargins(0, 0, 0, 100);
                layout.setLayoutParams(params);
            } catch (Exception e) {
                // Reached on a parse failure or a failed cast; if the failure comes mid-loop, no
                // adapter has been set and the grid stays blank.
                noDataFOundTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    public String PostDataSubCategory(String valuse[]) {

        // Any exception is swallowed and this initial value is returned, so the caller cannot tell
        // a network failure from an empty body.
        String result = "";
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Config.hostname+"get_sub_category_api.php");
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("cat_id", valuse[0]));
            httppost.setEntity(new UrlEncodedFormEntity(data));
            HttpResponse response = httpclient.execute(httppost);
            result = readResponseSubCategory(response);
            // The connection manager is shut down only after the body is read, because the entity
            // stream belongs to that connection.
            httpclient.getConnectionManager().shutdown();

        } catch (Exception e) {
        }
        return result;
    }

    public String readResponseSubCategory(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so a multi-line body is joined into one string; this
            // does not change JSON, where newlines are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
        }
        return return_text;
    }


}

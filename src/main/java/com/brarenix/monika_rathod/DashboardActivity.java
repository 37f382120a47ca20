/*
 * Loads the home screen's three lists with parallel background requests and owns the static cart,
 * size list, user name and page marker that the other screens read. onCreate binds each view to an
 * adapter over an empty list, then startLoading either shows a shared spinner or sends the user to
 * InternetActivity; only in the first case do three GetList tasks run. Each task posts through
 * PostData, parses its reply on the main thread, fills the matching list and counts down pending,
 * so the spinner closes after the third reply. startLoading and PostData are static helpers that
 * the other activities reuse.
 */
package com.brarenix.monika_rathod;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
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

/**
 * Home screen after login: sub-category strip, category grid, sub-category tiles and the latest
 * products. Holds the cart that the other screens share.
 */
public class DashboardActivity extends AppCompatActivity {
    // Cart lines: 0 product id, 1 image, 2 title, 3 price, 4 size name, 5 size id, 6 quantity,
    // 7 commission.
    public static ArrayList<ArrayList<String>> all_cart_list = new ArrayList<>();
    // Sizes of the products in the cart: 0 product id, 1 size name, 2 stock, 3 orderable quantity.
    public static ArrayList<ArrayList<String>> size_chart_data_list = new ArrayList<>();
    /**
     * Set from the login intent in onCreate and sent as the user name by later requests, such as
     * placing an order.
     */
    public static String username;
    public static TextView countTextView;
    // "dashboard" here; ProductActivity sets it to its sub-category's name.
    public static String top_adapter_page;
    /**
     * Shared by the three GetList tasks; only the last of them to finish dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Counts replies still outstanding. It is set before the tasks start and only changed in
     * onPostExecute, which runs on the main thread, so no locking is needed.
     */
    public int pending = 0;
    public LinearLayout cartLinearLayout;
    public RecyclerView topRecyclerView, subCategoryRecyclerView, latestProductRecyclerView;
    public GridView categoryGridView;
    public ArrayList<CategoryModal> topList = new ArrayList<>(), categoryList = new ArrayList<>(), subCategoryList = new ArrayList<>();
    public ArrayList<ProductClass> productList = new ArrayList<>();
    public DashboardCategoryAdapterTop topAdapter;
    public DashboardCategoryAdapter subCategoryAdapter;
    public LatestProductDashboardAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        username = getIntent().getStringExtra("username");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Dashboard");

        countTextView = (TextView) findViewById(R.id.countTextView);
        cartLinearLayout = (LinearLayout) findViewById(R.id.cartLinearLayout);
        cartLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DashboardActivity.this, CartActivity.class);
                startActivity(i);
            }
        });

        topRecyclerView = (RecyclerView) findViewById(R.id.topRecyclerView);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adapters are attached over empty lists now and show data later through
        // notifyDataSetChanged, so the lists must stay these same instances.
        topAdapter = new DashboardCategoryAdapterTop(topList);
        topRecyclerView.setAdapter(topAdapter);

        categoryGridView = (GridView) findViewById(R.id.grid_view);

        subCategoryRecyclerView = (RecyclerView) findViewById(R.id.subCategoryRecyclerView);
        subCategoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        subCategoryAdapter = new DashboardCategoryAdapter(subCategoryList);
        subCategoryRecyclerView.setAdapter(subCategoryAdapter);

        latestProductRecyclerView = (RecyclerView) findViewById(R.id.latestProductRecyclerView);
        latestProductRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new LatestProductDashboardAdapter(productList);
        latestProductRecyclerView.setAdapter(productAdapter);

        progressDialog = startLoading(this);
        if (progressDialog != null) {
            // Must equal the number of tasks started below; a mismatch leaves the spinner open or
            // closes it early.
            pending = 3;
            // Sends cat_id with an empty value. The reply fills both the top strip and the
            // sub-category tiles.
            new GetList().execute("get_sub_category_api.php", "cat_id", "");
            new GetList().execute("get_category_api.php");
            new GetList().execute("get_latest_product_api.php");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the marker that ProductActivity overwrites and refreshes the badge, since the
        // cart may have changed on another screen while this one was paused.
        top_adapter_page = "dashboard";
        countTextView.setText(String.valueOf(all_cart_list.size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profile) {
            startActivity(new Intent(DashboardActivity.this, ProfileActivity.class));
        } else if (item.getItemId() == R.id.action_contact_us) {
            startActivity(new Intent(DashboardActivity.this, ContactUsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one list; params[0] is the api, the rest its name/value pairs.
     */
    class GetList extends AsyncTask<String, Integer, String> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the main thread.
         */
        String api;

        @Override
        protected String doInBackground(String... params) {
            api = params[0];
            // Drops the api name and keeps the pairs: params (api, "cat_id", "") give pairs
            // ("cat_id", ""), while a bare api gives an empty array.
            String[] pairs = new String[params.length - 1];
            System.arraycopy(params, 1, pairs, 0, pairs.length);
            return PostData(api, pairs);
        }

        @Override
        protected void onPostExecute(String result) {
            // Counts down before parsing, so a reply that fails to parse still lets the spinner
            // close.
            if (--pending == 0) {
                progressDialog.dismiss();
            }
            try {
                JSONArray obj = new JSONArray(result);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject o = obj.getJSONObject(i);
                    if (api.equals("get_sub_category_api.php")) {
                        // One object goes into both lists, so the strip and the tiles show the
                        // same sub-category instances.
                        CategoryModal item = new CategoryModal(o.getString("img"), o.getString("name"), o.getString("id"), "dashboard", o.getString("new_count"), o.getString("color"));
                        topList.add(item);
                        subCategoryList.add(item);
                    } else if (api.equals("get_category_api.php")) {
                        categoryList.add(new CategoryModal(o.getString("img"), o.getString("name"), o.getString("id"), "dashboard", "", ""));
                    } else {
                        productList.add(new ProductClass(o.getString("id"), o.getString("title"), o.getString("price"), o.getString("img"), o.getString("img1"), o.getString("img2")));
                    }
                }
                // The category grid gets a new adapter once its list is filled, instead of being
                // notified.
                if (api.equals("get_category_api.php")) {
                    categoryGridView.setAdapter(new CategoryGridViewAdapter(DashboardActivity.this, R.layout.category_grid_item, categoryList, "dashboard"));
                }
                // All three adapters are refreshed whichever list changed. An exception while
                // parsing skips these calls, as an empty reply from PostData does.
                topAdapter.notifyDataSetChanged();
                subCategoryAdapter.notifyDataSetChanged();
                productAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With the network up, shows the loading dialog and returns it; else opens InternetActivity
     * and returns null.
     */
    public static ProgressDialog startLoading(Activity activity) {
        // Only the active network is checked; a null NetworkInfo means there is no network at all.
        ConnectivityManager ConnectionManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            activity.startActivity(new Intent(activity, InternetActivity.class));
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        // The dialog is not cancelable, so the caller must dismiss it itself, as each
        // onPostExecute in these screens does first.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Posts the name/value pairs to the backend's api and returns the reply's lines joined; any
     * failure gives "".
     */
    public static String PostData(String api, String... namesAndValues) {
        // Stays empty unless the whole exchange succeeds, so callers see "" both for a network
        // failure and for a failed read.
        String return_text = "";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname + api);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Reads names and values in pairs. A trailing name without a value is dropped, so
            // ("a","1","b") sends only a=1.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(list));
            // This is a blocking network call; callers run PostData only from doInBackground, off
            // the main thread.
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so a reply of "[{" and "}]" on two lines
                // becomes "[{}]".
                sb.append(line);
            }
            return_text = sb.toString();
            // A new client is made for each call and shut down after the reply is read.
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) {
        }
        return return_text;
    }
}

/*
 * Lists one sub-category's products, named and identified by the intent, under a horizontal strip
 * of every sub-category. One GetProducts task fetches the strip and then the products, one after
 * the other, in the background, and fills both lists on the main thread. When no product arrives,
 * the list gives way to a no-data message. onResume writes this sub-category's name into
 * DashboardActivity.top_adapter_page and refreshes the cart badge, both shared with the other
 * screens.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Products of one sub-category, under the strip of all sub-categories with this one underlined.
 */
public class ProductActivity extends AppCompatActivity {
    public String sub_cat_id, sub_cat_name;
    /**
     * Static and overwritten by each new ProductActivity in onCreate, so it points at the latest
     * screen's badge.
     */
    public static TextView countTextView;
    public TextView toolbarProfileTextView, noDataFOundTextView;
    public LinearLayout cartLinearLayout;
    public ImageView backArrowImageView;
    public RecyclerView topRecyclerView, recyclerView;
    public ArrayList<CategoryModal> topList = new ArrayList<>();
    public ArrayList<DealOfDayClass> productList = new ArrayList<>();
    public DashboardCategoryAdapterTop topAdapter;
    public DealOfDayAdapter productAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        sub_cat_id = getIntent().getStringExtra("sub_cat_id");
        sub_cat_name = getIntent().getStringExtra("sub_cat_name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(sub_cat_name);

        toolbarProfileTextView = (TextView) findViewById(R.id.toolbarProfileTextView);
        toolbarProfileTextView.setText(sub_cat_name);
        noDataFOundTextView = (TextView) findViewById(R.id.noDataFOundTextView);
        countTextView = (TextView) findViewById(R.id.countTextView);
        cartLinearLayout = (LinearLayout) findViewById(R.id.cartLinearLayout);
        cartLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductActivity.this, CartActivity.class));
            }
        });
        backArrowImageView = (ImageView) findViewById(R.id.backArrowImageView);
        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        topRecyclerView = (RecyclerView) findViewById(R.id.topRecyclerView);
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Both adapters start over empty lists that GetProducts fills. The lists must stay the
        // same instances for notifyDataSetChanged to show them.
        topAdapter = new DashboardCategoryAdapterTop(topList);
        topRecyclerView.setAdapter(topAdapter);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new DealOfDayAdapter(productList);
        recyclerView.setAdapter(productAdapter);

        progressDialog = DashboardActivity.startLoading(this);
        if (progressDialog != null) {
            // Without a network no request runs, and the screen stays empty without the no-data
            // message.
            new GetProducts().execute(sub_cat_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, since returning from another sub-category's screen leaves that
        // screen's name in the shared marker.
        DashboardActivity.top_adapter_page = sub_cat_name;
        // The cart may have grown on the details screen, so the badge is recomputed from the
        // shared cart size.
        countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
    }

    /**
     * Fetches all sub-categories for the strip, then this sub-category's products.
     */
    class GetProducts extends AsyncTask<String, Integer, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            // The two posts run in sequence on one background thread; each returns "" on failure.
            return new String[]{DashboardActivity.PostData("get_sub_category_api.php", "cat_id", ""),
                    DashboardActivity.PostData("get_product_api.php", "sub_cat_id", params[0])};
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Dismissed before parsing, so the spinner closes whatever the replies hold.
            progressDialog.dismiss();
            try {
                JSONArray obj = new JSONArray(result[0]);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject o = obj.getJSONObject(i);
                    // Tiles are tagged "product" here, unlike "dashboard" on the home screen.
                    topList.add(new CategoryModal(o.getString("img"), o.getString("name"), o.getString("id"), "product", o.getString("new_count"), o.getString("color")));
                }
                topAdapter.notifyDataSetChanged();
                // Products are parsed only after the strip has parsed fully. A bad strip reply
                // throws first and leaves the product list empty.
                obj = new JSONArray(result[1]);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject o = obj.getJSONObject(i);
                    productList.add(new DealOfDayClass(o.getString("id"), o.getString("title"), o.getString("price"), o.getString("desc"), o.getString("qty"),
                            o.getString("img"), o.getString("img1"), o.getString("img2"), o.getString("img_id"), o.getString("img_id1"), o.getString("img_id2")));
                }
                productAdapter.notifyDataSetChanged();
                // An empty product array hides the list. A reply that throws never reaches this
                // check, so the message stays hidden.
                if (productList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataFOundTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}

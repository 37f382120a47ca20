/*
 * Shows one product and lets the vendor put a chosen size into the shared cart. onCreate resets
 * the static selection and size-cell list and binds views and adapters over empty lists. With a
 * network, it starts GetProduct, which fetches the product and then its sizes in the background
 * before filling the text, images and size grid. Adding to the cart needs a non-empty
 * selected_size_id, appends one row to DashboardActivity.all_cart_list, records the product's
 * sizes once in size_chart_data_list, updates the badge and clears the selection. Tapping any
 * product image opens the full-screen viewer with all three image names.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One product with its images and sizes; a size is picked in the grid and added to the cart.
 */
public class ProductDetailsActivity extends AppCompatActivity {
    /**
     * Static, so they refer to the most recently created details screen.
     */
    public static SizeChartGridAdapter sizeChartGridAdapter;
    public static TextView countTextView;
    // One entry per bound size cell: its size and stock text views.
    public static ArrayList<ArrayList<Object>> all_sizes_array = new ArrayList<>();
    /**
     * The current size pick. It must be non-empty before adding to the cart and is cleared after
     * each add.
     */
    public static String selected_size_id, selected_stock, selected_size_name;
    public String pro_id, title, price, desc, commission;
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<SizeChartGridClass> sizeList = new ArrayList<>();
    public TextView toolbarProfileTextView, titleTextView, priceTextView, descTextView, commissionTextView;
    public ImageView backArrowImageView;
    public ImageView[] productImageViews;
    public LinearLayout cartLinearLayout;
    public GridView sizeGridView;
    public RecyclerView smallImageRecyclerView;
    public SmallImageSliderAdapter smallImageSliderAdapter;
    public Button addToCartButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        // Both callers send the product id under this key.
        pro_id = getIntent().getStringExtra("sub_cat_id");
        // The static selection survives from a previous details screen, so it is cleared here
        // before any size can be picked.
        all_sizes_array = new ArrayList<>();
        selected_size_id = "";
        selected_stock = "";
        selected_size_name = "";
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Product");

        toolbarProfileTextView = (TextView) findViewById(R.id.toolbarProfileTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        priceTextView = (TextView) findViewById(R.id.priceTextView);
        descTextView = (TextView) findViewById(R.id.descTextView);
        commissionTextView = (TextView) findViewById(R.id.commissionTextView);
        countTextView = (TextView) findViewById(R.id.countTextView);
        // Set at creation from the shared cart, so the badge matches before any add.
        countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
        cartLinearLayout = (LinearLayout) findViewById(R.id.cartLinearLayout);
        cartLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProductDetailsActivity.this, CartActivity.class));
            }
        });
        backArrowImageView = (ImageView) findViewById(R.id.backArrowImageView);
        backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        productImageViews = new ImageView[]{(ImageView) findViewById(R.id.productImageView),
                (ImageView) findViewById(R.id.product1ImageView), (ImageView) findViewById(R.id.product2ImageView)};
        for (ImageView imageView : productImageViews) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(ProductDetailsActivity.this, FullImageScreenActivity.class);
                    // Passes the list as it stands; before GetProduct finishes, it is still empty.
                    i.putStringArrayListExtra("images", images);
                    startActivity(i);
                }
            });
        }

        sizeGridView = (GridView) findViewById(R.id.sizeGridView);
        sizeChartGridAdapter = new SizeChartGridAdapter(this, R.layout.size_chart_grid_item, sizeList);
        sizeGridView.setAdapter(sizeChartGridAdapter);
        smallImageRecyclerView = (RecyclerView) findViewById(R.id.smallImageRecyclerView);
        smallImageRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        smallImageSliderAdapter = new SmallImageSliderAdapter(sizeList);
        smallImageRecyclerView.setAdapter(smallImageSliderAdapter);

        addToCartButton = (Button) findViewById(R.id.addToCartButton);
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty id means no size is picked, so nothing is added.
                if (selected_size_id == null || selected_size_id.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Size", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row layout follows all_cart_list's comment: image 0 is the main image and
                // quantity starts at "1". The row needs GetProduct to have filled images, title,
                // price and commission.
                DashboardActivity.all_cart_list.add(new ArrayList<>(Arrays.asList(pro_id, images.get(0), title, price, selected_size_name, selected_size_id, "1", commission)));
                // The product's sizes go into the size list once, with their stock as the orderable quantity.
                boolean listed = false;
                for (ArrayList<String> size : DashboardActivity.size_chart_data_list) {
                    // The || keeps listed true once any row matches. With rows for products 4 and
                    // 7 and pro_id 7, listed ends true and the next loop adds nothing.
                    listed = listed || size.get(0).equalsIgnoreCase(pro_id);
                }
                for (int i = 0; !listed && i < sizeList.size(); i++) {
                    SizeChartGridClass size = sizeList.get(i);
                    // A first add of a product with sizes S, M and L appends three rows, each with
                    // its stock given twice: as stock and as orderable quantity.
                    DashboardActivity.size_chart_data_list.add(new ArrayList<>(Arrays.asList(pro_id, size.getName(), size.getStock(), size.getStock())));
                }
                countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
                // Redraws the size grid. The cells are rebound after this handler returns, by
                // which time the selection below is already cleared.
                sizeChartGridAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Added To Cart", Toast.LENGTH_SHORT).show();
                // Cleared so the next add requires a fresh pick. Adding the same size again makes
                // a second cart row rather than raising the quantity.
                selected_size_id = "";
                selected_stock = "";
                selected_size_name = "";
            }
        });

        progressDialog = DashboardActivity.startLoading(this);
        if (progressDialog != null) {
            new GetProduct().execute(pro_id);
        }
    }

    /**
     * Fetches the product, then its sizes.
     */
    class GetProduct extends AsyncTask<String, Integer, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            // The sizes request runs only after the product request returns; both use the same id.
            return new String[]{DashboardActivity.PostData("get_product_api.php", "pro_id", params[0]),
                    DashboardActivity.PostData("get_size_chart_api.php", "pro_id", params[0])};
        }

        @Override
        protected void onPostExecute(String[] result) {
            progressDialog.dismiss();
            try {
                // Only the first product object is read. An empty array throws, the catch swallows
                // it, and no text, images or sizes are shown.
                JSONObject o = new JSONArray(result[0]).getJSONObject(0);
                title = o.getString("title");
                price = o.getString("price");
                desc = o.getString("desc");
                commission = o.getString("commission");
                // Exactly three names are added, matching the three image views indexed in the
                // loop below.
                images.add(o.getString("img"));
                images.add(o.getString("img1"));
                images.add(o.getString("img2"));
                toolbarProfileTextView.setText(title);
                titleTextView.setText(title);
                priceTextView.setText("Price: " + price);
                descTextView.setText(desc);
                commissionTextView.setText("Commission: Rs. " + commission);
                for (int i = 0; i < productImageViews.length; i++) {
                    // Each name is resolved against an images folder one level above the api base
                    // path.
                    Picasso.with(getApplicationContext()).load(Config.hostname + "../images/" + images.get(i)).into(productImageViews[i]);
                }
                JSONArray obj = new JSONArray(result[1]);
                for (int i = 0; i < obj.length(); i++) {
                    o = obj.getJSONObject(i);
                    // The product id is stored in each size item alongside the size's id, name and
                    // stock.
                    sizeList.add(new SizeChartGridClass(o.getString("id"), o.getString("name"), o.getString("stock"), pro_id));
                }
                sizeChartGridAdapter.notifyDataSetChanged();
                // The thumbnail strip's adapter also holds sizeList, so it is refreshed along with
                // the grid.
                smallImageSliderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}

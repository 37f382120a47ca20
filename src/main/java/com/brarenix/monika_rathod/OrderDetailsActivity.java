/*
 * Shows one placed order from the id and date in its intent and loads its lines once in the
 * background. onCreate binds the list to an adapter over an empty list, and startLoading gates the
 * request on connectivity. GetOrder turns each reply object into a CartClass marked "orders"
 * before refreshing the adapter.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A placed order: its id, delivery date and lines, each of which may be returned.
 */
public class OrderDetailsActivity extends AppCompatActivity {
    /**
     * Static, so the last opened order's id and date stay readable from other classes after this
     * screen closes.
     */
    public static String order_id;
    public static String delivery_date;
    public TextView orderIdTextView, deliveryDateTextView;
    public RecyclerView recyclerView;
    public ArrayList<CartClass> orderList = new ArrayList<>();
    public CartAdapter orderAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitle("Order Details");
        order_id = getIntent().getStringExtra("order_id");
        delivery_date = getIntent().getStringExtra("delivery_date");
        orderIdTextView = (TextView) findViewById(R.id.orderIdTextView);
        deliveryDateTextView = (TextView) findViewById(R.id.deliveryDateTextView);
        orderIdTextView.setText("Order Id: " + order_id);
        deliveryDateTextView.setText("Delivery Date: " + delivery_date);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new CartAdapter(orderList);
        recyclerView.setAdapter(orderAdapter);
        progressDialog = DashboardActivity.startLoading(this);
        if (progressDialog != null) {
            // Nothing is fetched without a network; the screen then shows only the id and date.
            new GetOrder().execute(order_id);
        }
    }

    class GetOrder extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // The order id is the only field sent; the reply is "" on failure.
            return DashboardActivity.PostData("get_order_details_api.php", "order_id", params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the spinner closes even when the reply is empty or malformed. In
            // that case the parse throws and the empty catch skips the refresh.
            progressDialog.dismiss();
            try {
                JSONArray obj = new JSONArray(result);
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject o = obj.getJSONObject(i);
                    // For an order line the last field carries its status.
                    orderList.add(new CartClass(o.getString("pro_id"), o.getString("img"), o.getString("title"), o.getString("price"),
                            o.getString("size"), o.getString("qty"), "orders", o.getString("status")));
                }
                // A single refresh after all lines are added, rather than one per line.
                orderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}

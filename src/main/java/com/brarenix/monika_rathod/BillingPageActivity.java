/*
 * Shows the cart total kept by CartActivity and the commission passed in the intent, then sends
 * the whole shared cart as one order. The button checks connectivity through startLoading, and
 * PlaceOrder posts the cart in the background. Its reply decides between opening the order screen
 * with a cleared cart and showing a toast with the cart kept.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the cart total and the vendor's commission and places the order.
 */
public class BillingPageActivity extends AppCompatActivity {
    public String vendor_commission;
    public TextView totalAmountTextView, commissionTextView;
    public Button placeOrderButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_page);
        setTitle("Billing");
        vendor_commission = getIntent().getStringExtra("vendor_commission");
        totalAmountTextView = (TextView) findViewById(R.id.totalAmountTextView);
        commissionTextView = (TextView) findViewById(R.id.commissionTextView);
        placeOrderButton = (Button) findViewById(R.id.placeOrderButton);
        // Reads the static total as CartActivity last left it; the value is not recomputed here.
        totalAmountTextView.setText("Rs." + CartActivity.total_amount);
        commissionTextView.setText("Commision is Rs. " + vendor_commission);

        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = DashboardActivity.startLoading(BillingPageActivity.this);
                if (progressDialog != null) {
                    // Each cart row becomes a nested JSON array, so two rows give [[...],[...]],
                    // with fields in the order documented on all_cart_list.
                    new PlaceOrder().execute(new JSONArray(DashboardActivity.all_cart_list).toString());
                }
            }
        });
    }

    class PlaceOrder extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return DashboardActivity.PostData("place_order_api.php", "username", DashboardActivity.username,
                    "vendor_commission", vendor_commission, "cart", params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // Only the first object of the reply is read. An empty or unparsable reply throws
                // and falls through to the toast below.
                JSONObject orderObj = new JSONArray(result).getJSONObject(0);
                Intent i = new Intent(BillingPageActivity.this, OrderDetailsActivity.class);
                i.putExtra("order_id", orderObj.getString("order_id"));
                i.putExtra("delivery_date", orderObj.getString("delivery_date"));
                // Both shared lists are cleared only after the order id and date were read, and
                // finish() keeps Back from returning to this bill.
                DashboardActivity.all_cart_list.clear();
                DashboardActivity.size_chart_data_list.clear();
                startActivity(i);
                finish();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Order Not Placed, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

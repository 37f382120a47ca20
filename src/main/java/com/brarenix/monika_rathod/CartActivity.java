/*
 * Builds the cart screen from the row list held statically by DashboardActivity, totals price
 * times quantity, and lets the vendor set their own commission before moving on to billing.
 * onCreate turns each row into a CartClass for CartAdapter, shows the row count and total, and
 * then attaches dialogs for entering the commission, confirming checkout and clearing the cart.
 * The adapter, several views and total_amount are static, so each new instance overwrites them
 * with its own. The entered commission lives only in vendor_commission and reaches
 * BillingPageActivity as a string extra.
 */
package com.brarenix.monika_rathod;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends AppCompatActivity {
    /**
     * Reassigned in every onCreate, so these static references point at the views of the most
     * recently created cart screen.
     */
    public static RecyclerView recyclerView;
    public static CartAdapter cartAdapter;
    private List<CartClass> cartList = new ArrayList<>();
    public Button proceedButton,addCommissionButton;
    public static LinearLayout countItemLinearLayout,claerCartBottomLinearLayout,cartDataLinearLayout,EmptyCartLinearLayout,commissionLinearLayout;
    public static TextView countTextView, totalAmountTextView,commissionTextView;
    /**
     * Static, so it keeps the previous screen's sum until onCreate resets it to 0 before adding up
     * the rows.
     */
    public static int total_amount=0;
    public int total_commission=0;
    public SessionManagement session;
    public ProgressDialog progressDialog;
    public TextView clearCartTextView;
    public Button continueShoppingButton;

    /**
     * Vendor's own commission in rupees, starting at 0 for each new screen; only the commission
     * dialog changes it, and it is separate from the per-item total_commission.
     */
    public int vendor_commission=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setTitle("Cart");
        session = new SessionManagement(getApplicationContext());
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        proceedButton = (Button) findViewById(R.id.proceedButton);
        addCommissionButton=(Button)findViewById(R.id.addCommissionButton);
        clearCartTextView=(TextView)findViewById(R.id.clearCartTextView);
        commissionTextView=(TextView)findViewById(R.id.commissionTextView);

        countItemLinearLayout = (LinearLayout) findViewById(R.id.countItemLinearLayout);
        claerCartBottomLinearLayout=(LinearLayout) findViewById(R.id.claerCartBottomLinearLayout);
        cartDataLinearLayout=(LinearLayout) findViewById(R.id.cartDataLinearLayout);
        EmptyCartLinearLayout=(LinearLayout) findViewById(R.id.EmptyCartLinearLayout);
        commissionLinearLayout=(LinearLayout) findViewById(R.id.commissionLinearLayout);

        continueShoppingButton=(Button)findViewById(R.id.continueShoppingButton);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        total_amount=0;
        total_commission=0;
        cartList.clear();
        cartAdapter = new CartAdapter(cartList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(cartAdapter);
        // Each cart row is a list indexed by position: 0 id, 1 image, 2 title, 3 price, 4 size, 6
        // quantity, 7 commission. Index 5 (size id) is not used here. Price, quantity and commission
        // must parse as integers, or onCreate throws NumberFormatException.
        for (int i = 0; i < DashboardActivity.all_cart_list.size(); i++) {
            String pro_id = DashboardActivity.all_cart_list.get(i).get(0);
            String img = DashboardActivity.all_cart_list.get(i).get(1);
            String title = DashboardActivity.all_cart_list.get(i).get(2);
            String price = DashboardActivity.all_cart_list.get(i).get(3);
            String size=DashboardActivity.all_cart_list.get(i).get(4);
            String qty=DashboardActivity.all_cart_list.get(i).get(6);
            String comission=DashboardActivity.all_cart_list.get(i).get(7);
            // For a row with price 250, quantity 2 and commission 20, this adds 40 to
            // total_commission and 500 to total_amount.
            total_commission = total_commission + (Integer.parseInt(comission)*Integer.parseInt(qty));
            total_amount = total_amount + (Integer.parseInt(price)*Integer.parseInt(qty));
            CartClass cartItem = new CartClass(pro_id,img, title, price,size, qty,"cart",comission);
            cartList.add(cartItem);
        }

        // Called once after the whole list is filled, so the adapter draws all rows in one pass.
        cartAdapter.notifyDataSetChanged();
        countTextView = (TextView) findViewById(R.id.countTextView);
        totalAmountTextView = (TextView) findViewById(R.id.totalAmountTextView);
        // Counts rows, not units: two rows with quantity 3 each show "Items(2)".
        countTextView.setText("Items("+  DashboardActivity.all_cart_list.size()+")");
        // A new screen always shows 0 here, because vendor_commission starts at 0 on each
        // instance.
        commissionTextView.setText("Commision is Rs. "+vendor_commission);
        // Both totals are zeroed and summed again over the same rows, so the values shown below
        // come from all_cart_list as it is at this point.
        total_amount=0;
        total_commission=0;
        for(int i=0;i<DashboardActivity.all_cart_list.size();i++)
        {
            String price = DashboardActivity.all_cart_list.get(i).get(3);
            String commission=DashboardActivity.all_cart_list.get(i).get(7);
            String qty=DashboardActivity.all_cart_list.get(i).get(6);
            total_amount = total_amount + (Integer.parseInt(price)*Integer.parseInt(qty));
            total_commission=total_commission+(Integer.parseInt(commission)*Integer.parseInt(qty));
        }



        // The integer is appended directly, so a total of 500 shows as "Rs.500".
        totalAmountTextView.setText("Rs."+String.valueOf(total_amount));

        addCommissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CartActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Add your commission");

                // Setting Dialog Message
                alertDialog.setMessage("Enter Commission");

                // Set an EditText view to get user input
                final EditText input = new EditText(CartActivity.this);
                final TextView textview = new TextView(CartActivity.this);
                textview.setText("Rs. ");
                // The field is prefilled with the current commission, so pressing YES without
                // editing keeps that value.
                input.setText(String.valueOf(vendor_commission));
                // The number class limits the soft keyboard to digits, so no minus sign or decimal
                // point is offered; empty or too-long input still fails to parse.
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                textview.setLayoutParams(lp);
                // Only the EditText becomes the dialog's content.
                alertDialog.setView(input);

                // Setting Icon to Dialog
                alertDialog.setIcon(R.drawable.ic_account_balance_wallet_black_24dp);

                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    vendor_commission=Integer.parseInt(input.getText().toString());
                                } catch (NumberFormatException e) {
                                    // empty or out-of-range input keeps the previous commission
                                }
                                // The label is refreshed either way, so after a failed parse it
                                // shows the kept value again.
                                commissionTextView.setText("Commision is Rs. "+vendor_commission);
                            }
                        });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling leaves vendor_commission untouched.
                                dialog.cancel();

                            }
                        });

                // Showing Alert Message
                alertDialog.show();

            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                // The title shows the commission as it is now, and setCancelable(false) means only
                // Yes or No can close the dialog.
                builder.setMessage("Are you sure to proceed?").setTitle("Your Commission is Rs."+vendor_commission).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i=new Intent(CartActivity.this,BillingPageActivity.class);
                        // Sent as text, so 150 arrives as "150" and the billing screen has to
                        // parse it.
                        i.putExtra("vendor_commission",String.valueOf(vendor_commission));
                        // This screen is not finished, so back from billing returns to the cart.
                        startActivity(i);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Toast.makeText(getApplicationContext(),"Please Add Your Commission",Toast.LENGTH_SHORT).show();
                        // Answering No leads straight to entering a commission: performClick runs
                        // the commission button's listener at once, opening its dialog.
                        addCommissionButton.setFocusable(true);
                        addCommissionButton.performClick();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        claerCartBottomLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                builder.setMessage("Are you sure to clear cart?").setTitle("Cart Clear").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(getApplicationContext(),"Clart Clear Succesfully!!!", Toast.LENGTH_SHORT).show();
                        // Clears both shared lists in place, starts the dashboard and closes this
                        // screen, so back does not return to its old rows.
                        DashboardActivity.all_cart_list.clear();
                        DashboardActivity.size_chart_data_list.clear();
                        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
                        // Sends the same username extra that the continue-shopping button sends,
                        // read from DashboardActivity's static field.
                        i.putExtra("username", DashboardActivity.username);
                        startActivity(i);
                        // finish runs after startActivity, so the dashboard opens on top while
                        // this screen closes.
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CartActivity.this, DashboardActivity.class);
                i.putExtra("username",DashboardActivity.username);
                // Unlike clearing the cart, this does not finish, so back from the dashboard
                // returns to this cart.
                startActivity(i);
            }
        });

        // The sections are switched only when rows exist; with an empty list every section keeps
        // the visibility set in the layout file.
        if(DashboardActivity.all_cart_list.size()>0)
        {
            countItemLinearLayout.setVisibility(View.VISIBLE);
            commissionLinearLayout.setVisibility(View.VISIBLE);
            claerCartBottomLinearLayout.setVisibility(View.VISIBLE);
            cartDataLinearLayout.setVisibility(View.VISIBLE);
            EmptyCartLinearLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only home/up, finishes the activity.
        finish();

        // finish only schedules closing, so the superclass handler still runs and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

}

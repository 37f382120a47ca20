/*
 * Binds each CartClass entry to a cart_list_row view, filling its size and quantity spinners from
 * the shared DashboardActivity.size_chart_data_list and writing the user's picks back into
 * DashboardActivity.all_cart_list. Picking a quantity, or removing a row after confirmation,
 * re-sums every cart entry and pushes the total and item count into static views of CartActivity
 * and other screens. Rows whose for_what is "orders" hide the editing controls and may show a
 * return button; confirming a return posts to the server through CancelRequest, which then reopens
 * OrderDetailsActivity. workList and all_cart_list are addressed by the same adapter position, so
 * both lists must stay in the same order.
 */
package com.brarenix.monika_rathod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    /**
     * The caller's list itself, stored by reference; the delete handler removes from it directly,
     * so the caller sees the shorter list too.
     */
    private List<CartClass> workList;
    /**
     * Overwritten by every holder constructor with that row's view context; dialogs, toasts,
     * spinner adapters and the post-return restart all use it, and CancelRequest casts it to
     * Activity.
     */
    public Context context1;
    public ProgressDialog progressDialog;

    /**
     * Per-row views plus spinner state; all_qty and all_qty_size are reused across binds and
     * cleared before each refill.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteImageView,productImageView;
        public Button returnButton;
        public TextView titleTextView, priceTextView,qtylabelTextview,sizelabelTextview,totalAmountTextView;
        public Context context;
        public Spinner qtySpinner,sizeSpinner;
        public ArrayAdapter<String> dataAdapter,sizeadapter;
        public ProgressDialog progressDialog;
        public final Handler handler = new Handler();
        public List<String> all_qty = new ArrayList<String>();
        public List<String> all_qty_size = new ArrayList<String>();
        public String qty_value = "",current_selected_size = "";
        public int final_amount = 0;
        public Drawable returnBackground;

        public MyViewHolder(View view) {
            super(view);
            deleteImageView = (ImageView)view.findViewById(R.id.deleteImageView);
            productImageView = (ImageView)view.findViewById(R.id.productImageView);
            returnButton = (Button)view.findViewById(R.id.returnButton);
            // Keeps the layout's own button background so a recycled row that was painted red as
            // Returned can be restored when bound to another order line.
            returnBackground = returnButton.getBackground();
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            qtylabelTextview = (TextView) view.findViewById(R.id.qtylabelTextview);
            sizelabelTextview = (TextView) view.findViewById(R.id.sizelabelTextview);
            totalAmountTextView = (TextView) view.findViewById(R.id.totalAmountTextView);
            qtySpinner = (Spinner) view.findViewById(R.id.qtySpinner);
            sizeSpinner = (Spinner) view.findViewById(R.id.sizeSpinner);
            this.context = view.getContext();

            // Sets the adapter-wide context too, so the adapter has a context only after at least
            // one holder has been created.
            context1 = view.getContext();

        }
    }


    public CartAdapter(List<CartClass> workList) {
        this.workList = workList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CartClass work = workList.get(position);
        holder.titleTextView.setText(work.getTitle());
        holder.priceTextView.setText(work.getPrice());
        // Row total is quantity times price, both parsed as whole numbers; e.g. qty "2" and price
        // "450" show 900. A non-numeric value throws NumberFormatException here, outside any try.
        holder.totalAmountTextView.setText(String.valueOf(Integer.parseInt(work.getQty())*Integer.parseInt(work.getPrice())));

        // The image path is built by appending "../images/" and the stored file name to
        // Config.hostname.
        Picasso.with(holder.context)
                .load(Config.hostname + "../images/" + work.getImage())
                .into(holder.productImageView);

        // Fill the quantity spinner for the current size
        try {
            // When all_cart_list is empty this loop never runs, so the quantity spinner gets no
            // new adapter on this bind.
            for (int i = 0; i < DashboardActivity.all_cart_list.size(); i++) {
                holder.all_qty.clear();
                for (int j = 0; j < DashboardActivity.size_chart_data_list.size(); j++) {

                    // Each size chart row is a list whose index 0 is the product id and index 1
                    // the size name; both are matched case-insensitively.
                    String size_chart_pro_id =  DashboardActivity. size_chart_data_list.get(j).get(0);
                    String size_chart_size_name =  DashboardActivity. size_chart_data_list.get(j).get(1);
                    if (work.getPro_id().equalsIgnoreCase(size_chart_pro_id) && work.getSize().equalsIgnoreCase(size_chart_size_name)) {
                        String qty_value =  DashboardActivity. size_chart_data_list.get(j).get(3);
                        // Offers the values 1 to n, with n read from index 3 of the matching chart
                        // row; e.g. n = 3 yields "1","2","3", and zero or less leaves the list
                        // empty.
                        for (int k = 1; k <= Integer.parseInt(qty_value); k++) {
                            holder.all_qty.add(String.valueOf(k));
                        }
                    }
                }

                // A fresh adapter is set on each pass because all_qty is refilled in place for
                // this row.
                holder.dataAdapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_item, holder.all_qty);
                holder.dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                holder.qtySpinner.setAdapter(holder.dataAdapter);

                if (work.getQty() != null) {
                    // ArrayAdapter.getPosition returns -1 when the cart quantity is not among the
                    // offered values.
                    int spinnerPosition = holder.dataAdapter.getPosition(work.getQty());
                    holder.qtySpinner.setSelection(spinnerPosition);
                }

            }
        } catch (Exception e) {

        }

        // Size choices are every size of this product whose third field is not "0"; rows marked
        // "0" are skipped.
        try {
            holder.all_qty_size.clear();
            for (int j = 0; j < DashboardActivity. size_chart_data_list.size(); j++) {
             String   size_chart_pro_id =  DashboardActivity. size_chart_data_list.get(j).get(0);
                String size_chart_size_name =  DashboardActivity. size_chart_data_list.get(j).get(1);
                String size_chart_size_qty =  DashboardActivity. size_chart_data_list.get(j).get(2);
                if (work.getPro_id().equalsIgnoreCase(size_chart_pro_id)) {
                    // This is for size
                    if(!size_chart_size_qty.equalsIgnoreCase("0")){
                        holder.all_qty_size.add(size_chart_size_name);
                    }


                    // Rebuilt after each matching chart row, so once the loop ends the adapter
                    // holds every kept size of the product.
                    holder.sizeadapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_item, holder.all_qty_size);
                    holder.sizeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    holder.sizeSpinner.setAdapter(holder.sizeadapter);

                    if (work.getSize() != null) {
                        // Restores the cart's chosen size; the position is -1 if that size was
                        // filtered out above.
                        int spinnerPosition = holder.sizeadapter.getPosition(work.getSize());
                        holder.sizeSpinner.setSelection(spinnerPosition);
                    }
                }


            }


            // Registered after the selection is restored; it stores the picked size in the cart
            // entry and rebuilds the quantity choices for that size.
            holder.sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position_size, long id) {

                    // Writes the size into index 4 of the shared cart entry at the position
                    // captured when this row was bound.
                    DashboardActivity.all_cart_list.get(position).set(4,holder.sizeSpinner.getSelectedItem().toString());

                    try {

                        for (int i = 0; i < DashboardActivity.all_cart_list.size(); i++) {
                            holder.all_qty.clear();
                            for (int j = 0; j < DashboardActivity.size_chart_data_list.size(); j++) {

                                String size_chart_pro_id =  DashboardActivity. size_chart_data_list.get(j).get(0);
                                String size_chart_size_name =  DashboardActivity. size_chart_data_list.get(j).get(1);
                                if (work.getPro_id().equalsIgnoreCase(size_chart_pro_id) && holder.sizeSpinner.getSelectedItem().toString().equalsIgnoreCase(size_chart_size_name)) {
                                    // Here the upper bound comes from index 2 of the matching
                                    // chart row and is kept in holder.qty_value; e.g. "5" offers 1
                                    // to 5.
                                    holder.qty_value =  DashboardActivity. size_chart_data_list.get(j).get(2);
                                    for (int k = 1; k <= Integer.parseInt(holder.qty_value); k++) {
                                        holder.all_qty.add(String.valueOf(k));
                                    }
                                }
                            }

                            holder.dataAdapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_item, holder.all_qty);
                            holder.dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            holder.qtySpinner.setAdapter(holder.dataAdapter);

                            if (work.getQty() != null) {
                                // Reselects the cart's current quantity when it still exists for
                                // the new size.
                                int spinnerPosition = holder.dataAdapter.getPosition(work.getQty());
                                holder.qtySpinner.setSelection(spinnerPosition);
                            }

                        }
                  } catch (Exception e) {

                   }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        } catch (Exception e) {

        }



        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is confirmed in a non-cancelable dialog; only the Yes button changes any
                // data.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context1);
                builder.setMessage("Are you sure to Remove?").setTitle("")
                        .setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(context1,"Removed",Toast.LENGTH_SHORT).show();
                                // Removes the same index from the shared cart list and from this
                                // adapter's list, relying on both being in the same order.
                                DashboardActivity.all_cart_list.remove(position);
                                workList.remove(position);
                                // A full refresh rebinds every visible row, so their listeners
                                // capture the shifted positions.
                                notifyDataSetChanged();
                                ProductDetailsActivity.sizeChartGridAdapter.notifyDataSetChanged();
                                int amount = 0;
                                // Total is the sum over all cart entries of index 3 times index 6;
                                // e.g. entries 200×2 and 150×1 give 550.
                                for (int i = 0; i < DashboardActivity.all_cart_list.size(); i++) {

                                    String price = DashboardActivity.all_cart_list.get(i).get(3);
                                    String qty = DashboardActivity.all_cart_list.get(i).get(6);
                                    amount += Integer.parseInt(price) * Integer.parseInt(qty);


                                }

                                // Pushes the new item count into the count views of the other
                                // screens through their static fields.
                                DashboardActivity.countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
                                ProductDetailsActivity.countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
                                if (ProductActivity.countTextView != null) ProductActivity.countTextView.setText(String.valueOf(DashboardActivity.all_cart_list.size()));
                                CartActivity.countTextView.setText("Items(" + String.valueOf(DashboardActivity.all_cart_list.size()+")"));
                                CartActivity.total_amount = amount;
                                CartActivity.totalAmountTextView.setText("Rs."+String.valueOf(amount));

                                // After the last row is removed, the cart sections are hidden and
                                // the empty-cart layout is shown.
                                if (workList.size() == 0) {
                                    CartActivity.claerCartBottomLinearLayout.setVisibility(View.GONE);
                                    CartActivity.countItemLinearLayout.setVisibility(View.GONE);
                                    CartActivity. cartDataLinearLayout.setVisibility(View.GONE);
                                    CartActivity.commissionLinearLayout.setVisibility(View.GONE);
                                    CartActivity. EmptyCartLinearLayout.setVisibility(View.VISIBLE);

                                }



                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();


            }
        });

        // Order lines are read-only: the editing controls are hidden and the size and quantity are
        // shown as plain text.
        if(work.getFor_what().equalsIgnoreCase("orders")){
            holder.deleteImageView.setVisibility(View.GONE);
            holder.sizeSpinner.setVisibility(View.GONE);
            holder.qtySpinner.setVisibility(View.GONE);
            holder.sizelabelTextview.setText("Size: "+work.getSize());
            holder.qtylabelTextview.setText("Qty: "+work.getQty());

            try {
                // A product_commission of "return" marks a line already returned; the button then
                // stays visible but disabled and red.
                if(work.getProduct_commission().equalsIgnoreCase("return")){
                    holder.returnButton.setVisibility(View.VISIBLE);
                    holder.returnButton.setEnabled(false);
                    holder.returnButton.setText("Returned");
                    holder.returnButton.setBackgroundColor(Color.RED);
                }else {
                    // A recycled row may still show another line's returned state.
                    holder.returnButton.setVisibility(View.GONE);
                    holder.returnButton.setEnabled(true);
                    holder.returnButton.setText(R.string.return_product);
                    holder.returnButton.setBackground(holder.returnBackground);
                    // The delivery date comes from the static OrderDetailsActivity.delivery_date
                    // in yyyy-MM-dd form; a value that fails to parse throws ParseException,
                    // caught below, and the button stays hidden.
                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = myFormat.parse(OrderDetailsActivity.delivery_date);
                    Date today_date = new Date();
                    long startTime = today_date.getTime();
                    long endTime = date1.getTime();
                    long diffTime = startTime - endTime;
                    // Whole days since local midnight of the delivery day, truncated; e.g. 2 days
                    // 20 hours gives 2 and shows the button, 4 days keeps it hidden. A delivery
                    // date in the future gives zero or less, which also shows it.
                    long diffDays = diffTime / (1000 * 60 * 60 * 24);
                    // Returns are allowed up to 3 days after delivery
                    if (diffDays <= 3) {
                        holder.returnButton.setVisibility(View.VISIBLE);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }







        }

        // The return flow asks for a reason, then for a second confirmation, and only then starts
        // CancelRequest.
        holder.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context1);

                alertDialog.setTitle("Return Product");

                alertDialog.setMessage("Enter Reason");

                final EditText input = new EditText(context1);
                TextView textview = new TextView(context1);
                textview.setText("Reason:");
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setMaxLines(10);
                input.setMinLines(2);
                input.setSingleLine(false);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                input.setLayoutParams(lp);
                textview.setLayoutParams(lp);
                alertDialog.setView(input);
                alertDialog.setIcon(R.drawable.ic_account_balance_wallet_black_24dp);

                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                               // The reason is read when YES is tapped; an empty field is sent as
                               // an empty string.
                               final String reason = input.getText().toString();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context1);
                                builder.setMessage("Are you sure to Return this Order?").setTitle("Aster Lane")
                                        .setCancelable(false).setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            @SuppressLint("NewApi")
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The argument order must match
                                                // PostDataCancelRequest: order id, type, reason,
                                                // product id.
                                                new CancelRequest().execute(new String[]{OrderDetailsActivity.order_id,"return",reason,work.getPro_id()});

                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        });

                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.show();
            }
        });




        // Qty select
        holder.qtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position_qty, long id) {
                String current_qty_selection = holder.qtySpinner.getSelectedItem().toString();
                // Row total is unit price times the picked quantity; e.g. price 250 with "3" shows
                // 750.
                int price = Integer.parseInt(work.getPrice())*Integer.parseInt(current_qty_selection);
                holder.totalAmountTextView.setText(String.valueOf(price));
                // Stores the picked quantity in index 6 of the shared cart entry before
                // re-summing, so the new total includes this change.
                DashboardActivity.all_cart_list.get(position).set(6,holder.qtySpinner.getSelectedItem().toString());

                int final_amount = 0;
                for (int i = 0; i < DashboardActivity.all_cart_list.size(); i++) {
                    String price1 = DashboardActivity.all_cart_list.get(i).get(3);
                    String qty = DashboardActivity.all_cart_list.get(i).get(6);
                    final_amount += Integer.parseInt(price1) * Integer.parseInt(qty);
                }

                // Same sum as in the delete handler: index 3 times index 6 over every cart entry.
                CartActivity.total_amount = final_amount;
                CartActivity.totalAmountTextView.setText(String.valueOf(final_amount));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
       }


    @Override
    public int getItemCount() {
        return workList.size();
    }

    // cancel_request

    public String PostDataCancelRequest(String[] valuse){

        String return_text ="";


        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Config.hostname + "set_cancel_request.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("username", DashboardActivity.username));
            nameValuePairs.add(new BasicNameValuePair("order_id", valuse[0]));
            nameValuePairs.add(new BasicNameValuePair("type", valuse[1]));
            nameValuePairs.add(new BasicNameValuePair("return_reason", valuse[2]));
            nameValuePairs.add(new BasicNameValuePair("pro_id", valuse[3]));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            return_text = readResponseCancelRequest(response);
            // Shutdown comes after the body is read, because the response stream is served by this
            // client's connection.
            httpClient.getConnectionManager().shutdown();

        } catch (Exception e) {
        }
        return return_text;
    }

    /**
     * Joins all lines of the body with no separator, so a multi-line reply comes back as one line;
     * any read error returns an empty string.
     */
    public String readResponseCancelRequest(HttpResponse res) {
        InputStream is=null;
        String return_text="";
        try {
            is=res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            return_text = stringBuffer.toString();
        } catch (Exception e) {


        }
        return return_text;
    }

    /**
     * Runs the POST off the UI thread and passes params straight through to PostDataCancelRequest.
     */
    class CancelRequest extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            return PostDataCancelRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty reply means the request failed or the server sent nothing back.
                if (result.equalsIgnoreCase("")) {
                    Toast.makeText(context1,"Return Not Sent, Please Try Again",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context1,result,Toast.LENGTH_SHORT).show();
                // On success, reopens the order details screen with the same order id and delivery
                // date, then finishes the current activity; if context1 is not an Activity, the
                // cast throws after the new screen has started and the catch swallows it.
                Intent i = new Intent(context1,OrderDetailsActivity.class);
                i.putExtra("order_id",OrderDetailsActivity.order_id);
                i.putExtra("delivery_date",OrderDetailsActivity.delivery_date);
                context1.startActivity(i);
                ((Activity) context1).finish();
            }catch (Exception e) {
            }
        }

    }
    // cancel_request



}

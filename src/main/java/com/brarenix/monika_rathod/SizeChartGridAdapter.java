/*
 * Binds each size of a product into a grid cell that shows the size name and the units left after
 * subtracting what the cart already holds for that product and size. Each bound cell adds its size
 * and stock text views to the shared ProductDetailsActivity.all_sizes_array. The click handler
 * walks that array to reset every size border before marking the tapped one red. A tap on an
 * in-stock size also writes its id, stock and name into static selection fields on
 * ProductDetailsActivity, which is where the chosen size is kept.
 */
package com.brarenix.monika_rathod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

class SizeChartGridAdapter extends ArrayAdapter{

    public Context context;
    public Context mycontext;
    public String who;
    public LinearLayout mainLinearLayout;

    public int layoutResourceId;
    public ArrayList data = new ArrayList();

    public SizeChartGridAdapter(Context context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;

        if (rowView == null) {
            // Casting the context requires the adapter to be built with an Activity; any other
            // Context throws ClassCastException when the first cell is inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.sizeTextView = (TextView) rowView.findViewById(R.id.sizeTextView);
            holder.stockTextView = (TextView) rowView.findViewById(R.id.stockTextView);
            holder.mainLinearLayout = (LinearLayout) rowView.findViewById(R.id.mainLinearLayout);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Padding and the enabled state are reset on every bind because a recycled cell may still
        // carry the disabled state and border of the size it showed before.
        holder.sizeTextView.setPadding(23, 23, 23, 23);
        SizeChartGridClass item = (SizeChartGridClass) data.get(position);
        holder.sizeTextView.setText(item.getName());
        // This label is the fallback: if the cart scan or the stock parse below throws, the
        // exception is swallowed and the raw stock shown here stays.
        holder.stockTextView.setText(item.getStock() + " left");


        holder.sizeTextView.setEnabled(true);
        ArrayList<Object> single_field_array = new ArrayList<>();
        single_field_array.add(holder.sizeTextView);
        single_field_array.add(holder.stockTextView);
        ProductDetailsActivity.all_sizes_array.add(single_field_array);
        int main_qty = 0;
        try {
            // subtract quantities already in the cart for this product and size
            for (int ii = 0; ii < DashboardActivity.all_cart_list.size(); ii++) {
                String prod_id = item.getProduct_id();
                String size_id = item.getId();
                // Cart rows are string lists where index 0 is the product id, 5 the size id and 6
                // the quantity. For example, stock "5" with two matching rows of quantity 2 and 1
                // gives main_qty 3 and a label of "2 Left".
                if (prod_id.equalsIgnoreCase(DashboardActivity.all_cart_list.get(ii).get(0)) && size_id.equalsIgnoreCase(DashboardActivity.all_cart_list.get(ii).get(5))) {
                    main_qty = main_qty + Integer.parseInt(DashboardActivity.all_cart_list.get(ii).get(6));
                    // A size already in the cart is disabled even if stock remains. Android does
                    // not deliver clicks to a disabled view, so that size cannot be chosen again
                    // here.
                    holder.sizeTextView.setEnabled(false);
                    holder.sizeTextView.setBackgroundResource(R.drawable.border_circle);
                    holder.sizeTextView.setPadding(23, 23, 23, 23);
                    holder.sizeTextView.setWidth(55);
                }


            }
            String main_stock_qty = String.valueOf(Integer.parseInt(item.getStock()) - main_qty);
            holder.stockTextView.setText(main_stock_qty + " Left");


            if (main_stock_qty.equalsIgnoreCase("0")) {
                holder.sizeTextView.setEnabled(false);
            }
        }catch (Exception e){

        }

        final ViewHolder holder1 = holder;
        holder.sizeTextView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ResourceAsColor", "NewApi"})
            @Override
            public void onClick(View view) {
                // The comparison ignores case, so it matches both the "0 Left" label and a "0
                // left" fallback label.
                if(holder1.stockTextView.getText().toString().equalsIgnoreCase("0 Left")){
                    Toast.makeText(context,"Out of stock",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        ProductDetailsActivity.selected_size_id = item.getId();
                        ProductDetailsActivity.selected_stock = item.getStock();
                        ProductDetailsActivity.selected_size_name = item.getName();
                    } catch (Exception e) {

                    }

                    try {
                        // Every registered size view gets the plain border first, so only the
                        // tapped view ends up with the red border.
                        for (int i = 0; i < ProductDetailsActivity.all_sizes_array.size(); i++) {
                            TextView textView = (TextView) ProductDetailsActivity.all_sizes_array.get(i).get(0);
                            textView.setBackgroundResource(R.drawable.border_circle);
                            textView.setPadding(23, 23, 23, 23);
                            textView.setWidth(55);
                        }
                        view.setBackgroundResource(R.drawable.border_circle_red);
                        view.setPadding(23, 23, 23, 23);
                        view.setMinimumWidth(55);
                    } catch (Exception e) {
                        Toast.makeText(context, "e==" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });


        return rowView;
    }
    public class ViewHolder {

        public TextView sizeTextView;
        public TextView stockTextView;
        public LinearLayout mainLinearLayout;
        public ImageView image;
    }
}

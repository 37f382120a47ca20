/*
 * Binds a list of CategoryModal items into dashboard tiles. Each tile shows the category name, an
 * "N New" count and a server-hosted image loaded with Picasso, on a white rounded card bordered in
 * a translucent form of the category's own colour. onCreateViewHolder inflates the row, and the
 * holder records the view's Context in the adapter's context1. onBindViewHolder then uses context1
 * for Picasso and for starting ProductActivity when a tile's image is tapped.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

class DashboardCategoryAdapter extends RecyclerView.Adapter<DashboardCategoryAdapter.MyViewHolder> {

    private List<CategoryModal> workList;
    public ProgressDialog progressDialog;
    public Context context1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ImageView img1;
        public ImageView banner_img;
        public TextView datetimeTextview;
        public TextView statusTextview;
        public TextView commissionTextview;
        public LinearLayout fullLinearLayout;
        public TextView priceTextView;
        public ProgressDialog progressDialog;

        public LinearLayout mainLinearLayout;

        public Context context;

        public final Handler handler = new Handler();
        TextView imageTitle;
        public TextView counttext;
        ImageView image;

        public MyViewHolder(final View view) {
            super(view);
            imageTitle = (TextView) view.findViewById(R.id.text);
            counttext = (TextView) view.findViewById(R.id.counttext);
            image = (ImageView) view.findViewById(R.id.image);

            mainLinearLayout = (LinearLayout)view.findViewById(R.id.mainLinearLayout);

            this.context = view.getContext();
            // Every new holder overwrites this adapter-wide field. Holders are always created
            // before they are bound, so context1 is already set when onBindViewHolder reads it.
            DashboardCategoryAdapter.this.context1 = view.getContext();
        }

    }

    public DashboardCategoryAdapter(List<CategoryModal> workList) {
        this.workList = workList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_single_row, parent, false);
            return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CategoryModal work = workList.get(position);

        holder.imageTitle.setText(work.getName());
        // The count is turned into text and followed by " New", so a count of 3 displays as "3
        // New".
        holder.counttext.setText(String.valueOf(work.getCount())+ " "+"New");

        // The image name is appended to the host after a "../images/" segment, so "a.jpg" becomes
        // Config.hostname followed by "../images/a.jpg".
        String imag_url = Config.hostname+"../images/"+work.getImage();

        // Picasso is given the application Context rather than the view's own Context.
        Picasso.with(context1.getApplicationContext()).load(imag_url).into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only items whose from value equals "dashboard", ignoring case, open the product
                // list, passing the id as sub_cat_id and the name as sub_cat_name; taps on other
                // items do nothing.
                if(work.getFrom().equalsIgnoreCase("dashboard")) {
                    Intent i = new Intent(context1, ProductActivity.class);
                    i.putExtra("sub_cat_id", work.getId());
                    i.putExtra("sub_cat_name", work.getName());
                    context1.startActivity(i);
                }
            }
        });

        String colorcode = work.getColor();
        String colorcode1 = colorcode.replace("#","");

        // Create shape and set border color and stroke thickness
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);                  // Changes this drawbale to use a single color instead of a gradient
        // Prefixing the six hex digits with 59 gives an ARGB string with alpha 0x59 out of 0xFF,
        // so "#FF0000" becomes "#59FF0000", a semi-transparent red border 12 px wide. The colour
        // must be in #RRGGBB form, because a longer value yields more than eight digits, which
        // parseColor rejects with IllegalArgumentException.
        gradientDrawable.setStroke(12, Color.parseColor("#59"+colorcode1));
        gradientDrawable.setCornerRadius(5);

        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.mainLinearLayout.setBackgroundDrawable(gradientDrawable);
        } else {
            holder.mainLinearLayout.setBackground(gradientDrawable);
        }
       // The title strip uses the full opaque colour, unlike the translucent border.
       holder.imageTitle.setBackgroundColor(Color.parseColor(work.getColor()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, and an empty list shows no
        // tiles.
        return workList.size();
    }
}

/*
 * Binds a list of ProductClass items to dashboard rows, each showing a title, a price and three
 * server images loaded with Picasso. Each image's file name comes from a ProductClass getter and
 * is appended to the server's images folder path. Tapping the first or second image opens
 * ProductDetailsActivity with the item's fields; the second image just forwards its click to the
 * first. The outer context1 field is set by every view holder's constructor and is then used for
 * image loading and navigation in onBindViewHolder.
 */
package com.brarenix.monika_rathod;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

class LatestProductDashboardAdapter extends RecyclerView.Adapter<LatestProductDashboardAdapter.MyViewHolder>
{
    /**
     * Holds the context of the most recently created row view; RecyclerView creates a holder
     * before binding it, so this is set before onBindViewHolder reads it.
     */
    public Context context1;
    private List<ProductClass>workList;
    public ProgressDialog progressDialog;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView statusTextview;
        public TextView datetimeTextview;
        public TextView titleTextView,priceTextView,commissionTextview;
        public ImageView img,img1,banner_img;public LinearLayout fullLinearLayout;
        public ProgressDialog progressDialog;
        public final Handler handler = new Handler();
        public Context context;
        public MyViewHolder(View view)
        {
            super(view);
            titleTextView=(TextView)view.findViewById(R.id.titleTextView);
            priceTextView=(TextView)view.findViewById(R.id.priceTextView);
            img=(ImageView)view.findViewById(R.id.img);
            img1=(ImageView)view.findViewById(R.id.img1);
            banner_img=(ImageView)view.findViewById(R.id.banner_img);
            fullLinearLayout=(LinearLayout)view.findViewById(R.id.fullLinearLayout);
            context = view.getContext();
            context1 = view.getContext();
        }
    }

    public LatestProductDashboardAdapter(List<ProductClass> workList) {
        this.workList = workList;
    }

    @Override
    public LatestProductDashboardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_product_list_row, parent, false);

        return new LatestProductDashboardAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LatestProductDashboardAdapter.MyViewHolder holder, final int position)
    {
        final ProductClass work = workList.get(position);
        holder.titleTextView.setText(work.getTitle());
        holder.priceTextView.setText(work.getPrice());
        // The three images take their file names from getCommission, getImage and getQty in that
        // order, so those fields must hold names relative to the images folder.
        final String imageUri=Config.hostname+"../images/" +work.getCommission();
        Picasso.with(context1.getApplicationContext()).load(imageUri).into(holder.img);
        final String imageUri1=Config.hostname+"../images/" +work.getImage();
        Picasso.with(context1.getApplicationContext()).load(imageUri1).into(holder.img1);
        final String imageUri2=Config.hostname+"../images/" +work.getQty();
        Picasso.with(context1.getApplicationContext()).load(imageUri2).into(holder.banner_img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(context1,ProductDetailsActivity.class);
                i.putExtra("title",work.getTitle());
                i.putExtra("qty",work.getQty());
                i.putExtra("commission",work.getCommission());
                i.putExtra("price",work.getPrice());
                i.putExtra("sub_cat_id",work.getId());
                // The "from" extra marks the dashboard as the origin, and "qty" and "commission"
                // carry the same values used above as image file names.
                i.putExtra("from","dashboard");
                context1.startActivity(i);
            }
        });
        holder.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Forwards to img's listener, so both images open the same details screen with the
                // same extras.
                holder.img.performClick();
            }
        });
        holder.banner_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

            }
        });

    }

    @Override
    public int getItemCount()
    {
        // The constructor keeps the caller's list by reference, so the row count follows that
        // list's current size.
        return workList.size();
    }
}

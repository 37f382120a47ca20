/*
 * Supplies a RecyclerView with one row per SizeChartGridClass item in the list given to the
 * constructor, inflating small_image_list_row for each. Binding reads the item at the position,
 * makes the row's small image visible and attaches a click listener with an empty body.
 */
package com.brarenix.monika_rathod;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SmallImageSliderAdapter extends RecyclerView.Adapter<SmallImageSliderAdapter.MyViewHolder> {

    public CoordinatorLayout mainlinearlayoutrow;
    public String FILE_NAME;
    public String date;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    ArrayList<Uri> imageUriArrayNew = new ArrayList<>();
    public String imaguri;
    public String imaguri1;
    public String imaguri2;
    public ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
    private List<SizeChartGridClass> workList;
    public LinearLayout usernameLinearLayout;
    public  ProgressDialog progressDialog;
    public Context context1;



    /**
     * Looks up the image and layout of the inflated row once, so binding does not repeat
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView smallProductImageVIew;
        public ImageView productImageView;
        public TextView  priceTextView;
        public TextView titleTextView;
        public LinearLayout productLinearLayout;
        public String date1;

        public Context context;
        String imaguri;
        String imaguri1;
        String imaguri2;
        public  ProgressDialog progressDialog;
        public final Handler handler = new Handler();




        ArrayList<Uri> imageUriArrayNew = new ArrayList<>();
        public ArrayList<Uri> imageUriArray = new ArrayList<Uri>();

        public LinearLayout smallproductLinearLayout;


        public MyViewHolder(View view) {
            super(view);

            smallProductImageVIew =  (ImageView) view.findViewById(R.id.smallProductImageVIew);
            smallproductLinearLayout =  (LinearLayout) view.findViewById(R.id.smallproductLinearLayout);



            context= view.getContext();
            // Each new holder overwrites the adapter's context1 with its own view's context, so
            // context1 reflects the most recently created holder.
            context1= view.getContext();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // RecyclerView passes a position below getItemCount, which is the size of this same list.
        final SizeChartGridClass scgc = workList.get(position);


        holder.smallProductImageVIew.setVisibility(View.VISIBLE);


        holder.smallproductLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }

    @Override
    public int getItemCount()
    {
        // The list must be non-null. The count follows the list passed in, so the RecyclerView
        // only sees changes to it after a notify call on this adapter.
        return workList.size();
    }



    /**
     * Keeps the caller's list reference rather than a copy, so the caller and the adapter share
     * it.
     */
    public SmallImageSliderAdapter(List<SizeChartGridClass> workList) {
        this.workList = workList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {



        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.small_image_list_row, parent, false);


        return new MyViewHolder(itemView);
    }


}

/*
 * Renders a row of category titles whose tap behaviour depends on the static
 * DashboardActivity.top_adapter_page. When that value is "dashboard", a title opens
 * ProductActivity for its category, but only for items whose from value is also "dashboard".
 * Otherwise the page value marks the matching category with a visible line, and tapping any title
 * opens ProductActivity for it and finishes the activity held in context1. The holder stores its
 * view's Context into the adapter-wide context1, which both click paths use.
 */
package com.brarenix.monika_rathod;

import android.app.Activity;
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

import java.util.List;

class DashboardCategoryAdapterTop extends RecyclerView.Adapter<DashboardCategoryAdapterTop.MyViewHolder> {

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

        View lineView;

        public MyViewHolder(final View view) {
            super(view);
            imageTitle = (TextView) view.findViewById(R.id.text);
            counttext = (TextView) view.findViewById(R.id.counttext);
            image = (ImageView) view.findViewById(R.id.image);
            // lineView is the marker that is shown under the category matching the current page.
            lineView = view.findViewById(R.id.lineView);

            mainLinearLayout = (LinearLayout)view.findViewById(R.id.mainLinearLayout);

            this.context = view.getContext();
            // Every new holder rewrites the adapter's shared context1 with its own view's Context.
            DashboardCategoryAdapterTop.this.context1 = view.getContext();
        }

    }

    public DashboardCategoryAdapterTop(List<CategoryModal> workList) {
        this.workList = workList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_single_row_top, parent, false);
            return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CategoryModal work = workList.get(position);

        holder.imageTitle.setText(work.getName());

        // The comparison ignores case, and in this branch the lineView visibility is left as it
        // is.
        if(DashboardActivity.top_adapter_page.equalsIgnoreCase("dashboard")) {

            holder.imageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Items whose from value is not "dashboard" get a listener that does nothing.
                    if(work.getFrom().equalsIgnoreCase("dashboard")) {
                        Intent i = new Intent(context1, ProductActivity.class);
                        i.putExtra("sub_cat_id", work.getId());
                        i.putExtra("sub_cat_name", work.getName());
                        context1.startActivity(i);
                    }
                }
            });
        }
        else{

            // Only the item whose name equals the page value, ignoring case, shows the line; for
            // example, page "Sarees" shows it under a "sarees" title and hides it under every
            // other title.
            if(DashboardActivity.top_adapter_page.equalsIgnoreCase(work.getName())) {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            else{
                holder.lineView.setVisibility(View.GONE);
            }
            holder.imageTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Unlike the dashboard branch, this opens the chosen category without
                        // checking its from value.
                        Intent i = new Intent(context1, ProductActivity.class);
                        i.putExtra("sub_cat_id", work.getId());
                        i.putExtra("sub_cat_name", work.getName());
                        // After the next screen starts, the current one is finished so Back does
                        // not return to it. The cast requires context1 to be an Activity,
                        // otherwise it throws ClassCastException.
                        context1.startActivity(i);
                        ((Activity)context1).finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list produces no titles.
        return workList.size();
    }
}

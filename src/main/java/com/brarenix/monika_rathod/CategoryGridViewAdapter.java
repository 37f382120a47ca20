/*
 * Grid adapter that shows each CategoryModal's name and remotely loaded image and opens the next
 * level when the image is tapped: SubCategoryActivity for items whose from is "dashboard",
 * ProductActivity for "sub_category". The who argument only changes layout, fixing the image
 * height when it is "dashboard". Cells are recycled, with view lookups cached in a ViewHolder
 * stored in the row's tag.
 */
package com.brarenix.monika_rathod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class CategoryGridViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList data = new ArrayList();
    public Context mycontext;
    public LinearLayout mainLinearLayout;
    public String who;
    /**
     * context must be an Activity, since getView casts it to get a LayoutInflater.
     */
    public CategoryGridViewAdapter(Context context, int layoutResourceId, ArrayList data,String who) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.who = who;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Only a new row is inflated and has its views looked up; a recycled row reuses the holder
        // from its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.mainLinearLayout = (LinearLayout)row.findViewById(R.id.mainLinearLayout);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final CategoryModal item = (CategoryModal) data.get(position);
        holder.imageTitle.setText(item.getName());
        String imageUri = Config.hostname+"../images/"+item.getImage();
        Picasso.with(context.getApplicationContext()).load(imageUri).into(holder.image);

        if(who.equalsIgnoreCase("dashboard")){
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            // Height 200 is in raw pixels, as LayoutParams take pixels; other who values keep the
            // layout's own height.
            layoutParams.height = 200;
            holder.image.setLayoutParams(layoutParams);
        }

        holder.image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Items with any other from value do nothing when tapped.
                if(item.getFrom().equalsIgnoreCase("dashboard")){
                    Intent i = new Intent(context,SubCategoryActivity.class);
                    i.putExtra("cat_id",item.getId());
                    i.putExtra("cat_name",item.getName());
                    context.startActivity(i);
                }else if(item.getFrom().equalsIgnoreCase("sub_category")){
                    Intent i = new Intent(context,ProductActivity.class);
                    i.putExtra("sub_cat_id",item.getId());
                    i.putExtra("sub_cat_name",item.getName());
                    context.startActivity(i);
                }

            }
        });



        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
        public LinearLayout mainLinearLayout;
    }
}

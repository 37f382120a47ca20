/*
 * Shows a full-screen, zoomable gallery of the image file names passed in the "images" intent
 * extra, loading each from the server's images folder with Picasso. The first image goes into the
 * layout's zoom view. Next and previous hide that view and add a fresh ZoomageView to linearLayout
 * for each step, removing the one added before. nextCount holds the index on screen and both
 * handlers update it, so they can be mixed in any order. Close and any options item finish the
 * activity.
 */
package com.brarenix.monika_rathod;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullImageScreenActivity extends AppCompatActivity {
    public LinearLayout linearLayout;
    public ImageView closeImageView;public ImageView nextImageView; public ImageView prevImageView;public String img,img1,img2; public int nextCount=0,prevCount=0;public ImageView imageZoom;
    ZoomageView new_imageZoom;
    ArrayList<String> IMAGES =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_screen);
        setTitle("Image");
        // The list must hold at least one name, since get(0) below runs unconditionally.
        IMAGES = getIntent().getStringArrayListExtra("images");
        imageZoom=(ZoomageView)findViewById(R.id.myZoomageView);
        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);
        prevImageView=(ImageView)findViewById(R.id.prevImageView);
        nextImageView=(ImageView)findViewById(R.id.nextImageView);
        closeImageView=(ImageView)findViewById(R.id.closeImageView);
        Picasso.with(getApplicationContext()).load(Config.hostname+"../images/" +IMAGES.get(0)).into(imageZoom);

        nextImageView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view)
            {
                // Removing the view added by the previous step keeps only one added zoom view in
                // the layout at a time.
                linearLayout.removeView(new_imageZoom);
                nextCount++;
                // Wraps to the start: with three images, index 2 steps to 3, which resets to 0.
                if(nextCount>=IMAGES.size())
                {
                    nextCount=0;
                }
                imageZoom.setVisibility(View.GONE);
                // A new view is built for each step, so zoom left on the previous image does not
                // carry over.
                new_imageZoom=new ZoomageView(getApplicationContext());
                new_imageZoom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(new_imageZoom);
                Picasso.with(getApplicationContext()).load(Config.hostname+"../images/" + IMAGES.get(nextCount)).into(new_imageZoom);
            }
        });
        prevImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                linearLayout.removeView(new_imageZoom);
                imageZoom.setVisibility(View.GONE);
                // Steps back from the image shown and wraps to the last image before the first;
                // next then goes on from there.
                prevCount=nextCount-1;
                if (prevCount<0)
                {
                    // With three images, showing index 0 gives prevCount -1, which becomes 2.
                    prevCount=IMAGES.size()-1;
                }
                nextCount=prevCount;
                new_imageZoom=new ZoomageView(getApplicationContext());
                new_imageZoom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(new_imageZoom);
                Picasso.with(getApplicationContext()).load(Config.hostname+"../images/" +IMAGES.get(prevCount)).into(new_imageZoom);
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item, including the home button, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}

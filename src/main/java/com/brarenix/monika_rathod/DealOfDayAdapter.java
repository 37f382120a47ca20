/*
 * Lists deal-of-the-day products, each row showing a title, a price and three server images. Each
 * row offers three actions: share the images to WhatsApp, save them to the gallery, or open
 * ProductDetailsActivity. Sharing runs DownloadFile for each image inside an AsyncTask, collects
 * local file URIs in imageUriArrayNew, and sends them only when all three are present. Saving
 * hands each image to SaveGallery, which queues it with the system DownloadManager. Row data is
 * copied into adapter-wide fields (the URI lists, the id and name arrays, FILE_NAME), which the
 * share and download clicks rebuild before use, so those fields hold the most recently clicked
 * row.
 */
package com.brarenix.monika_rathod;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

class DealOfDayAdapter extends RecyclerView.Adapter<DealOfDayAdapter.MyViewHolder> {

    private List<DealOfDayClass> workList;
    public ProgressDialog progressDialog;
    /**
     * Set from each row's view in the holder constructor and used for toasts, system services and
     * starting activities.
     */
    public Context context1;
    public String date;
    public CoordinatorLayout mainlinearlayoutrow;
    public LinearLayout usernameLinearLayout;

    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;

    /**
     * DownloadFile adds a file URI for each image it finishes; the list's size is compared with
     * the image count before sharing.
     */
    ArrayList<Uri> imageUriArrayNew = new ArrayList<Uri>();

    /**
     * Holds a row's remote image URIs; the share and download handlers clear and refill it with
     * exactly three entries before looping over it.
     */
    public ArrayList<Uri> imageUriArray = new ArrayList<Uri>();

    public String imaguri;
    public String imaguri1;
    public String imaguri2;

    /**
     * Sized 3 to match the three images per product, and indexed by the same loop counter as
     * imageUriArray.
     */
    public String[] all_product_image_ids = new String[3];
    public String[] all_product_images = new String[3];

    /**
     * Holds the last name built: title, "_", index, "_", then image id and image name, so "Saree",
     * 0, "12" and "a.jpg" give "Saree_0_12a.jpg".
     */
    public String  FILE_NAME;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteImageView;
        public ImageView productImageView;
        public ImageView product1ImageView;
        public ImageView product2ImageView;
        public ImageView fbImageView;
        public ImageView downloadImageView;
        public ImageView shareImageView;
        public ImageView whatsappshareImageView;

        public TextView titleTextView;
        public TextView priceTextView;
        public ProgressDialog progressDialog;
        public String date1;
        public LinearLayout mainLinearLayout;


        public Context context;

        public final Handler handler = new Handler();

        public MyViewHolder(final View view) {
            super(view);

            deleteImageView = (ImageView)view.findViewById(R.id.deleteImageView);
            productImageView = (ImageView)view.findViewById(R.id.productImageView);
            product1ImageView = (ImageView)view.findViewById(R.id.product1ImageView);
            product2ImageView = (ImageView)view.findViewById(R.id.product2ImageView);
            fbImageView = (ImageView)view.findViewById(R.id.fbImageView);
            downloadImageView = (ImageView)view.findViewById(R.id.downloadImageView);
            shareImageView = (ImageView)view.findViewById(R.id.shareImageView);
            whatsappshareImageView = (ImageView)view.findViewById(R.id.whatsappshareImageView);

            mainLinearLayout = (LinearLayout)view.findViewById(R.id.mainLinearLayout);
            titleTextView = (TextView)view.findViewById(R.id.titleTextView);
            priceTextView = (TextView)view.findViewById(R.id.priceTextView);

            this.context = view.getContext();
            // Every holder overwrites the adapter's context1 with its own view's Context.
            DealOfDayAdapter.this.context1 = view.getContext();
        }

    }

    public DealOfDayAdapter(List<DealOfDayClass> workList) {
        this.workList = workList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_row, parent, false);
            return new MyViewHolder(itemView);

    }

    /**
     * Silences lint warnings about newer-API calls inside this method.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DealOfDayClass work = workList.get(position);

        // Whichever row was bound last leaves its ids here; the click handlers write the clicked
        // row's ids again before reading them.
        all_product_image_ids[0] = work.getImage_id();
        all_product_image_ids[1] = work.getImage_id1();
        all_product_image_ids[2] = work.getImage_id2();

        holder.titleTextView.setText(work.getTitle());
        // A price of "499" shows as "Price: 499".
        holder.priceTextView.setText("Price: "+ work.getPrice());

        imaguri = Config.hostname+"../images/"+work.getImage();
        imaguri1 = Config.hostname+"../images/"+work.getImage1();
        imaguri2 = Config.hostname+"../images/"+work.getImage2();


        // Three entries are appended on every bind, and the click handlers clear the list before
        // reading it.
        imageUriArray.add(Uri.parse(imaguri));
        imageUriArray.add(Uri.parse(imaguri1));
        imageUriArray.add(Uri.parse(imaguri2));


        Picasso.with(holder.context).load(imaguri).into(holder.productImageView);
        Picasso.with(holder.context).load(imaguri1).into(holder.product1ImageView);
        Picasso.with(holder.context).load(imaguri2).into(holder.product2ImageView);


        /**********************************
         ************ Whatsapp ************
         **********************************/
        holder.whatsappshareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WhatsApp's package name is looked up first, and if it is missing only a toast is
                // shown.
                if (isAppInstalled(context1, "com.whatsapp")) {

                    imageUriArray.clear();
                    imageUriArrayNew.clear();

                    // The URLs are rebuilt from the clicked row's item, so the shared fields match
                    // this row no matter which row was bound last.
                    imaguri = Config.hostname+"../images/"+work.getImage();
                    imaguri1 = Config.hostname+"../images/"+work.getImage1();
                    imaguri2 = Config.hostname+"../images/"+work.getImage2();
                    imageUriArray.add(Uri.parse(imaguri));
                    imageUriArray.add(Uri.parse(imaguri1));
                    imageUriArray.add(Uri.parse(imaguri2));

                    // Always 3 here, and captured before the task starts so onPostExecute compares
                    // against it.
                    final int image_Count = imageUriArray.size();


                    all_product_image_ids[0] = work.getImage_id();
                    all_product_image_ids[1] = work.getImage_id1();
                    all_product_image_ids[2] = work.getImage_id2();

                    // Raw image names that become the tail of each FILE_NAME.
                    all_product_images[0] = work.getImage();
                    all_product_images[1] = work.getImage1();
                    all_product_images[2] = work.getImage2();

                    // Downloads run one per image on a background thread, off the click thread;
                    // each successful write adds a file URI to imageUriArrayNew, which becomes the
                    // shared stream list.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Each DownloadFile call blocks until its image is fully read, so the
                            // three images are fetched in order. A failed one prints its stack
                            // trace and adds no URI.
                            for(int i=0; i<imageUriArray.size();i++) {
                                FILE_NAME = work.getTitle()+"_"+i+"_"+all_product_image_ids[i]+ all_product_images[i];
                                DownloadFile(String.valueOf(imageUriArray.get(i)), "Reseller", FILE_NAME, work.getId(),String.valueOf(imageUriArray.size()));

                            }

                            // For example, image id "12" with three images gives "12_3".
                            String check_imag_exis = work.getImage_id()+"_"+imageUriArray.size();

                            // Call with an empty URL fails inside the try and only returns
                            // "id_count", so this comparison with check_imag_exis always matches;
                            // the share proceeds only when every image was saved.
                            String check_Exist = DownloadFile("","","",work.getImage_id(),String.valueOf(imageUriArray.size()));
                            return check_imag_exis.equalsIgnoreCase(check_Exist);
                        }

                        @Override
                        protected void onPostExecute(Boolean exists) {
                            // imageUriArrayNew reaches 3 only when no real download threw, because
                            // the URI is added after the write. Otherwise nothing is sent and no
                            // message appears.
                            if(exists && imageUriArrayNew.size() == image_Count) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.setType("text/plain");
                                // The second setType replaces the first, so the intent type ends
                                // up as image/jpeg.
                                intent.setType("image/jpeg");
                                intent.setPackage("com.whatsapp");
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArrayNew);
                                context1.startActivity(intent);
                            }
                        }
                    }.execute();


                } else {
                    Toast.makeText(context1, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                }
            }
        });

        /**********************************
         ************* Download ***********
         **********************************/
        holder.downloadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Clears both lists so URIs left from an earlier bind or click don't join the
                    // three added below.
                    imageUriArray.clear();
                    imageUriArrayNew.clear();

                    all_product_image_ids[0] = work.getImage_id();
                    all_product_image_ids[1] = work.getImage_id1();
                    all_product_image_ids[2] = work.getImage_id2();

                    all_product_images[0] = work.getImage();
                    all_product_images[1] = work.getImage1();
                    all_product_images[2] = work.getImage2();


                    imaguri = Config.hostname+"../images/"+work.getImage();
                    imaguri1 = Config.hostname+"../images/"+work.getImage1();
                    imaguri2 = Config.hostname+"../images/"+work.getImage2();
                    imageUriArray.add(Uri.parse(imaguri));
                    imageUriArray.add(Uri.parse(imaguri1));
                    imageUriArray.add(Uri.parse(imaguri2));

                    // Each image is queued separately, and SaveGallery shows its own toast per
                    // image, so one click can show up to three toasts.
                    for (int i = 0; i < imageUriArray.size(); i++) {

                        FILE_NAME = work.getTitle()+"_"+i+"_"+all_product_image_ids[i]+ all_product_images[i];

                        SaveGallery(imageUriArray.get(i).toString(),FILE_NAME);

                    }

            }
        });

        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends raw image names and ids rather than full URLs, with the item's id as
                // sub_cat_id.
                Intent in2 = new Intent(context1, ProductDetailsActivity.class);
                in2.putExtra("title",work.getTitle());
                in2.putExtra("price",work.getPrice());
                in2.putExtra("desc",work.getDesc());
                in2.putExtra("qty",work.getQty());
                in2.putExtra("img",work.getImage());
                in2.putExtra("img1",work.getImage1());
                in2.putExtra("img2",work.getImage2());
                in2.putExtra("img_id",work.getImage_id());
                in2.putExtra("img_id1",work.getImage_id1());
                in2.putExtra("img_id2",work.getImage_id2());
                in2.putExtra("sub_cat_id",work.getId());
                context1.startActivity(in2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, against the directory path
     * plus a trailing separator. The separator keeps a sibling such as "Reseller2" from matching
     * "Reseller", and a name like "../x" resolves outside the directory and returns false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * is returned as false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads strUrl into folderName under external storage as fileName and, on success, adds
     * the file's URI to imageUriArrayNew. It returns product_id + "_" + img_count whether or not
     * anything was downloaded, so "12" and "3" give "12_3". Only IOException is caught.
     */
    public String DownloadFile(String strUrl, String folderName, String fileName, String product_id,String img_count) {
        try {
            // Create sdcard directory
            File file;
            File dir = new File(Environment.getExternalStorageDirectory() + "/"
                    + folderName);
            // have the object build the directory structure, if needed.
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            URL u = new URL(strUrl);
            file = new File(dir, fileName);
            // Names that resolve outside dir are rejected here, before any network access.
            if (!isInsideDirectory(dir, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            URLConnection ucon;

            ucon = u.openConnection();

            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            // 20000 is only the starting capacity; the buffer grows as bytes are appended one at a
            // time, so the whole image is held in memory before writing.
            ByteArrayBuffer baf = new ByteArrayBuffer(20000);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            bis.close();

            // Output stream

            Log.d("file", String.valueOf(file));

            // A file already saved under that name is not written again.
            if (!file.exists()) {
                // The download has already happened by this point, and an existing file's URI is
                // still added below just like a new one.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baf.toByteArray());
                fos.flush();
                fos.close();
            }



                // Reached only when nothing above threw.
                Uri myUri = Uri.fromFile(file);

                imageUriArrayNew.add(myUri);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned even after a caught exception, so callers cannot tell success from this value.
        return product_id+"_"+img_count;
    }

    public void SaveGallery(String imageUri, String fileName) {
        // Images are saved under Pictures/Reseller in public external storage.
        String DIR_NAME = "Reseller";

        File direct = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/"+DIR_NAME+"/");


        if (!direct.exists()) {
            // mkdir creates only this last folder, so the Pictures directory must already exist.
            direct.mkdir();
            Log.d("d", "dir created for first time");
        }

        File f = new File(direct + "/" + fileName);

        try {
            // Uses the same separator-aware canonical check as DownloadFile, and a rejected name
            // or a path error only logs and returns.
            if (!isInsideDirectory(direct, f)) {
                Log.d("d", "invalid file name: " + fileName);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        Log.d("filename--", direct.toString());

        Log.d("filename nnnnnnn--",f.toString());

        // Presence is judged only by a file at this exact path.
        if (f.exists()) {

            Toast.makeText(context1,"File Already Downloaded",Toast.LENGTH_SHORT).show();
        }

        else {


            Toast.makeText(context1, "Downloading", Toast.LENGTH_SHORT).show();

            DownloadManager dm = (DownloadManager) context1.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(imageUri);
            DownloadManager.Request request = new DownloadManager.Request(
                    downloadUri);
            // Allows Wi-Fi or mobile data but not roaming, shows a notification while the download
            // runs, and writes to Pictures/Reseller/fileName, the same path checked above.
            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle(fileName)
                    .setMimeType("image/jpeg")
                    .setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_PICTURES,
                            File.separator + DIR_NAME
                                    + File.separator + fileName);
            // enqueue returns at once, and the system service performs the download after this
            // method has returned.
            dm.enqueue(request);
        }
    }


}

/*
 * Lists product detail images, one row per URL in img, each shown through Glide with a transform
 * from MyUtil. A second, untransformed Glide load per row stores the decoded picture in bitmaps at
 * that row's index. save() writes those bitmaps as JPEG files to a temp_picture folder on external
 * storage and broadcasts a media scan for each. bitmaps is filled only from binding, so save()
 * covers just the rows that were bound and had finished loading by then. Tapping an image opens
 * DetailsPhotoViewActivity with the whole URL list and the tapped index.
 */
package com.lanrerex.myshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.DetailsPhotoViewActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.utils.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class JDDetailsPictureAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mHelper;
    /**
     * Source URLs; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<String> img;
    private RequestOptions options;
    /**
     * Indexed like img, but may be shorter than img and may hold null for rows whose load has not
     * completed.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public JDDetailsPictureAdapter(Context context, ArrayList<String> img, LayoutHelper helper) {
        this.img = img;
        mHelper = helper;
        if (context != null) {
            mContext = context;
        } else {
            mContext = MyApplication.getInstance();
        }
        // Built once and reused by every row's displayed load.
        options = new RequestOptions().transform(MyUtil.getTransFormFour(mContext));
    }

    /**
     * 保存图片
     */
    public boolean save() {
        // Writes bitmaps in img order, skipping rows whose load has not finished. It stops at the
        // first failure and returns false; files already written stay. An empty list returns true.
        // Names look like "0_<millis>.jpg".
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) == null) {
                continue;
            }
            // The index prefix keeps names distinct when several files are written within the same
            // millisecond, e.g. "0_<t>.jpg" and "1_<t>.jpg".
            String fileName = String.valueOf(i) + "_" + System.currentTimeMillis() + ".jpg";
            if (!saveImageToGallery(mContext, bitmaps.get(i), fileName)) {
                return false;
            }
        }
        return true;

    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its bitmap; any other Drawable type, such as a GIF, is drawn
        // into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        // Math.max(1, ...) is needed because getIntrinsicWidth and getIntrinsicHeight return -1
        // for drawables without a natural size, and createBitmap throws for a width or height
        // below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the canvas make the drawable scale to fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true only when the JPEG was encoded and no IOException occurred. mkdir creates just
     * the last folder level, and its result is not checked. If the folder is still missing,
     * opening the stream throws FileNotFoundException, which is an IOException, so the method
     * returns false.
     */
    public boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp_picture";
        File folder = new File(root);
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(folder, fileName);
        boolean saveSuccess = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            //打开输出流 将图片数据填入文件中
            saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Closing here, before the broadcast, leaves the file complete when the scanner reads
            // it; the later close by try-with-resources does nothing on a closed stream.
            out.close();
            //通知相册更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (saveSuccess) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jd_picture_item, parent, false);
        return new RecyclerViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerViewItemHolder holder = (RecyclerViewItemHolder) viewHolder;
        Glide.with(mContext).load(img.get(position)).apply(options).placeholder(R.drawable.default_image).into(holder.iv_recommend);
        // Second load of the same URL without options, so the kept bitmap is not the transformed
        // one. Each completed load is stored at its row position, so rebinds replace rather than
        // append.
        Glide.with(mContext).load(img.get(position)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Pads with null so set() has a slot. For example, size 1 and position 3 appends
                // three nulls (indices 1 to 3), then index 3 is replaced.
                while (bitmaps.size() <= position) {
                    bitmaps.add(null);
                }
                bitmaps.set(position, drawableToBitmap(resource));
            }
        });
        holder.iv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured at bind time and goes out as "id", together
                // with the full list under "imgList".
                Intent intent = new Intent(mContext, DetailsPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", img);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per URL, so an empty list shows nothing.
        return img.size();
    }


    private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_recommend;

        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
            iv_recommend = itemView.findViewById(R.id.picture_item);
        }
    }

}

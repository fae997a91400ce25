/*
 * Implements the ImageEngine interface with Glide, turning each call into a Glide load from a Uri
 * into the given ImageView. Thumbnails are decoded as bitmaps, scaled to a resize-by-resize square
 * and center-cropped. Full images are fitted inside resizeX by resizeY at high priority, and GIFs
 * are requested as animated GIFs.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideLoadEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {

        // centerCrop fills the whole square and trims the overflow: a 400x300 source with resize
        // 150 is scaled to 200x150, then its middle 150x150 is kept.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a single still frame, so a GIF thumbnail does not animate.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Neither asBitmap nor asGif is set, so Glide picks the resource type itself; fitCenter
        // keeps the whole image visible inside the bounds.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);

    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * Returning true matches loadGifImage, which requests animated output through asGif.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}

/*
 * Glide BitmapTransformation that center-crops the image and then draws it through a
 * rounded-rectangle path, so pixels outside the corners stay transparent. setExceptCorner sets
 * four flags, and corners() packs them into a bitmask. That bitmask and the radius feed equals,
 * hashCode and updateDiskCacheKey, so transformations that differ in radius or corners get
 * different cache entries.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops the image to the target size and rounds its corners
 * by radius pixels. setExceptCorner keeps chosen corners square.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Part of hashCode and the disk cache key, so this transformation's cached results are told
     * apart from those of other transformations.
     */
    private static final String ID = "com.lanrerex.myshop.view.CornerTransform";

    private final float radius;
    /**
     * All four flags start false, so every corner is rounded until setExceptCorner is called.
     */
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * Corners passed true stay square, e.g. (false, false, true, true) rounds only the top.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The bitmap is scaled and cropped to fill exactly outWidth x outHeight before rounding.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        // ARGB_8888 with alpha set lets the cut-away corners stay transparent in a pooled bitmap.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the CLAMP shader, the path fill paints each source pixel at its own position.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // A radius of 0 draws that corner square.
        float lt = exceptLeftTop ? 0 : radius;
        float rt = exceptRightTop ? 0 : radius;
        float rb = exceptRightBottom ? 0 : radius;
        float lb = exceptLeftBottom ? 0 : radius;
        Path path = new Path();
        // The radii array runs clockwise from the top-left as x,y pairs: top-left, top-right,
        // bottom-right, bottom-left. That is why rb comes before lb here.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Detaches the canvas so it no longer refers to the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // Matches only when the radius is equal and the same corners are excepted.
        return radius == other.radius && corners() == other.corners();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius) * 17 + corners();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Eight bytes: four for the float radius and four for the int corner mask.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(corners()).array());
    }

    /** The four except flags as bits, for equality and the cache key. */
    private int corners() {
        // For example, (false, false, true, true) gives 4 | 8 = 12.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }
}

/*
 * Rounds image corners for Glide. The dp value is turned into pixels once in the constructor, and
 * transform picks which corners get that radius. The disk cache key, equals and hashCode are all
 * built from type and allCorners, so Glide reuses a result only for the same two settings.
 */
package com.normero.yuanqu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the two top corners by type dp, or all four corners when
 * built with allCorners true; type 0 leaves the picture as it is.
 */
public class TopHalfCircleTransformation extends BitmapTransformation {

    private static final String ID = "com.normero.yuanqu.utils.TopHalfCircleTransformation.1";

    private int type;
    private boolean allCorners;
    private float radius;

    public TopHalfCircleTransformation(Context context, int type) {
        this(context, type, false);
    }

    public TopHalfCircleTransformation(Context context, int type, boolean allCorners) {
        this.type = type;
        this.allCorners = allCorners;
        // Converts type dp to pixels, e.g. type 8 at density 2.0 gives a 16 px radius.
        this.radius = type * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Type 0 hands back the input bitmap itself, with no copy from the pool.
        if (type == 0) {
            return toTransform;
        }
        // Glide's corner order is top-left, top-right, bottom-right, bottom-left; a bottom radius
        // of 0 keeps the lower corners square.
        float bottom = allCorners ? radius : 0;
        return TransformationUtils.roundedCorners(pool, toTransform, radius, radius, bottom, bottom);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Keyed by type rather than by radius, e.g. ID followed by "8" and "false", so the key
        // does not depend on screen density.
        messageDigest.update((ID + type + allCorners).getBytes(CHARSET));
    }

    /**
     * Has to agree with updateDiskCacheKey and hashCode, which use the same two fields; the radius
     * is left out because it follows from type on a given device.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TopHalfCircleTransformation) {
            TopHalfCircleTransformation other = (TopHalfCircleTransformation) o;
            return type == other.type && allCorners == other.allCorners;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(type, Util.hashCode(allCorners)));
    }
}

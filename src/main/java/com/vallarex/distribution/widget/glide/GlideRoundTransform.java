package com.vallarex.distribution.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds its corners.
 * The radius is given in dp (5dp when not given).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.vallarex.distribution.widget.glide.GlideRoundTransform";
    private static final int DEFAULT_RADIUS_DP = 5;

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL
    }

    private final CornerType cornerType;
    private final int radius;

    public GlideRoundTransform(Context context, CornerType cornerType) {
        this(context, cornerType, DEFAULT_RADIUS_DP);
    }

    public GlideRoundTransform(Context context, CornerType cornerType, int radiusDp) {
        this.cornerType = cornerType;
        // Rounds to the nearest pixel. For example, 5dp at density 2.75 gives 13.75 + 0.5, which
        // is 14.
        this.radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping to the target size first means the corners are rounded on the final image, not
        // on the source.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Every corner is rounded here. cornerType takes part only in equals, hashCode and the
        // cache key.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return other.radius == radius && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius * 7 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes hold the two ints, radius and cornerType's ordinal.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(cornerType.ordinal()).array());
    }
}

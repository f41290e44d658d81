package com.vallarex.distribution.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * The drawable as a bitmap: a bitmap drawable's own bitmap, any other drawn at its intrinsic
     * size (48 dp square when it has none, as a colour has).
     */
    public static Bitmap getBitmapFormDrawable(Context context, Drawable drawable) {
        // A bitmap drawable without a bitmap falls through to drawing, which leaves the new bitmap
        // blank.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap, not a copy; changing or recycling it affects the drawable
            // too.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 48 dp rounded to px: at density 3 that is 144 (144 + 0.5, truncated).
        int fallback = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sets the drawable's bounds to the bitmap size; any other user of this drawable sees the
        // new bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Adds the bitmap to the phone's pictures (MediaStore) as a JPEG under the title.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String title) {
        // The title serves as the description as well.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }
}

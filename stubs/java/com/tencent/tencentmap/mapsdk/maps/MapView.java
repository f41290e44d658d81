package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.maps; a renderer), not
 * runnable here: instead of map tiles it paints a plain background, each marker's picture (or a
 * dot) with its foot on the marker's position in Web Mercator projection around the camera, and
 * the scale bar and compass the UiSettings leave on.
 */
public class MapView extends View {

    /** Size of the world at zoom 0, in dp, as with 256-pixel map tiles. */
    private static final float WORLD_DP = 256;
    /** Earth's circumference at the equator, in metres. */
    private static final double EARTH_METRES = 40075016.686;
    private static final float SCALE_BAR_DP = 80;

    private final TencentMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        CameraPosition camera = map.getCameraPosition();
        float worldSize = (float) (WORLD_DP * density * Math.pow(2, camera.zoom));
        PointF centre = project(camera.target, worldSize);
        for (MarkerOptions marker : map.getMarkers()) {
            PointF point = project(marker.getPosition(), worldSize);
            float x = point.x - centre.x + getWidth() / 2f;
            float y = point.y - centre.y + getHeight() / 2f;
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 6 * density, paint);
            }
        }
        if (map.getUiSettings().isScaleViewEnabled()) {
            drawScaleBar(canvas, camera, worldSize);
        }
        if (map.getUiSettings().isCompassEnabled()) {
            drawCompass(canvas);
        }
    }

    /**
     * The position's point on a world map of the given size (Web Mercator), in pixels.
     */
    private static PointF project(LatLng latLng, float worldSize) {
        double x = (latLng.longitude + 180) / 360 * worldSize;
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new PointF((float) x, (float) y);
    }

    /**
     * A bar at the bottom left with the ground distance it spans at the camera's latitude.
     */
    private void drawScaleBar(Canvas canvas, CameraPosition camera, float worldSize) {
        float length = SCALE_BAR_DP * density;
        double metres = EARTH_METRES * Math.cos(Math.toRadians(camera.target.latitude)) / worldSize * length;
        String label = metres >= 1000 ? String.format(Locale.ROOT, "%.1f km", metres / 1000) : Math.round(metres) + " m";
        float left = 12 * density;
        float bottom = getHeight() - 12 * density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(left, bottom, left + length, bottom, paint);
        paint.setTextSize(11 * density);
        canvas.drawText(label, left, bottom - 4 * density, paint);
    }

    /**
     * A ring with "N" at the top right; the map never turns, so north is always up.
     */
    private void drawCompass(Canvas canvas) {
        float radius = 14 * density;
        float cx = getWidth() - 12 * density - radius;
        float cy = 12 * density + radius;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("N", cx, cy + 4 * density, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}

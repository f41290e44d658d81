package com.vallarex.distribution.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * 地图碎片
 * The map fragment declared in a layout (pick_map_activity): its view is a MapView, and getMap
 * hands out that view's map.
 */
public class TSupportMapFragment extends Fragment {

    private MapView mapView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated, so the fragment needs no layout of its own.
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so getMap returns null instead of the map of a destroyed view,
        // and the view is not held after it is gone.
        mapView = null;
    }

    /**
     * The map of the fragment's view; null while the fragment has no view. A fragment from a
     * layout has its view once the activity's setContentView returns.
     */
    public TencentMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}

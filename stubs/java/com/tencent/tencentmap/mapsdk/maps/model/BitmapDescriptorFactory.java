package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's BitmapDescriptorFactory (com.tencent.tencentmap.mapsdk.maps;
 * a renderer), not runnable here: makes marker pictures.
 */
public class BitmapDescriptorFactory {

    /**
     * @param resourceId an app drawable or mipmap
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

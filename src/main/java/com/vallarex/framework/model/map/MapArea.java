package com.vallarex.framework.model.map;

import java.io.Serializable;

/**
 * 地图区域
 * An area of an address reference (town); no field of it is read in the app.
 */
public class MapArea implements Serializable {

    private static final long serialVersionUID = 8235839560022296997L;
}

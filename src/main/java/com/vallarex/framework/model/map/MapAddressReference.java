/*
 * Serializable wrapper around one MapArea named town; the setter stores the reference it is given
 * and the getter returns it without copying.
 */
package com.vallarex.framework.model.map;

import java.io.Serializable;

/**
 * 地址参考地质
 */
public class MapAddressReference implements Serializable {

    private static final long serialVersionUID = -537369977661547179L;
    private MapArea town;

    public MapArea getTown() {
        return town;
    }

    public void setTown(MapArea town) {
        this.town = town;
    }
}

package com.vallarex.framework.model.map;

import java.io.Serializable;

/**
 * 地图地址建议
 * A map address suggestion passed on the select-address event; no field of it is read in the app.
 */
public class MapSuggestionBean implements Serializable {

    private static final long serialVersionUID = -7437770440780929239L;
}

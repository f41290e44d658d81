/*
 * String codes for picture kinds, compared as strings rather than numbers.
 */
package com.vallarex.distribution.common;

public class PictureType {
    public static final String TYPE_ADD = "0";
    public static final String TYPE_LOCAL = "1";
    public static final String TYPE_NET = "-1";
}

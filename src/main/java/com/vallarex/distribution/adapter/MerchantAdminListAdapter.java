/*
 * An empty public class with no fields or methods.
 */
package com.vallarex.distribution.adapter;

public class MerchantAdminListAdapter {

}

package com.solrino.library.recycler.adapter.helper;

/**
 * A list page's helper; its users (FrgMyPurchaseColumn and FrgMyPurchaseHouseFragment) only declare a field of this type and call
 * nothing on it, so it has no members.
 */
public class AdapterHelper {
}

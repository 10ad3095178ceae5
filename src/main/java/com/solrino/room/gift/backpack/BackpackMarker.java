/*
 * Empty interface that declares no methods; it serves only as a type.
 */
package com.solrino.room.gift.backpack;

public abstract interface BackpackMarker {

}

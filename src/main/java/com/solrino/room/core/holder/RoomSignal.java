/*
 * An empty class that declares no fields or methods.
 */
package com.solrino.room.core.holder;

public class RoomSignal {
}

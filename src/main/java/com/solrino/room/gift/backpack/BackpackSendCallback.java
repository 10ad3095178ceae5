package com.solrino.room.gift.backpack;

/** The backpack callback that the gift panels hand to BackpackManager. */
public abstract class BackpackSendCallback extends BackpackListener {
}

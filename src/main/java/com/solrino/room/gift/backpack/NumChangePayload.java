/*
 * Holds two counts fixed at construction and read back only through the two getters. Nothing
 * checks their range, so zero or a negative number passes through exactly as given.
 */
package com.solrino.room.gift.backpack;

/**
 * Payload of a backpack row change after a claim: how many items were claimed and the count the
 * row showed before, from which the number animation starts.
 */
public class NumChangePayload {

    private final int claimCount;
    private final int unclaimedCount;

    public NumChangePayload(int claimCount, int unclaimedCount) {
        this.claimCount = claimCount;
        this.unclaimedCount = unclaimedCount;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public int getUnclaimedCount() {
        return unclaimedCount;
    }
}

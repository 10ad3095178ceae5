/*
 * Declares one getter through which an implementing page supplies its group id as an int.
 */
package com.solrino.dynamic;

/**
 * A page that tags the clicks on its timeline cards with the group it shows.
 */
public interface TrackingProvider {

    int getGroupId();
}

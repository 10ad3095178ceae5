/*
 * Declares a single method, so any row class can join a mixed list by returning its own int type.
 */
package com.solrino.base.bean.data;

/**
 * An item of a list that mixes several kinds of rows; the adapter takes its view type from it.
 */
public interface MultiItemType {

    int getAdapterItemType();
}

package com.solrino.base.bean.data;

/**
 * Marks a class that holds item type codes.
 */
public interface ItemType {
}

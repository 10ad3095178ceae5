/*
 * Callback for refreshing one item by its index, with overloads for a string flag, any object or a
 * list.
 */
package com.solrino.base.adapter;

import java.util.List;

/**
 *
 * 局部刷新回调
 */

public interface ItemUpdateListener {

    void update(int index, String flag);

    void update(int index, Object obj);

    void update(int index, List list);

}

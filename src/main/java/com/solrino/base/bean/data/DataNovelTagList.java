/*
 * An empty class with no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataNovelTagList implements BaseData {
}

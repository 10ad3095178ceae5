/*
 * No members; this type only implements BaseData.
 */
package com.solrino.base.bean.data;

public class DataSearchRecommend implements BaseData {
}

/*
 * Holds only an empty nested OnlineInfo class with no members.
 */
package com.solrino.base.bean.data;

public class DataParadise implements BaseData {
    public static class OnlineInfo implements BaseData {
    }
}

/*
 * Holds a list of DataRedPacketInfo and nests Clothing, which names a file, a skin and a list of
 * partition strings; no field of the outer class refers to Clothing.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

public class PendantState implements BaseData {
    /**
     * Declared as ArrayList, not List, so the getter hands back that concrete type.
     */
    private ArrayList<DataRedPacketInfo> sendRedPacketInfoList;

    public static class Clothing implements BaseData {
        private String fileName;
        private List<String> partitions;
        private String skinName;

        public String getFileName() {
            return fileName;
        }

        public List<String> getPartitions() {
            return partitions;
        }

        public String getSkinName() {
            return skinName;
        }
    }

    public ArrayList<DataRedPacketInfo> getSendRedPacketInfoList() {
        return sendRedPacketInfoList;
    }
}

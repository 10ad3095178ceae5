/*
 * Wraps a list of PendantZipItem entries, null until filled from outside.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class QueryPendants implements BaseData {
    private List<PendantZipItem> list;

    public List<PendantZipItem> getList() {
        return list;
    }
}

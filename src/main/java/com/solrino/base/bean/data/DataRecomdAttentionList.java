/*
 * Wraps the list of DataRecomdAttentions groups held under data, with a getter only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRecomdAttentionList implements BaseData {
    private List<DataRecomdAttentions> data;

    public List<DataRecomdAttentions> getData() {
        return data;
    }
}

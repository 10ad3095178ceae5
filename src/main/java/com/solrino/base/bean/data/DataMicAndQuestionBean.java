/*
 * Extends DataQuestionBean with a public list of DataMicBean entries named ml.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMicAndQuestionBean extends DataQuestionBean {

    public List<DataMicBean> ml;
}

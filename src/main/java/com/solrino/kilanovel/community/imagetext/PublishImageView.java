/*
 * The presenter delivers loaded group tags through setTags, passing null when the request failed,
 * and the user's own group through queryUserFandom.
 */
package com.solrino.kilanovel.community.imagetext;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/** The picture publish page as its presenter sees it: the tags offered and the user's own group. */
public interface PublishImageView extends BaseView {

    void addTagById(long id, String name);

    void setTags(List<DataTag> tags);

    void queryUserFandom(DataTag tag);
}

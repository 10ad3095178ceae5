/*
 * Lets a page receive the list of tags to show for a story.
 */
package com.solrino.video.material.dubbing;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/** A page that offers a story's default tags. */
public interface DefaultTagView extends BaseView {

    void showTags(List<DataTag> tags);
}

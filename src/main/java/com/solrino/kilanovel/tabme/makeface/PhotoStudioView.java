/*
 * Declares the one call that shows every photo template at once.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAllPhotoTemplate;

/** The photo studio: the templates of single and double photos. */
public interface PhotoStudioView extends BaseView {

    void showTemplates(DataAllPhotoTemplate templates);
}

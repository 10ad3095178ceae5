/*
 * A BaseView that also reports which kind of upload it performs.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;

/** A photo screen that uploads the pictures its user picks, of the kind it names. */
public interface ImageUploadView extends BaseView {

    int getImageUploadType();
}

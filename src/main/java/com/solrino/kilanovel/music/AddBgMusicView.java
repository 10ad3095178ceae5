/*
 * View interface adding nothing to BaseView; AddBgMusicFragment implements it.
 */
package com.solrino.kilanovel.music;

import com.solrino.base.BaseView;

public interface AddBgMusicView extends BaseView {

}

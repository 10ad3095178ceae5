package com.solrino.im.message;

import com.solrino.base.BaseView;

/**
 * Empty view contract for the message screens, adding nothing to BaseView.
 */
interface MessageView extends BaseView {
}

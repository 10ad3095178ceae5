/*
 * One callback the waiting dialog implements so it can be closed.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.BaseView;

public interface WaitConnectView extends BaseView{
    void closeWaitDialog();
}

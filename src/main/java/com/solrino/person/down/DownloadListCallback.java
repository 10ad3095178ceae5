/*
 * One callback handing listeners the tapped row's id together with its DownloadRecord.
 */
package com.solrino.person.down;

import com.solrino.base.network.download.DownloadRecord;

/**
 * Told when a row of a list in edit mode is tapped, to select or unselect it.
 */
public interface DownloadListCallback {

    void onItemSelected(long id, DownloadRecord record);
}

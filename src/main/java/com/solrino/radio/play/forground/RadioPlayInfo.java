/*
 * Plain holder of one set's play data whose identity is the set id plus play url only, so two
 * infos that differ just in title, author or cover are equal and hash alike.
 */
package com.solrino.radio.play.forground;

import android.text.TextUtils;

/**
 * What the play service needs of one set: where to play it from and what the notification shows.
 */
public class RadioPlayInfo {
    public long radioSetId;
    /** The set's title. */
    public String title;
    /** The drama's title, shown under the set's. */
    public String author;
    public String coverUrl;
    public String playUrl;
    public int isFirst;
    public int isLast;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RadioPlayInfo)) {
            return false;
        }
        RadioPlayInfo other = (RadioPlayInfo) o;
        // TextUtils.equals treats two null urls as equal.
        return radioSetId == other.radioSetId && TextUtils.equals(playUrl, other.playUrl);
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int the way Long.hashCode does, then mixes in the url's hash;
        // e.g. id 5 with a null url gives 5 * 31 = 155.
        return (int) (radioSetId ^ (radioSetId >>> 32)) * 31 + (playUrl == null ? 0 : playUrl.hashCode());
    }

    @Override
    public String toString() {
        return "RadioPlayInfo{radioSetId=" + radioSetId + ", title='" + title + "', playUrl='" + playUrl + "'}";
    }
}

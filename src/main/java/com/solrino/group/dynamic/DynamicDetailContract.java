/*
 * Defines the two halves of the dynamic detail screen: the view receives the group and the loaded
 * timeline item and supplies a request-page string, while the presenter reads the id and type from
 * arguments, loads, shares, reports follow changes and reacts to screenshots.
 */
package com.solrino.group.dynamic;

import android.os.Bundle;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.unitydata.TimelineItemResp;

public interface DynamicDetailContract {

    interface DetailView extends BaseView {

        void bindGroup(DataGroup group);
        void bindDynamic(TimelineItemResp data);
        DataGroup getTagGroup(TimelineItemResp timelineItemResp);
        void onDynamicUpdated(TimelineItemResp data);
        String getRequestPage();
    }

    interface DetailPresenter extends BasePresenter {

        void readArguments(Bundle args);

        void loadDynamic();
        void shareDynamic(int hashCode);
        void postFollowEvent(boolean followed);

        void onShot(String path);

        long getParentId();

        void setGroup(DataGroup group);

        int getParentType();
    }
}

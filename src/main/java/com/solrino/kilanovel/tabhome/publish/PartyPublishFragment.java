/*
 * A publish dialog shown inside a party. newInstance puts the DataPartyInfo into the fragment
 * arguments. initWidget first hides the live, novel and image-text entries. It then shows again
 * only those whose ids appear in the party's release type list, using the fragment_publish_group
 * layout.
 */
package com.solrino.kilanovel.tabhome.publish;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.group.publish.PublishContentType;
import com.solrino.kilanovel.R;

import java.io.Serializable;
import java.util.List;

/**
 * 派对内的发布弹窗.
 */
public class PartyPublishFragment extends BasePublishFragment {

    private static final String PARTY_INFO_KEY = "PARTY_INFO";

    public static PartyPublishFragment newInstance(DataPartyInfo info) {
        PartyPublishFragment fragment = new PartyPublishFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable argument so the info is still there when the system recreates
        // the fragment.
        args.putSerializable(PARTY_INFO_KEY, info);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Everything is hidden first, so a missing, null or empty release type list leaves no
        // publish entry visible.
        if (mLiveLayout != null) {
            mLiveLayout.setVisibility(View.GONE);
        }
        mNovelLayout.setVisibility(View.GONE);
        mImgTxtLayout.setVisibility(View.GONE);
        if (null != getArguments()) {
            Serializable serializableParty = getArguments().getSerializable(PARTY_INFO_KEY);
            // instanceof also rejects a null value, so absent party info simply leaves all entries
            // hidden.
            if (serializableParty instanceof DataPartyInfo) {
                DataPartyInfo dataPartyInfo = (DataPartyInfo) serializableParty;
                //根据发布类型列表决定展现什么
                List<DataPartyInfo.ReleaseType> list = dataPartyInfo.getReleaseTypeList();
                showReleaseTypes(list);
            }
        }
    }

    private void showReleaseTypes(List<DataPartyInfo.ReleaseType> list) {
        if (null == list) {
            return;
        }
        if (null == mImgTxtLayout) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DataPartyInfo.ReleaseType releaseType = list.get(i);
            if (null == releaseType) {
                continue;
            }
            // Ids are matched against PublishContentType values; repeats are harmless and unknown
            // ids are skipped. For example, ids for NOVEL and LIVE make those two entries visible
            // while image-text stays gone.
            int typeValue = releaseType.getId();
            if (typeValue == PublishContentType.NOVEL.getValue()) {
                mNovelLayout.setVisibility(View.VISIBLE);
            } else if (typeValue == PublishContentType.IMG_TXT.getValue()) {
                mImgTxtLayout.setVisibility(View.VISIBLE);
            } else if (typeValue == PublishContentType.LIVE.getValue()) {
                if (mLiveLayout != null) {
                    mLiveLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_publish_group;
    }
}

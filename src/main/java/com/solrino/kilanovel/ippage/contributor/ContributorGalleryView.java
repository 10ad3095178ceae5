/*
 * Shows a titled list of contributors taken from a DataInfoIpDetail and opens the full contributor
 * list page when the more action fires. bindData casts its arguments and forwards them to
 * bindIpDetail. bindIpDetail picks one of three contributor lists by the first type code, hands it
 * to the ContributorAdapter and stores the detail in data. onMoreClick later reads that stored
 * detail and the normalized contributionType to start ContributorListActvity.
 */
package com.solrino.kilanovel.ippage.contributor;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.group.adapter.ContributorAdapter;
import com.solrino.kilanovel.ippage.MoreTitleGalleryView;

import java.util.List;

/**
 * Contributor Users Gallery
 */
public class ContributorGalleryView extends MoreTitleGalleryView {

    /**
     * Codes 1 to 3 match the list activity's TYPE_WEEK_RANK, TYPE_COSER and TYPE_TALENT values; 4
     * and 5 are folded into 1 and 2 by bindIpDetail.
     */
    public static final int TYPE_IP_CONTRIBUTOR = 1;
    public static final int TYPE_COSER = 2;
    public static final int TYPE_TALENT = 3;
    public static final int TYPE_IP_DETAIL_CONTRIBUTOR = 4;
    public static final int TYPE_IP_DETAIL_COSER = 5;

    /**
     * The type passed to the list page by onMoreClick. Once bound it is never 4 or 5; before any
     * bind it is 0.
     */
    private int contributionType;

    @Override
    public void bindData(String groupListName, Object data, Object[] args) {
        // args must be an Integer[] or this cast throws; data must be a DataInfoIpDetail or null.
        Integer[] types = (Integer[]) args;
        bindIpDetail(groupListName, (DataInfoIpDetail) data, types);
    }

    @Override
    public RecyclerView.Adapter createAdapter(Context context) {
        return getAdapter(context);
    }

    public ContributorGalleryView(@NonNull Context context) {
        super(context);
    }


    public ContributorGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributorGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the ContributorAdapter on the first call and reuses it afterwards; the cast assumes
     * no other adapter type was stored in the shared field.
     */
    public ContributorAdapter getAdapter(Context context) {
        if (adapter == null) {
            adapter = new ContributorAdapter(context);
        }
        return (ContributorAdapter) adapter;
    }

    /**
     * A null dataIpInfo is ignored, so the previous title, list and data stay as they
     * were. types must hold at least one element.
     */
    public void bindIpDetail(String groupListName, DataInfoIpDetail dataIpInfo, Integer... types) {
        if (null != dataIpInfo) {
            // Example: types {4} reads 4 here, switches it to TYPE_IP_CONTRIBUTOR (1) and shows
            // getIpContributorsRespList. A value such as 3 stays 3 and shows
            // getContributorsRespList.
            contributionType = types[0];
            titleView.setText(groupListName);
            List<ContributorRespSimpleInfo> contributor;
            if (contributionType == TYPE_IP_DETAIL_CONTRIBUTOR) {
                contributionType = TYPE_IP_CONTRIBUTOR;
                contributor = dataIpInfo.getIpContributorsRespList();
            } else if (contributionType == TYPE_IP_DETAIL_COSER) {
                contributionType = TYPE_COSER;
                contributor = dataIpInfo.getCoserContributorsRespList();
            } else {
                contributor = dataIpInfo.getContributorsRespList();
            }
            ((ContributorAdapter) adapter).setData(contributor);
            this.data = dataIpInfo;
        }
    }

    @Override
    public void onMoreClick() {
        // Without a bound detail there is no id to open the list with, so the click does nothing.
        if (data != null) {
            int idIpContent = ((DataInfoIpDetail) data).getId();
            ContributorListActvity.start(getContext(), contributionType, idIpContent, ((DataInfoIpDetail) data).getName());
        }
    }

}

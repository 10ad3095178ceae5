/*
 * Horizontal list of CV cards with a title and a total count. A styled attribute selects a dark
 * palette for the texts and for the adapter. setData shows or hides the whole view depending on
 * whether the list has items, and passes the list to CvListAdapter. Item callbacks from the
 * adapter and taps on the count are relayed to one CVListListener, and setFollowed updates one
 * item's follow state in place.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.radio.R;

import java.util.List;

public class RadioDramaCVListView extends ConstraintLayout implements View.OnClickListener, CvListAdapter.CvItemListener {
    private TextView actorNumText;
    private RecyclerView actorList;
    private CvListAdapter adapter;
    private TextView titleText;
    private CVListListener itemClickListener;

    public RadioDramaCVListView(Context context) {
        this(context,null);
    }

    public RadioDramaCVListView(Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadioDramaCVListView(Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once and recycled right away; with null attrs or no attribute set, black mode
        // defaults to false.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioDramaCVListView);
        boolean isOpenBlackMode = array.getBoolean(R.styleable.RadioDramaCVListView_rcl_open_black_mode, false);
        array.recycle();
        initView(context, isOpenBlackMode);
    }

    private void initView(Context context, boolean isOpenBlackMode) {
        View view = LayoutInflater.from(context).inflate(R.layout.radio_item_drama_detail_actor_list, this, true);
        titleText = view.findViewById(R.id.tv_title);
        actorNumText = view.findViewById(R.id.tv_actor_num);
        actorList = view.findViewById(R.id.rv_actor);
        if (isOpenBlackMode) {
            titleText.setTextColor(context.getResources().getColor(R.color.white));
            actorNumText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actorList.setLayoutManager(linearLayoutManager);
        // initView runs only from the constructor, so the adapter is created here with the chosen
        // mode and this view as its item listener.
        if (adapter == null) {
            adapter = new CvListAdapter(isOpenBlackMode);
            adapter.setListener(this);
        }
        actorList.setAdapter(adapter);
        actorNumText.setOnClickListener(this);
    }

    public void setData(List<DataCVInfo> cvList, String requestPage) {
        // A null or empty list hides the whole view, and the adapter keeps its earlier items.
        if (cvList != null && cvList.size() > 0) {
            setVisibility(VISIBLE);
            int total = cvList.size();
            // The count shown is the list size, filled into a format string resource; for example,
            // three items pass 3.
            actorNumText.setText(String.format(getContext().getString(R.string.radio_total_number), total));
            if (adapter != null) {
                adapter.setData(cvList);
                adapter.setRequestPage(requestPage);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Each adapter callback is forwarded only when a listener is set; otherwise the event is
     * dropped.
     */
    @Override
    public void onAttentionClick(int position, long uid) {
        if (itemClickListener != null) {
            itemClickListener.onFollowClick(position, uid);
        }
    }

    @Override
    public void onItemClick(long themeId, DataCVInfo info) {
        if (itemClickListener != null) {
            itemClickListener.onCvClick(themeId, info);
        }
    }

    @Override
    public void onAvatarClick(DataLiveRoomInfo dataLiveRoomInfo, long id, DataCVInfo info) {
        if (itemClickListener != null) {
            itemClickListener.onLiveRoomClick(dataLiveRoomInfo, id, info);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_actor_num) {
            if (itemClickListener != null) {
                itemClickListener.onCvCountClick();
            }
        }
    }

    public interface CVListListener {
        void onFollowClick(int position, long uid);
        void onCvClick(long themeId, DataCVInfo info);
        void onLiveRoomClick(DataLiveRoomInfo dataLiveRoomInfo, long id, DataCVInfo info);
        void onCvCountClick();
    }

    public void setItemClickListener(CVListListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The position must lie inside the adapter's items: the non-empty check does not guard the
     * index, and an out-of-range value throws IndexOutOfBoundsException.
     */
    public void setFollowed(int position, boolean followed) {
        if (adapter != null) {
            List<DataCVInfo> cvInfos = adapter.getItems();
            if (cvInfos != null && cvInfos.size() > 0) {
                DataCVInfo cvInfo = cvInfos.get(position);
                if (cvInfo != null && cvInfo.getCvResp() != null) {
                    cvInfo.getCvResp().setFollowed(followed);
                    // Only this position is notified, with true as the payload, after its follow
                    // flag is updated in place.
                    adapter.notifyItemChanged(position, true);
                }
            }
        }
    }
}

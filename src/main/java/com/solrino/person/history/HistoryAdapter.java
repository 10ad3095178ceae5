/*
 * Renders the history rows for HistoryActivity and draws their edit-mode checkmarks. getItemType
 * maps each row's server item type to one of five view types. onCreateItemViewHolder puts a
 * matching content view, tagged item_multi_choose_id, inside the shared list layout, and
 * bindClickListeners finds that view again to fill it with the row's data. Selection state is the
 * trio editMode, allSelected and selectedIds; in this class it changes through toggleEditMode,
 * toggleSelectAll, toggleSelection and clearSelection, and the activity calls notifyDataSetChanged
 * after these. bindChooseState reads that state for each row it binds.
 */
package com.solrino.person.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.purchase.CommonViewContract;
import com.solrino.person.purchase.ItemClickListener;
import com.solrino.person.purchase.LiveRoomCommonView;
import com.solrino.person.purchase.NovelCommonView;
import com.solrino.person.purchase.PurchaseViewHolder;
import com.solrino.person.purchase.RadioPlayerCommonView;
import com.solrino.person.purchase.VideoRectangleCommonView;
import com.solrino.person.purchase.VideoSquareCommonView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseRecyclerAdapter<TimelineItemResp> {
    //1 直播间 8 小说 12 视频 100 电台
    public static final int TYPE_RADIO = 100;
    public static final int TYPE_NOVEL = 101;
    public static final int TYPE_UNUSED_102 = 102;
    public static final int TYPE_UNUSED_103 = 103;
    public static final int TYPE_VIDEO_RECTANGLE = 104;
    /**
     * These are view-type values that getItemType returns only after mapping, so the 105 and 106
     * here are never compared with the server radio types that share those numbers.
     */
    public static final int TYPE_VIDEO_SQUARE = 106;
    public static final int TYPE_LIVE_ROOM = 105;


    /**
     * Taken from the parent in onCreateItemViewHolder, and null until the first holder is created.
     */
    private Context context;
    private ItemClickListener listener;

    //存放选中 id
    private List selectedIds = new ArrayList<>();
    //是否编辑状态
    boolean editMode;
    //全选 还是反选
    boolean allSelected = false;

    public HistoryAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Video rows pick a layout by shape: width >= height gives the rectangle view, and anything
     * else gives square, including missing video data. Example: 1920x1080 and 1080x1080 give
     * rectangle, while 720x1280 gives square. Types 1 and 7 map to live room, 8 and 23 to novel,
     * and 105 and 106 to radio; any other type falls back to live room.
     */
    @Override
    protected int getItemType(int position) {
        TimelineItemResp data = getItem(position);
        if (null != data) {
            int itemType = data.getItemType();
            if (itemType == 12
                    || itemType == 13
                    || itemType == 4
                    || itemType == 107) {

                DataHomeVideoContent dataHomeVideoContent = data.getVideoResp();

                if (dataHomeVideoContent != null
                        && dataHomeVideoContent.getWidth() >= dataHomeVideoContent.getHeight()) {
                    itemType = TYPE_VIDEO_RECTANGLE;
                } else {
                    itemType = TYPE_VIDEO_SQUARE;
                }
            } else if (itemType == 1
                    || itemType == 7) {
                itemType = TYPE_LIVE_ROOM;
            } else if (itemType == 23
                    || itemType == 8) {
                itemType = TYPE_NOVEL;
            } else if (itemType == 106
                    || itemType == 105) {
                itemType = TYPE_RADIO;
            } else {
                itemType = TYPE_LIVE_ROOM;
            }
            return itemType;
        }
        // A position with no item falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every row uses the shared down_list_layout, and the type-specific view goes into its
        // fl_desc container.
        View mainView = View.inflate(context, R.layout.down_list_layout, null);
        ViewGroup viewGroup = mainView.findViewById(R.id.fl_desc);
        View descView;
        switch (viewType) {
            // Each common view gets a history-specific detail view through setDifferentView, which
            // bindClickListeners reads back through getDifferentView.
            case TYPE_RADIO:
                RadioPlayerCommonView radioPlayerCommonView = new RadioPlayerCommonView(context);
                descView = radioPlayerCommonView;
                radioPlayerCommonView.setDifferentView(new RadioPalyerHistoryView(context));
                break;
            case TYPE_NOVEL:
                NovelCommonView novelCommonView = new NovelCommonView(context);
                descView = novelCommonView;
                novelCommonView.setDifferentView(new NovelHistoryView(context));
                break;
            case TYPE_LIVE_ROOM:
                LiveRoomCommonView liveCommonView = new LiveRoomCommonView(context);
                descView = liveCommonView;
                liveCommonView.setDifferentView(new LivelHistoryView(context));
                break;
            case TYPE_VIDEO_RECTANGLE:
                VideoRectangleCommonView videoCommonView = new VideoRectangleCommonView(context);
                descView = videoCommonView;
                videoCommonView.setDifferentView(new VideoHistoryView(context));
                break;
            case TYPE_VIDEO_SQUARE:
                VideoSquareCommonView videoSquareView = new VideoSquareCommonView(context);
                descView = videoSquareView;
                videoSquareView.setDifferentView(new VideoHistoryView(context));
                break;

            // An unknown view type gets an empty View. bindClickListeners skips it because it is
            // not a CommonViewContract.
            default:
                descView = new View(context);
                break;
        }
        // This fixed id is how bindClickListeners finds the content view again on a recycled
        // holder.
        descView.setId(R.id.item_multi_choose_id);//内容View
        viewGroup.addView(descView);
        return new PurchaseViewHolder(mainView);
    }

    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder, final int viewType, final int realPosition) {
        // Besides the base click wiring, this method fills the row's content view and its
        // checkmark for realPosition.
        super.bindClickListeners(holder, viewType, realPosition);
        TimelineItemResp data = getItem(realPosition);
        if (null != data) {
            // Recomputed from the row, so it matches the view type the holder was created for.
            int itemType = getItemType(realPosition);
            View mainView = holder.itemView.findViewById(R.id.item_multi_choose_id);//内容View
            // Each branch also checks the view's class, so a holder whose view does not match is
            // left unfilled.
            if (mainView instanceof CommonViewContract) {
                View descView = ((CommonViewContract) mainView).getDifferentView();
                //先根据时间轴类型转化为共同的类型
                switch (itemType) {
                    case TYPE_NOVEL: {
                        if (mainView instanceof NovelCommonView) {
                            NovelCommonView mainViewCommon = (NovelCommonView) mainView;
                            mainViewCommon.setData(data.getNovelResp());
                            if (descView instanceof NovelHistoryView) {//子类扩展字段
                                ((NovelHistoryView) descView).setData(data);
                            }
                            DataNovelDetailWithUserInfo novelResp = data.getNovelResp();
                            if (novelResp!=null) {
                                // The ids passed to bindChooseState follow
                                // HistoryActivity.getResourceId for each type (novel id, video res
                                // id, radio drama id, room id), so taps and checkmarks refer to
                                // the same id.
                                bindChooseState(holder, novelResp.getNovelId());
                            }
                        }
                        break;
                    }
                    case TYPE_VIDEO_RECTANGLE: {
                        if (mainView instanceof VideoRectangleCommonView) {
                            VideoRectangleCommonView mainViewCommon = (VideoRectangleCommonView) mainView;
                            mainViewCommon.setData(data);
                            if (descView instanceof VideoHistoryView) {//子类扩展字段
                                ((VideoHistoryView) descView).setData(data);
                            }
                            bindChooseState(holder, data.getVideoResId());
                        }
                        break;
                    }

                    case TYPE_VIDEO_SQUARE: {
                        if (mainView instanceof VideoSquareCommonView) {
                            VideoSquareCommonView mainViewCommon = (VideoSquareCommonView) mainView;
                            mainViewCommon.setData(data);
                            if (descView instanceof VideoHistoryView) {//子类扩展字段
                                ((VideoHistoryView) descView).setData(data);
                            }
                            bindChooseState(holder, data.getVideoResId());
                        }
                        break;
                    }
                    case TYPE_RADIO:
                        if (mainView instanceof RadioPlayerCommonView) {
                            RadioPlayerCommonView mainViewCommon = (RadioPlayerCommonView) mainView;
                            DataRadioDramaSet radioDramaSet = data.getRadioDramaSetResp();
                            mainViewCommon.setData(radioDramaSet);
                            if (descView instanceof RadioPalyerHistoryView) {//设置描述
                                ((RadioPalyerHistoryView) descView).setData(data);
                            }
                            DataRadioDramaSet radioReps = data.getRadioDramaSetResp();
                            if (radioReps!=null) {
                                bindChooseState(holder, radioReps.getRadioDramaId());
                            }
                        }
                        break;
                    case TYPE_LIVE_ROOM:
                        if (mainView instanceof LiveRoomCommonView) {
                            LiveRoomCommonView mainViewCommon = (LiveRoomCommonView) mainView;
                            DataLiveRoomInfo dataLiveRoomInfo = data.getRoomResp();
                            mainViewCommon.setData(dataLiveRoomInfo);
                            if (descView instanceof LivelHistoryView) {
                                ((LivelHistoryView) descView).setData(data);
                            }

                            DataLiveRoomInfo roomResp = data.getRoomResp();
                            if (roomResp!=null) {
                                bindChooseState(holder, roomResp.getRoomId());
                            }
                        }
                        break;

                    default:

                        break;
                }
            }

        }
    }
    /**
     * 更新选中状态
     *
     */
    private void bindChooseState(RecyclerView.ViewHolder holder,long id) {
        // Outside edit mode the checkbox is hidden. Example: with allSelected on and selectedIds
        // holding 42, row 42 shows unchecked and every other row checked; with allSelected off,
        // only row 42 shows checked.
        if (editMode) {
            holder.itemView.findViewById(R.id.btn_choose).setVisibility(View.VISIBLE);
            if (allSelected) {// 全选时，列表中存放的是取消选中的id，不包含当前id则显示为选中状态
                if (!selectedIds.contains(id)) {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            } else {
                if (selectedIds.contains(id)) {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_check);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.btn_choose)).setImageResource(R.drawable.kl_icon_radio_personage_second_download_uncheck);
                }
            }
        } else {
            holder.itemView.findViewById(R.id.btn_choose).setVisibility(View.GONE);
        }
    }
    /**
     * 全选或反选
     *
     */
    public void toggleSelectAll() {
        // Clears the ids so the new state is uniform: true means every row is checked, false means
        // none.
        selectedIds.clear();
        allSelected = !allSelected;
    }

    /**
     * Returns to no row checked. The activity calls this on leaving edit mode, on a tab change and
     * after a delete is confirmed.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        allSelected = false;
    }

    /**
     * 修改编辑模式状态。
     *
     */
    public void toggleEditMode() {
        // Leaving edit mode drops the ids but keeps allSelected, so a full reset needs
        // clearSelection.
        editMode = !editMode;
        if (!editMode) {
            selectedIds.clear();
        }
    }

    /**
     * 单个改变。
     *
     * @param id 下载记录id。
     */
    public void toggleSelection(long id) {
        // The long id boxes to Long, so contains and remove(Object) match the Long values stored
        // here; the int-index overload of remove is not chosen because long does not narrow to
        // int. While allSelected is on, the same toggle marks a row as unchecked instead.
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
    }
}

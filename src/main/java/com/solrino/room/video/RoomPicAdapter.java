/*
 * Wraps PicAndVideoAdapter for a list of room pictures. It turns the parent's background-image
 * callbacks into RoomPicListener calls and its delete toggle into a select mode.
 */
package com.solrino.room.video;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

/**
 * The room's pictures for a screen outside the live room: in select mode a tap picks the
 * picture, in manage mode each picture shows its delete button.
 */
public class RoomPicAdapter extends PicAndVideoAdapter {

    public interface RoomPicListener {

        void onPicSelected(int position);

        void onPicDelete(int position);
    }

    public RoomPicAdapter(Fragment fragment, Context context, int type, String selectedFileName,
                          boolean isLiving, int effectId) {
        super(null, context, type, selectedFileName, isLiving, effectId);
    }

    /**
     * Only the background listener is set, so picks and deletes arrive only when the adapter was
     * built with the background type. A null listener throws on the first tap.
     */
    public void setListener(final RoomPicListener listener) {
        setOnBgImageClickListener(new OnBgImageClickListener() {
            @Override
            public void onOfficialImageClick(int position) {
                listener.onPicSelected(position);
            }

            @Override
            public void onUserClick(int position) {
                listener.onPicDelete(position);
            }
        });
    }

    /** Select mode hides the delete buttons; manage mode shows them. */
    public void setSelectMode(boolean selectMode) {
        setDeleteHidden(selectMode);
    }

    /**
     * index must be between 0 and the current size, or List.add throws IndexOutOfBoundsException.
     */
    public void addItem(DataRoomPicAndVideo data, int index) {
        getDataList().add(index, data);
        notifyDataSetChanged();
    }
}

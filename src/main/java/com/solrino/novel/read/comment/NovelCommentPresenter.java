/*
 * Extends the shared comment presenter with the novel and chapter ids read from the arguments
 * bundle, and opens the gift panel for them. A gift-card request shows a big card on the hosting
 * activity. A goods click reaches the UI's GoodsListener only while the activity exists and both
 * the UI and its listener are present.
 */
package com.solrino.novel.read.comment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.GiftPanelCallback;
import com.solrino.base.gift.GiftPanelLauncher;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.comment.CommentPresenter;

public class NovelCommentPresenter extends CommentPresenter {

    private long chapterId;

    private long novelId;

    protected NovelCommentCallback getCommentUi() {
        return (NovelCommentCallback) super.getUI();
    }

    @Override
    public void initArguments(Bundle bundle) {
        // With a null bundle neither the base arguments nor the two ids are read, so chapterId and
        // novelId stay 0.
        if (bundle != null) {
            super.initArguments(bundle);
            chapterId = bundle.getLong("chapterId");
            novelId = bundle.getLong("novelId");
        }
    }

    public void showGiftPanel(FragmentManager fragmentManager) {
        GiftPanelLauncher.show(fragmentManager, authorUid, novelId, rootType, chapterId, new GiftPanelCallback() {
            @Override
            public void onShowGiftCard(long shellId) {
                // getContext() has to be a FragmentActivity here, or the cast throws.
                GiftBigCardShower.showGiftBigCard((FragmentActivity) getContext(), shellId);
            }

            @Override
            public void onGoodsClick(DataGoods dataGoods, String buyGoodUrl) {
                if (!isActivityExist() || getCommentUi() == null || getCommentUi().getGoodsListener() == null) {
                    return;
                }
                getCommentUi().getGoodsListener().onGoodsSelected(dataGoods);
            }
        });
    }
}

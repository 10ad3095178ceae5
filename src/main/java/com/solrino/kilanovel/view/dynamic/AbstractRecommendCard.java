/*
 * Base for recommendation cards that are FrameLayouts. A subclass inflates its own layout and then
 * calls initViews, which looks up the shared views by id: header, title, intro, nickname, tags and
 * introduction. Each setter then writes into its view if that view was found, and does nothing if
 * the subclass layout does not contain it. Subclasses supply the card type, the type tag and the
 * data binding through the DynamicCardView2 contract and the abstract tag index.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.adapter.RecommendTagAdapter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.LiveSource;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * D is the data type a concrete card binds, for example DataGroup in the group card.
 */
public abstract class AbstractRecommendCard<D> extends FrameLayout implements DynamicCardView2<D> {

    /**
     * The value that the group card returns from getCardType.
     */
    public static final int CARD_TYPE_GROUP = 4;
    public ImageView typeSymbolIcon;
    public TextView typeSymbolText;
    public TextView titleView;
    public TextView introView;
    public TextView nicknameView;
    public FlowTagLayout tagLayout;
    public FrameLayout nicknameContainer;
    public TextView introductionView;
    private String pageName;
    private RecommendTagAdapter tagAdapter;

    public AbstractRecommendCard(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    @Override
    public void initViews() {
        // Must run after the subclass has inflated its layout into this view; otherwise every
        // lookup returns null and every setter below does nothing.
        typeSymbolIcon = findViewById(R.id.iv_card_type_symbol);
        typeSymbolText = findViewById(R.id.tv_card_type_symbol);
        titleView = findViewById(R.id.tv_title);
        introView = findViewById(R.id.tv_intro);
        nicknameView = findViewById(R.id.tv_nickname);
        tagLayout = findViewById(R.id.fl_tags);
        introductionView = findViewById(R.id.tv_introduction);
        nicknameContainer = findViewById(R.id.fl_nickname_container);
    }

    @Override
    public void setCardTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setSelectionMsg(String selectionMsg) {
        if (introView != null) {
            introView.setText(selectionMsg);
        }
    }

    @Override
    public void setNickname(String nickname) {
        if (nicknameView != null) {
            nicknameView.setText(nickname);
        }
    }

    @Override
    public void setNickname(DataLogin dataLogin) {
        // A null user clears the nickname instead of leaving the previous text in place.
        if (dataLogin != null) {
            setNickname(dataLogin.getNickname());
        } else {
            setNickname("");
        }
    }

    @Override
    public void setCustomViewReplaceNickname(View contentView) {
        if (nicknameContainer != null) {
            // Clearing first keeps the container to the one supplied child, even when the card is
            // bound several times.
            nicknameContainer.removeAllViews();
            nicknameContainer.addView(contentView);
        }
    }

    @Override
    public void setTags(List<DataTag> tagList) {
        if (tagLayout != null) {
            // The adapter is created on the first call and reused afterwards, so later calls only
            // swap its data.
            if (tagAdapter == null) {
                tagAdapter = new RecommendTagAdapter(getRequestPage());
                tagLayout.setTagAdapter(tagAdapter);
            }
            // A null or empty list hides the whole tag row instead of showing an empty one.
            if (tagList == null || tagList.size() == 0) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tagAdapter.setData(tagList);
            }
        }
    }

    @Override
    public void setIntroduction(String introduction) {
        if(introductionView!=null){
            // The view is made visible on every call, even when the text is empty.
            introductionView.setVisibility(VISIBLE);
            introductionView.setText(introduction);
        }
    }

    @Override
    public String getRequestPage() {
        return "Android_SubjectFragment";
    }

    protected abstract LiveSource getTagIndex();
}

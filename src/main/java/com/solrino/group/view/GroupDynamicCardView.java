/*
 * Reuses the feed card as the detail page header; the page calls updateHeaderStyle and
 * updateBottomStyle itself, and nothing here calls them.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.card.DynamicCardView;
import com.solrino.library.utils.display.DensityUtils;

/**
 * The card at the top of a dynamic's detail page: the feed card with room above it and without its
 * own like and comment bar, which the page has.
 */
public class GroupDynamicCardView extends DynamicCardView {

    public final UserInfo userInfoView;

    public GroupDynamicCardView(Context context) {
        this(context, null);
    }

    public GroupDynamicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so avatarLayout from DynamicCardView already exists; userInfoView only
        // exposes its follow button.
        userInfoView = new UserInfo(avatarLayout.attentionButton);
    }

    public void updateHeaderStyle() {
        // Only the top padding changes, to 12dp converted to pixels; repeated calls give the same
        // result.
        setPadding(getPaddingLeft(), DensityUtils.dip2px(getContext(), 12), getPaddingRight(), getPaddingBottom());
    }

    public void updateBottomStyle() {
        // Hides the card's operation bar and item divider; nothing here shows them again.
        operationView.setVisibility(GONE);
        getItemDivider().setVisibility(GONE);
    }

    /**
     * The author row's follow button.
     */
    public static class UserInfo {
        public final AttentionButton followButton;

        UserInfo(AttentionButton followButton) {
            this.followButton = followButton;
        }
    }
}

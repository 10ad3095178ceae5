/*
 * Styles tag TextViews by tag type and falls back to BaseTagAdapter's default style for any type
 * other than the three handled here. Each special style tints the view's existing GradientDrawable
 * background with a colored stroke and a white fill, colors the text to match, sets a left icon,
 * and adds a click that opens a destination only when the clickable flag is set. The party and
 * music styles cast the tag to its subclass without a check, so tags of those types must be that
 * subclass; the PiaShow style checks the type and leaves the view alone otherwise.
 */
package com.solrino.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroupPartyTag;
import com.solrino.base.bean.data.DataPiaShowTag;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataVideoMusicTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.tag.adapter.BaseTagAdapter;
import com.solrino.config.DeepLinkBuilder;

/**
 * Description 通用标签
 */

public class TagAdapter extends BaseTagAdapter {

    /**
     * The fill color applied to the background in each special style.
     */
    private final int backgroundColorRes = R.color.white;

    public TagAdapter(String sourceKey) {
        super(sourceKey);
    }

    public TagAdapter(String sourceKey, TimelineItemResp timelineItemResp) {
        super(sourceKey, timelineItemResp);
    }

    @Override
    protected void applyTagStyle(final TextView textView, DataTag dataTag) {
        switch (dataTag.getType()) {
            case -3: // 音乐标签
                styleMusicTag(textView, dataTag);
                break;
            case -2: // pia戏标签
                stylePiaShowTag(textView, dataTag);
                break;
            case -4: // 群聚会标签
                styleGroupPartyTag(textView, dataTag);
                break;
            default:
                super.applyTagStyle(textView, dataTag);
                break;
        }
    }

    private void styleGroupPartyTag(final TextView textView, final DataTag dataTag) {
        final Context context = textView.getContext();
        if (!TextUtils.isEmpty(dataTag.getName())) {
            // The name is put into the party format string; with an empty name the view keeps
            // whatever text it already had.
            textView.setText(String.format(context.getString(R.string.tv_party_tag), dataTag.getName()));
        }
        // An unchecked cast: a type -4 tag that is not a DataGroupPartyTag throws
        // ClassCastException here.
        final DataGroupPartyTag partyTag = (DataGroupPartyTag) dataTag;
        final Drawable drawable = context.getResources().getDrawable(R.drawable.icon_group_party_lable);

        Drawable backgroundDrawable = textView.getBackground();
        // Only GradientDrawable backgrounds are tinted; any other background keeps its look.
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable)backgroundDrawable).setStroke(getStrokeWidth(), context.getResources().getColor(R.color.color_9EBBFB));
            ((GradientDrawable)backgroundDrawable).setColor(context.getResources().getColor(backgroundColorRes));
        }

        textView.setTextColor(AppContextHolder.getInstance().getContext().getResources()
                .getColor(R.color.color_9EBBFB));

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // top 3 and bottom intrinsic height plus 3 keep the icon's full height but move it 3 px
        // down.
        drawable.setBounds(0, 3, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 3);
        textView.setCompoundDrawables(drawable, null, null, null);

        // The listener is attached only when clickable is set; otherwise any listener already on
        // the view stays as it is.
        if(clickable) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no party info a tap does nothing; the group id is widened to long for
                    // the URL builder.
                    if (partyTag.getDataPartyInfo() != null) {
                        SchemeJumpUtil.openUrl(v.getContext(),
                                DeepLinkBuilder.buildGroupActivityDetailUrl(
                                        partyTag.getDataPartyInfo().getId(), (long) partyTag.getDataPartyInfo().getGroupId()));
                    }
                }
            });
        }
    }

    private void styleMusicTag(final TextView textView, final DataTag dataTag) {
        final Context context = textView.getContext();
        // An unchecked cast: a type -3 tag that is not a DataVideoMusicTag throws
        // ClassCastException.
        final DataVideoMusicTag musicTag = (DataVideoMusicTag) dataTag;
        final Drawable drawable = context.getResources().getDrawable(R.drawable.icon_black_music);
        Drawable backgroundDrawable = textView.getBackground();
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable)backgroundDrawable).setStroke(getStrokeWidth(), context.getResources().getColor(R.color.video_color_F7A15F));
            ((GradientDrawable)backgroundDrawable).setColor(context.getResources().getColor(backgroundColorRes));
        }
        textView.setTextColor(context.getResources().getColor(R.color.video_color_F7A15F));
        // Bounds 0, 2, width minus 1, height minus 1 shrink and lower the icon; a 24 by 24 icon is
        // drawn at 0, 2, 23, 23, which is 23 px wide and 21 px tall.
        drawable.setBounds(0, 2, drawable.getIntrinsicWidth() - 1, drawable.getIntrinsicHeight() - 1);
        textView.setCompoundDrawables(drawable, null, null, null);

        if (clickable) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeJumpUtil.openUrl(v.getContext(),
                            DeepLinkBuilder.buildMaterialVideoUrl(musicTag.getMaterialId(), 0L));

                }
            });
        }

    }

    private void stylePiaShowTag(TextView textView, DataTag dataTag) {
        // A type -2 tag of any other class leaves the view unstyled and without a listener.
        if (dataTag instanceof DataPiaShowTag) {
            final Context context = textView.getContext();
            final DataPiaShowTag piaShowTag = (DataPiaShowTag) dataTag;
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_dynamic_flow_well_n);
            // Bounds start 2 px down but keep the intrinsic bottom, so a 24 px tall icon is drawn
            // 22 px tall.
            drawable.setBounds(0, 2, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawable, null, null, null);

            Drawable backgroundDrawable = textView.getBackground();
            if (backgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable)backgroundDrawable).setStroke(getStrokeWidth(), context.getResources().getColor(R.color.video_color_F7A15F));
                ((GradientDrawable)backgroundDrawable).setColor(context.getResources().getColor(backgroundColorRes));
            }

            textView.setTextColor(context.getResources().getColor(R.color.video_color_F7A15F));

            if (clickable) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceHub.getInstance().getFrameworkService().openPiaShow(v.getContext(), piaShowTag.getPiaShowId(), piaShowTag.getName(), false);
                    }
                });
            }
        }

    }
}

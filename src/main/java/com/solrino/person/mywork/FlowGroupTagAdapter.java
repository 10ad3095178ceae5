/*
 * Binds DataTag items into tag chips for a flow layout, giving each item its name, its colours
 * and, optionally, a click handler. The click handler opens the tag and reports an analytics
 * click. Two styles exist. The outlined style takes its stroke and text colour from TagColorUtils
 * by tag id and its fill from bgColorRes. The filled style builds a fresh bg_flow_tag drawable
 * tinted by GroupColorHelper. The fields clickable, bgColorRes and showFilledBackground are read
 * on every bind, so changing them affects rows bound afterwards.
 */
package com.solrino.person.mywork;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.tag.TagJumper;
import com.solrino.base.utils.GroupColorHelper;
import com.solrino.base.utils.TagColorUtils;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.person.R;

import java.util.HashMap;

public class FlowGroupTagAdapter extends BaseTagAdapter<DataTag> {
    private String sourcePage;
    private Context context;
    private static final int TAG_VIEW_TYPE = 1;
    /**
     * When false, bound chips get no click listener.
     */
    private boolean clickable = true;
    /**
     * Fill colour resource used only by the outlined style.
     */
    private int bgColorRes = R.color.white;
    /**
     * False selects the outlined style, but only if the chip's current background is a
     * GradientDrawable.
     */
    private boolean showFilledBackground;

    public FlowGroupTagAdapter(Context context, String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getLayoutId(int position) {
        // Every position inflates the same layout, so there is a single row kind.
        return R.layout.item_flow_group_tag;
    }

    /**
     * 设置tag
     *
     * @param position
     * @param currentItemViewType
     * @param convertView
     * @param tagResp
     */
    @Override
    public void onBindTagView(int position, int currentItemViewType, View convertView, final DataTag tagResp) {
        TextView tvTag = convertView.findViewById(R.id.tv_item_flow_tag);
        if (tagResp != null) {
            convertView.setVisibility(View.VISIBLE);
            String name = tagResp.getName();
            // A null or empty name leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(name)) {
                tvTag.setText(name);
            }
            // The same colour resource is used for both the stroke and the text in the outlined
            // style.
            Integer colorId = TagColorUtils.getColorRes(tagResp.getId());
            Drawable drawable = tvTag.getBackground();
            if (!showFilledBackground && drawable instanceof GradientDrawable) {
                // mutate() gives this view its own drawable state, so recolouring one chip does
                // not tint other views sharing the same background resource.
                GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                gradientDrawable.setStroke(1,
                        context.getResources().getColor(colorId));
                gradientDrawable.setColor(context.getResources().getColor(bgColorRes));
                tvTag.setTextColor(context.getResources().getColor(colorId));
            } else {
                // A new drawable from the resource replaces the background, with fill and stroke
                // set to the same group colour, so no border stands out.
                GradientDrawable gradientDrawable = (GradientDrawable) tvTag
                        .getResources()
                        .getDrawable(R.drawable.bg_flow_tag).mutate();
                gradientDrawable.setColor(GroupColorHelper.getTagColor(tagResp));
                gradientDrawable.setStroke(1, GroupColorHelper.getTagColor(tagResp));
                tvTag.setBackgroundDrawable(gradientDrawable);
                tvTag.setTextColor(context.getResources().getColor(R.color.color_8027292b));
            }
            tvTag.setCompoundDrawables(null, null, null, null);
            // When clickable is false, no listener is set here.
            if (clickable) {
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context == null) {
                            return;
                        }
                        String uxaPageId = null;
                        // The page id is available only when the context implements
                        // PageIdProvider; without it the tag still opens but no click event is
                        // reported.
                        if (context instanceof PageIdProvider) {
                            uxaPageId = ((PageIdProvider) context).getUxaPageId();
                        }
                        TagJumper.openTag(context, tagResp, sourcePage, null);
                        if (!TextUtils.isEmpty(uxaPageId)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("group", String.valueOf(tagResp.getId()));
                            //群组点击事件
                            AnalyticsManager.getInstance()
                                    .builder("default", "click_tag_group")
                                    .setEventType("1")
                                    .setCurrentPageId(uxaPageId).setDataMap(map).report();
                        }
                    }
                });
            }
        } else {
            // A null item hides only the text view, not convertView itself.
            tvTag.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the tag id, read straight from dataList at that position.
        return dataList.get(position).getId();
    }
}

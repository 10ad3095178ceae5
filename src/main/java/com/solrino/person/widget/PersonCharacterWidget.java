/*
 * Shows a profile's tags in a vertical list, bound to a DataHomeUser, and can add a prompt that
 * invites the user to add a title or a daily entry. On each update, onDataUpdated builds a fresh
 * list of DataTag entries from the user's DataLogin and gives it to TagAdapter. It then picks the
 * prompt text from whether the daily list and the nickname tag are present. One synthetic "daily"
 * tag is marked with a sentinel type, and TagAdapter gives it an arrow and a click handler. That
 * click opens a dialog listing the daily entries, with numbered icons on the first three.
 */
package com.solrino.person.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.data.UserDaily;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.EditUserInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页：个人标签
 */

public class PersonCharacterWidget  extends BaseMvpPage<DataHomeUser> {
    private RecyclerView recyclerView;
    private TextView addTitleView;
    /**
     * Set once in the constructor; when false, the prompt stays hidden whatever the data holds.
     */
    private boolean showAddTitle;
    private TagAdapter tagAdapter;
    /**
     * Sentinel type that buildTags gives the synthetic daily tag. TagAdapter compares each tag's
     * type against it, so any tag carrying this value is shown and handled as the daily tag.
     */
    private final int dailyTagType = -100;

    public PersonCharacterWidget(BaseActivity activity, boolean showAddTitle, long userId) {
        super(activity);
        this.showAddTitle = showAddTitle;
    }


    @Override
    protected View createView() {
        // Inflated without a parent; getLayoutParams supplies the sizing when the page is
        // attached.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_person_character_widget, null);
        recyclerView = rootView.findViewById(R.id.rv_character_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addTitleView = rootView.findViewById(R.id.tv_add_my_title);
        // 8dp of space is added above every row, the first one included.
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(activity, 8)));
        tagAdapter = new TagAdapter();
        recyclerView.setAdapter(tagAdapter);
        // Stays hidden until onDataUpdated decides, from the data, whether to show it.
        addTitleView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDataUpdated() {
        // data is used without a null check, so an update must come after data has been set.
        DataLogin userResp = data.getUserResp();
        if (userResp != null) {
            // The list is rebuilt from scratch each time, so the adapter's contents are fully
            // replaced rather than merged.
            List<DataTag> dataTagList = buildTags(userResp);
            tagAdapter.setData(dataTagList);
            if (showAddTitle) {
                UserCharacterResp characterResp = userResp.getUserCharacterResp();
                // It is made visible first so the branches below only set text; the branch where
                // both are present sets it back to GONE.
                addTitleView.setVisibility(View.VISIBLE);
                // Picks prompt text from the four combinations. Neither present asks for both,
                // only daily present asks for a title, only title present asks for a daily, and
                // both present hides the prompt. A null characterResp counts as neither present.
                if (hasDaily(characterResp) || hasNickname(characterResp)) {
                    if (!hasNickname(characterResp)) {
                        // 显示添加称号
                        addTitleView.setText(activity.getString(R.string.add_my_title));
                    } else if (!hasDaily(characterResp)) {
                        // 显示添加每日
                        addTitleView.setText(activity.getString(R.string.add_my_daily));
                    } else {
                        // 都已经添加无需显示
                        addTitleView.setVisibility(View.GONE);
                    }
                } else {
                    // 显示添加称号/每日
                    addTitleView.setText(activity.getString(R.string.add_my_title_or_daily));
                }
            } else {
                addTitleView.setVisibility(View.GONE);
            }
        }
        // The listener is attached on every update, whether or not the prompt is visible. Both
        // flags passed to the edit screen are true.
        addTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserInfoActivity.startEditUserInfoWithCharacter(activity, true, true);
            }
        });
        // Asks the list's parent not to intercept touch events, so gestures on the tags reach the
        // RecyclerView.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * A null characterResp, or a null or empty daily list, counts as absent.
     */
    private boolean hasDaily(UserCharacterResp characterResp) {
        List<UserDaily> dailyList = characterResp != null ? characterResp.getDaily() : null;
        if (dailyList != null && dailyList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A null characterResp, or a null or empty nickname tag, counts as absent.
     */
    private boolean hasNickname(UserCharacterResp characterResp) {
        String nickname = characterResp != null ? characterResp.getNicknameTagDesc() : null;
        if (!TextUtils.isEmpty(nickname)) {
            return true;
        }
        return false;
    }

    /**
     * Order of the result: daily first (inserted at index 0), then age, constellation, height,
     * nickname, sound and the emotional tags. Example: age "25", constellation "Leo", two daily
     * entries and height 170 give [daily, "25", "Leo", "170cm"]. Daily goes first even though it
     * is added after age and constellation.
     */
    private List<DataTag> buildTags(DataLogin login) {
        List<DataTag> dataTagList = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so a missing age adds no tag.
        if (!TextUtils.isEmpty(login.getAgeDesc())) {
            DataTag dataTag = new DataTag();
            dataTag.setName(login.getAgeDesc());
            dataTagList.add(dataTag);
        }
        String constellation = login.getConstellationDesc();
        if (!TextUtils.isEmpty(constellation)) {
            DataTag dataTag = new DataTag();
            dataTag.setName(constellation);
            dataTagList.add(dataTag);
        }
        UserCharacterResp characterResp = login.getUserCharacterResp();
        if (characterResp != null) {
            List<UserDaily> dailyList = characterResp.getDaily();
            if (dailyList != null && dailyList.size() > 0) {
                DataTag dataTag = new DataTag();
                dataTag.setName(activity.getString(R.string.daily));
                dataTag.setType(dailyTagType);
                // 每日标签放在最前面
                dataTagList.add(0, dataTag);
            }
            // A height of 0 or below adds no tag; a height of 170 becomes "170cm".
            if (characterResp.getHeight() > 0) {
                DataTag dataTag = new DataTag();
                dataTag.setName(characterResp.getHeight() + "cm");
                dataTagList.add(dataTag);
            }
            String nickname = characterResp.getNicknameTagDesc();
            if (!TextUtils.isEmpty(nickname)) {
                DataTag dataTag = new DataTag();
                dataTag.setName(characterResp.getNicknameTagDesc());
                dataTagList.add(dataTag);
            }
            String soundRay = characterResp.getSoundRay();
            if (!TextUtils.isEmpty(soundRay)) {
                DataTag dataTag = new DataTag();
                dataTag.setName(characterResp.getSoundRay());
                dataTagList.add(dataTag);
            }
            List<DataTag> emotionalTags = characterResp.getEmotionalTags();
            if (emotionalTags != null && emotionalTags.size() > 0) {
                // Emotional tags are added as they are, with their own names and types.
                dataTagList.addAll(emotionalTags);
            }
        }
        return dataTagList;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // The alignment rule and the top margin only take effect when the host container is a
        // RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = DensityUtils.dpToPx(activity, 50);
        return lp;
    }

    /**
     * Builds a TextView in code for each row and binds the tag's name to it. The daily tag gets a
     * trailing arrow and a click that opens the daily dialog.
     */
    class TagAdapter extends BaseRecyclerAdapter<DataTag> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tagView = new TextView(activity);
            tagView.setTextColor(activity.getResources().getColor(R.color.white));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tagView.setBackground(activity.getResources().getDrawable(R.drawable.rect_25ffffff_c4));
            tagView.setPadding(DensityUtils.dpToPx(activity, 5), DensityUtils.dpToPx(activity, 1),
                    DensityUtils.dpToPx(activity, 5), DensityUtils.dpToPx(activity, 2));
            // Text is limited to about 8 ems wide and 2 lines, and anything longer ends with an
            // ellipsis.
            tagView.setMaxEms(8);
            tagView.setMaxLines(2);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setShadowLayer(1, 0, 1, activity.getResources().getColor(R.color.color_4D000000));
            return new PersonCharacterWidget.TagViewHolder(tagView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DataTag dataTag = (DataTag) getItem(position);
            if (holder instanceof PersonCharacterWidget.TagViewHolder) {
                final PersonCharacterWidget.TagViewHolder tagViewHolder = (PersonCharacterWidget.TagViewHolder) holder;
                // Holders are recycled, so each branch sets the drawable, the text and the enabled
                // state again. A reused daily row loses its arrow in the other branch. It also
                // keeps its old click listener, but setEnabled(false) stops that listener from
                // running.
                if (dataTag.getType() == dailyTagType) {
                    Drawable arrowRightDrawable = activity.getResources().getDrawable(R.drawable.kl_icon_me_daily_enter);
                    // setCompoundDrawables draws nothing unless bounds are set, so they are set
                    // here to the drawable's minimum size.
                    arrowRightDrawable.setBounds(0, 0, arrowRightDrawable.getMinimumWidth(), arrowRightDrawable.getMinimumHeight());
                    // 放在文字右侧
                    tagViewHolder.tagView.setCompoundDrawables(null, null, arrowRightDrawable, null);
                    tagViewHolder.tagView.setCompoundDrawablePadding(DensityUtils.dpToPx(activity, 2));
                    tagViewHolder.tagView.setText(dataTag.getName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDailyDialog();
                        }
                    });
                    holder.itemView.setEnabled(true);
                } else {
                    tagViewHolder.tagView.setCompoundDrawables(null, null, null, null);
                    tagViewHolder.tagView.setText(dataTag.getName());
                    holder.itemView.setEnabled(false);
                }

            }
        }
    }

    /**
     * tagView is only set when the item view is a TextView, which is what TagAdapter always
     * creates.
     */
    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof TextView) {
                tagView = (TextView) itemView;
            }
        }
    }

    /**
     * Sets only the top offset of each item, to the pixel value given at construction.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public SpacingDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The base call clears the rect first, so only the top offset is non-zero.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = offset;
        }
    }

    /**
     * Reads the daily list again from the current data at tap time and returns without showing
     * anything if it is missing or empty. Each tap builds a new list and a new CommonDialog with a
     * title, no buttons and no content padding; the dialog can be cancelled.
     */
    private void showDailyDialog() {
        if (data.getUserResp() != null && data.getUserResp().getUserCharacterResp() != null) {
            List<UserDaily> dailyList = data.getUserResp().getUserCharacterResp().getDaily();
            if (dailyList == null || dailyList.size() <= 0) {
                return;
            }
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            DailyAdapter dailyAdapter = new DailyAdapter();
            recyclerView.setAdapter(dailyAdapter);
            dailyAdapter.setData(dailyList);
            // 20dp of bottom padding leaves space below the last entry, since the dialog has no
            // buttons.
            recyclerView.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 20));
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitleText(activity.getString(R.string.daily))
                    .hideButtons()
                    .setContentPadding(0)
                    .setContentView(recyclerView)
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Binds each daily entry's question and content to a row inflated from the dialog item layout.
     */
    private class DailyAdapter extends BaseRecyclerAdapter<UserDaily> {

        // 前三条每日的序号图标
        private int[] dailyIcons = {R.drawable.kl_icon_me_daily_enter_1, R.drawable.kl_icon_me_daily_enter_2, R.drawable.kl_icon_me_daily_enter_3};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DailyViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_daily_item_layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserDaily userDaily = (UserDaily) getItem(position);
            if (userDaily == null) {
                return;
            }
            if (holder instanceof DailyViewHolder) {
                DailyViewHolder dailyViewHolder = (DailyViewHolder) holder;
                dailyViewHolder.titleView.setText(userDaily.getQuestion());
                dailyViewHolder.contentView.setText(userDaily.getContent());
                // Positions 0, 1 and 2 get icons 1 to 3; later positions do not set any image
                // here.
                if (position < dailyIcons.length) {
                    dailyViewHolder.indexView.setImageResource(dailyIcons[position]);
                }
            }
        }
    }

    /**
     * Looks up the question, content and index views once for each holder.
     */
    private class DailyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ImageView indexView;

        public DailyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_one_tip);
            contentView = itemView.findViewById(R.id.tv_one_tip_content);
            indexView = itemView.findViewById(R.id.iv_one_num);
        }
    }
}

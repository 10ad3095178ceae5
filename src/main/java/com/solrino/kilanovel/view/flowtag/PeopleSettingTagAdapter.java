/*
 * Binds profile tags into a flow layout. Every tag uses one item layout, styled by its type: honor
 * tags combine an optional icon with name and honor text, guard tags switch to a GuardGradeView,
 * and the rest show their name. The constructor's mode decides what a tap does. In edit mode,
 * character tags, honor and guard tags, and other tags each open a different target; in view mode,
 * only honor and guard tags follow their link. Taps that report analytics or open the profile card
 * need the user passed to setUser.
 */
package com.solrino.kilanovel.view.flowtag;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.UxaTracker;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.imageloader.ImageLoadHelper;
import com.solrino.base.utils.LinkJumpUtils;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.tag.BaseFlowTagAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.tabme.PeopleSettingCardActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.kilanovel.tabme.edit.character.EditCharacterActivity;

import java.util.HashMap;

public class PeopleSettingTagAdapter extends BaseFlowTagAdapter<DataTag> {

    /**
     * Values compared against DataTag.getType in onBindView.
     */
    public static final int TYPE_CHARACTER = 0;
    public static final int TYPE_SETTING = 1;
    public static final int TYPE_HONOR = 2;
    public static final int TYPE_ARROW = 3;
    public static final int TYPE_GUARD = 4;
    private Context context;

    /**
     * Modes passed to the constructor; they decide which tap listeners are installed.
     */
    public static final int MODE_EDIT = 0;
    public static final int MODE_VIEW = 1;

    /**
     * One GuardStyle is shared by every guard tag this adapter binds and is refilled on each bind,
     * so its values hold only until the next guard tag is bound.
     */
    private GuardStyle guardStyle;
    private int mode;
    private boolean isAnchor;
    /**
     * Set through setUser and null until then. While it is null, the analytics reports and the
     * profile-card tap are skipped.
     */
    private DataLogin user;
    private int borderWidth;
    /**
     * 8 dp, added to the guard name's text size to size both the grade icon and the guard view's
     * height.
     */
    private int paddingPx;
    private int spacingPx;

    public PeopleSettingTagAdapter(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        guardStyle = new GuardStyle();
        borderWidth = ScreenUtils.dip2px(context, 1);
        paddingPx = ScreenUtils.dip2px(context, 8);
        spacingPx = ScreenUtils.dip2px(context, 9);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_people_setting_flow_tag;
    }

    @Override
    public void onBindView(int position, int itemType, View convertView, final DataTag tag) {
        // The item view may be reused, so the defaults are set first (white text, text shown,
        // grade view hidden), and each type branch below then changes only what it needs.
        TextView tvTag = (TextView) convertView.findViewById(R.id.tv_item_flow_tag);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_item_flow_tag);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_item_flow_tag_arrow);
        GuardGradeView guardGradeView = (GuardGradeView) convertView.findViewById(R.id.ggv_guard_name);
        if (tag != null) {
            String tag_name = tag.getName();
            String tag_tips = tag.getHonor();
            tvTag.setTextColor(AppManager.getInstance().getResources().getColor(R.color.white));
            tvTag.setVisibility(View.VISIBLE);
            guardGradeView.setVisibility(View.GONE);
            // Setting and arrow tags share one background; character, honor, guard and any other
            // type use the honor background.
            if (tag.getType() == TYPE_SETTING || tag.getType() == TYPE_ARROW) {
                convertView.setBackgroundResource(R.drawable.bg_people_setting_flow_tag);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_people_honor_flow_tag);
            }

            // The arrow is shown only on arrow and character tags.
            if (tag.getType() == TYPE_ARROW || tag.getType() == TYPE_CHARACTER) {
                ivArrow.setVisibility(View.VISIBLE);
                ivArrow.setImageResource(R.drawable.icon_right_arrow_white);
            } else {
                ivArrow.setVisibility(View.GONE);
            }

            if (tag.getType() == TYPE_HONOR) {
                // Honor tags show their icon only when an icon URL is present.
                if (!TextUtils.isEmpty(tag.getIconUrl())) {
                    ivTag.setVisibility(View.VISIBLE);
                    ImageLoadHelper.load(tag.getIconUrl(), ivTag);
                } else {
                    ivTag.setVisibility(View.GONE);
                }
                // Without honor text the label is left as it was; without a name, only the honor
                // text is shown.
                if (!TextUtils.isEmpty(tag_tips)) {
                    if (!TextUtils.isEmpty(tag_name)) {
                        // Names longer than five characters are cut to five plus an ellipsis
                        // before the span is built, so the span range matches the shortened name.
                        // For example, "Champion" with honor "Lv3" becomes "Champ... Lv3", with
                        // the colour on the first eight characters.
                        if (tag_name.length() > 5) {
                            tag_name = tag_name.substring(0, 5) + "...";
                        }
                        SpannableString spannableString = new SpannableString(tag_name + " " + tag_tips);
                        ForegroundColorSpan pinkColorSpan = new ForegroundColorSpan(Color.parseColor("#BBBEC0"));
                        spannableString.setSpan(pinkColorSpan, 0, tag_name.length(), 0);
                        tvTag.setText(spannableString);
                    } else {
                        tvTag.setText(tag_tips);
                    }
                }
            } else if (tag.getType() == TYPE_GUARD) {
                ivTag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tag_name)) {
                    // The shared style is loaded with this tag's name and style id. It then
                    // supplies the grade background and name colour for the grade view, and the
                    // plain text view is hidden in favour of the grade view.
                    guardStyle.setName(tag_name);
                    guardStyle.setStyleId(tag.getStyleId());
                    guardStyle.bindTextView(tvTag);
                    tvTag.setVisibility(View.GONE);
                    // The icon size and the view height are both the name text size plus
                    // paddingPx, so the badge grows with the text.
                    guardGradeView.setGradeBackground(guardStyle.getGradeResId())
                            .setNameTextColor(guardStyle.getTxtColorId())
                            .setLevelAndName(tag.getLevel(), tag_name)
                            .setLevelTextSize(7f)
                            .setNameTextSize(7f)
                            .setGradeIconSize((int) guardGradeView.getNameTv().getTextSize() + paddingPx, (int) guardGradeView.getNameTv().getTextSize() + paddingPx)
                            .setViewHeight((int) guardGradeView.getNameTv().getTextSize() + paddingPx)
                            .setNamePadding(0, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 0.5f), 0);

                    guardGradeView.setVisibility(View.VISIBLE);
                    guardGradeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link jump happens on every tap; the analytics event is sent only
                            // when a user has been set.
                            LinkJumpUtils.jump(context, tag.getLink());

                            //埋点上报
                            if (user != null) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("user", String.valueOf(user.getId()));
                                AnalyticsManager.EventBuilder builder = UxaTracker.getInstance().createEvent("default", "click_glory_group")
                                        .setEventType("1")
                                        .setExtras(hashMap);
                                // Page ids are added only when the context can provide them.
                                if (context instanceof PageIdProvider) {
                                    builder.setCurrentPageId(((PageIdProvider) context).getUxaPageId());
                                    builder.setSourcePageId(((PageIdProvider) context).getSourcePageId());
                                }
                                builder.report();
                            }
                        }
                    });
                }
            } else {
                ivTag.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tag_name)) {
                    tvTag.setText(tag_name);
                }
            }

            // In edit mode every tag type gets a listener. Character tags open the character
            // editor, honor and guard tags follow their link and report, and any other type opens
            // the profile card screen.
            if (mode == MODE_EDIT) {
                if (tag.getType() == TYPE_CHARACTER) {
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //人设设置
                            EditCharacterActivity.start(context);
                        }
                    });
                } else if (tag.getType() == TYPE_HONOR || tag.getType() == TYPE_GUARD) {
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //荣誉跳转
                            LinkJumpUtils.jump(context, tag.getLink());

                            //埋点上报
                            if (user != null) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("user", String.valueOf(user.getId()));
                                AnalyticsManager.EventBuilder builder = UxaTracker.getInstance().createEvent("default", "click_glory_group")
                                        .setEventType("1")
                                        .setExtras(hashMap);
                                if (context instanceof PageIdProvider) {
                                    builder.setCurrentPageId(((PageIdProvider) context).getUxaPageId());
                                    builder.setSourcePageId(((PageIdProvider) context).getSourcePageId());
                                }
                                builder.report();
                            }
                        }
                    });

                } else {
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //人设标签
                            if (context == null || user == null) {
                                return;
                            }
                            PeopleSettingCardActivity.start(context, user);
                        }
                    });
                }
            } else if (mode == MODE_VIEW) {
                // In view mode only honor and guard tags respond to taps. Other tags have their
                // listener cleared, so a reused view does not keep an old one.
                if (tag.getType() == TYPE_HONOR || tag.getType() == TYPE_GUARD) {
                    // 可点击，其他不可点击，点击跳链接
                    tvTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkJumpUtils.jump(context, tag.getLink());
                        }
                    });
                } else {
                    tvTag.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The tag's own id serves as the item id.
        return dataList.get(position).getId();
    }

    public void setUser(DataLogin user) {
        // user must not be null, because its type is read right away to set isAnchor.
        this.user = user;
        isAnchor = user.getUserType() == 1;
    }
}

/*
 * Shows a novel's publish labels as tags in one of two modes. In MODE_ADD the list always ends
 * with a placeholder label (id and display type -1) that is drawn as the add tile. Real labels are
 * inserted before it, and clicking a real label removes it. The add tile is hidden once maxCount
 * real labels are held and shown again after a removal. In MODE_SELECT there is no placeholder:
 * labels are simply appended and drawn without a delete icon, and the id getters return every
 * label, whereas in MODE_ADD they skip the trailing placeholder.
 */
package com.solrino.novel.write.story.storyinfo.labelselect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.tag.BaseTagAdapter;
import com.solrino.base.view.tag.TagItemStyle;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class PublishLabelAdapter extends BaseTagAdapter<DataCategoryLabel> {

    public static final int MODE_ADD = 1;
    public static final int MODE_SELECT = 2;

    public interface LabelClickListener {
        void onLabelDelete(DataCategoryLabel label);

        void onAddClick(View view);
    }

    /**
     * Set from the view in onBindTagView; applyItemStyle resolves resources through it, so it must
     * be set before any styling happens.
     */
    private Context context;
    /**
     * Must be settled before any label is added, because addPlaceholderLabel and addLabel branch
     * on it; the field default makes the no-argument constructor use MODE_ADD.
     */
    protected int mode = MODE_ADD;
    private LabelClickListener listener;
    /**
     * Limit on real labels only; the placeholder is not counted, so a full MODE_ADD list holds
     * maxCount + 1 items.
     */
    private int maxCount = 5;
    /**
     * Style for real labels; when null, built-in drawables are used instead.
     */
    private TagItemStyle normalStyle;
    /**
     * Style for the add tile; when null, the default add background and icon are used.
     */
    private TagItemStyle selectedStyle;

    public PublishLabelAdapter() {
        addPlaceholderLabel(ResourceUtils.getString(R.string.select_publish_label));
    }

    public PublishLabelAdapter(int mode) {
        // The mode is assigned before the placeholder call so that a MODE_SELECT adapter never
        // gets a placeholder.
        this.mode = mode;
        addPlaceholderLabel(ResourceUtils.getString(R.string.select_publish_label));
    }

    /**
     * model = MODE_ADD 时会加一个占位view，用于添加标签
     */
    public void addPlaceholderLabel(String placeholderText) {
        if (mode != MODE_ADD) {
            return;
        }
        // The -1 display type is how onBindTagView and addLabel recognise this item; addLabel
        // appends it to the end instead of inserting it before the last item.
        DataCategoryLabel placeholderLabel = new DataCategoryLabel();
        placeholderLabel.setId(-1);
        placeholderLabel.setDisplayType(-1);
        placeholderLabel.setName(placeholderText);
        addLabel(placeholderLabel);
    }

    @Override
    public void onBindTagView(final int position, int itemType, View view, final DataCategoryLabel label) {
        if (label == null) {
            return;
        }
        context = view.getContext();
        final LinearLayout tagLinearLayout = view.findViewById(R.id.ll_item_label_tag);
        final ImageView labelCoverImage = view.findViewById(R.id.iv_label_cover);
        final TextView labelNameText = view.findViewById(R.id.tv_label_name);

        // An empty name leaves the text view's existing text in place.
        if (!TextUtils.isEmpty(label.getName()))
            labelNameText.setText(label.getName());

        if (mode == MODE_ADD) {
            // Display type -1 marks the placeholder, which becomes the add tile and only forwards
            // clicks to the listener.
            if (label.getDisplayType() == -1) {
                applyItemStyle(tagLinearLayout, labelCoverImage, labelNameText, true, label.getDisplayType());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAddClick(view);
                        }
                    }
                });
            } else {
                applyItemStyle(tagLinearLayout, labelCoverImage, labelNameText, false, label.getDisplayType());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time; the label is read before
                        // removeItem so the listener still receives it, and the add tile is
                        // re-shown first because the list may just have dropped below full.
                        DataCategoryLabel dataCategoryLabel = getItem(position);
                        removeItem(position);
                        showAddViewIfNotFull();
                        if (listener != null) {
                            listener.onLabelDelete(dataCategoryLabel);
                        }
                    }
                });
            }
        } else {
            // MODE_SELECT always passes display type 1, so labels get no right-hand icon and no
            // click handler is set here.
            applyItemStyle(tagLinearLayout, labelCoverImage, labelNameText, false, 1);
        }
    }

    /**
     * The add tile gets no compound drawable, plus selectedStyle's colour, background and cover,
     * or the defaults. Other tags get normalStyle's colour and background or the default
     * background, a right-hand icon unless displayType is 1, and always the editor cover icon.
     */
    protected void applyItemStyle(LinearLayout tagLinearLayout, ImageView labelCoverImage,
                                  TextView labelNameText, boolean isAdd, int displayType) {
        Resources resources = context.getResources();
        if (isAdd) {
            labelNameText.setCompoundDrawables(null, null, null, null);

            if (selectedStyle != null) {
                labelNameText.setTextColor(resources.getColorStateList(selectedStyle.getTextColorRes()));
                tagLinearLayout.setBackgroundResource(selectedStyle.getBackgroundRes());
                labelCoverImage.setImageResource(selectedStyle.getCoverIconRes());
            } else {
                // Without selectedStyle the text colour is not touched here, so the layout's own
                // colour stays.
                tagLinearLayout.setBackgroundResource(R.drawable.rect_625f5f_c3);
                labelCoverImage.setImageResource(R.drawable.icon_select_label_add);
            }
        } else {
            if (normalStyle != null) {
                labelNameText.setTextColor(resources.getColorStateList(normalStyle.getTextColorRes()));

                if (displayType == 1) {
                    labelNameText.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = labelNameText.getResources().getDrawable(normalStyle.getRightIconRes());
                    // setCompoundDrawables draws a drawable at its current bounds, so they are set
                    // here from (0, 1) to its intrinsic width and height before attaching it.
                    drawable.setBounds(0, 1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    labelNameText.setCompoundDrawables(null, null, drawable, null);
                }

                tagLinearLayout.setBackgroundResource(normalStyle.getBackgroundRes());
            } else {
                if (displayType == 1) {
                    labelNameText.setCompoundDrawables(null, null, null, null);
                } else {
                    Drawable drawable = labelNameText.getResources().getDrawable(R.drawable.icon_label_editor_delete);
                    drawable.setBounds(0, 1, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    labelNameText.setCompoundDrawables(null, null, drawable, null);
                }

                tagLinearLayout.setBackgroundResource(R.drawable.rect_363131_c3);
            }

            labelCoverImage.setImageResource(R.drawable.icon_label_editor);
        }
    }

    @Override
    public long getItemId(int position) {
        // The placeholder reports id -1.
        return tagList.get(position).getId();
    }

    public void addLabel(DataCategoryLabel label) {
        // In MODE_ADD a real label goes in at index getCount() - 1, the placeholder's slot, which
        // pushes the placeholder to the end; e.g. [A, placeholder] becomes [A, B, placeholder].
        if (mode != MODE_SELECT) {
            if (label.getDisplayType() != -1) {
                // 插入到占位标签之前
                insertItem(label, getCount() - 1);
                hideAddViewIfFull();
            } else {
                addItem(label);
            }
        } else {
            addItem(label);
        }
    }

    /**
     * Keeps at most maxCount of the given labels, e.g. 7 with maxCount 5 keeps the first five. The
     * cap is applied to the incoming list alone. A null or empty list instead clears everything
     * and rebuilds the placeholder, which in MODE_SELECT leaves the list empty.
     */
    public void appendLabels(List<DataCategoryLabel> labels) {
        if (labels != null && labels.size() > 0) {
            List<DataCategoryLabel> tempList = new ArrayList<>();
            if (labels.size() > maxCount) {
                for (int i = 0; i < maxCount; i++) {
                    tempList.add(labels.get(i));
                }
            } else {
                tempList.addAll(labels);
            }

            if (mode == MODE_ADD) {
                // getCount() - 1 is the placeholder's index, so the new labels land in front of
                // it.
                tagList.addAll(getCount() - 1, tempList);
            } else {
                tagList.addAll(tempList);
            }
        } else {
            tagList.clear();
            addPlaceholderLabel(ResourceUtils.getString(R.string.select_publish_label));
        }
        notifyDataSetChanged();
        hideAddViewIfFull();
    }

    public void setLabels(List<DataCategoryLabel> labels) {
        // Replaces all labels with the first maxCount and then appends the placeholder so it stays
        // last; e.g. 6 labels with maxCount 5 give five labels plus the placeholder, and
        // hideAddViewIfFull then hides the add tile.
        tagList.clear();
        if (labels != null && labels.size() > 0) {
            if (labels.size() > maxCount) {
                tagList.addAll(labels.subList(0, maxCount));
            } else {
                tagList.addAll(labels);
            }
        }
        addPlaceholderLabel(ResourceUtils.getString(R.string.select_publish_label));
        notifyDataSetChanged();
        hideAddViewIfFull();
    }

    public List<DataCategoryLabel> getLabels() {
        // A new list is returned, so callers can change it without touching the adapter; in
        // MODE_ADD its last item, the placeholder, is removed.
        List<DataCategoryLabel> temp = new ArrayList<>();
        temp.addAll(tagList);
        if (temp.size() > 0) {
            if (mode == MODE_ADD) {
                temp.remove(temp.size() - 1);
            }
        }
        return temp;
    }

    /**
     * 获取标签ID，多个标签用逗号隔开
     */
    public String getLabelIds() {
        // The placeholder is left out by len--; e.g. ids [3, 8, placeholder] give len 2 and "3,8",
        // while a MODE_ADD list holding only the placeholder gives "". Null labels are skipped.
        int len = tagList.size();
        if (mode == MODE_ADD) {
            len--;
        }
        if (len < 1)
            return "";
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            DataCategoryLabel label = tagList.get(i);
            if (label != null) {
                temp.append(label.getId());
                if (i != len - 1)
                    temp.append(",");
            }
        }
        return temp.toString();
    }

    /**
     * 根据当前选中标签，获取Id列表
     */
    public ArrayList<Integer> getLabelIdList() {
        // Counts the same way as getLabelIds but collects the ids into a list, which is empty when
        // there are no real labels.
        ArrayList<Integer> selectIdList = new ArrayList<>();
        int len = tagList.size();
        if (mode == MODE_ADD) {
            len--;
        }
        if (len < 1)
            return selectIdList;
        for (int i = 0; i < len; ++i) {
            DataCategoryLabel label = tagList.get(i);
            if (label != null) {
                try {
                    selectIdList.add(label.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return selectIdList;
    }

    private void hideAddViewIfFull() {
        // The +1 accounts for the placeholder: with maxCount 5 the tile hides at 6 items, meaning
        // five real labels. In MODE_SELECT getAddView is null, so nothing happens.
        if (getAddView() != null && tagList.size() >= maxCount + 1) {
            getAddView().setVisibility(View.GONE);
        }
    }

    protected void showAddViewIfNotFull() {
        // Run after a deletion: with maxCount 5, 5 items means four real labels, so the tile shows
        // again.
        if (getAddView() != null && tagList.size() < maxCount + 1) {
            getAddView().setVisibility(View.VISIBLE);
        }
    }

    public View getAddView() {
        // The add tile is taken to be the container's last child, matching the placeholder's place
        // at the end of the list.
        if (tagContainer != null && mode != MODE_SELECT && tagContainer.getChildCount() >= 1) {
            return tagContainer.getChildAt(tagContainer.getChildCount() - 1);
        }
        return null;
    }

    public void setMaxCount(int maxCount) {
        // Only affects later adds and visibility checks; labels already held are not trimmed.
        this.maxCount = maxCount;
    }

    public void setNormalStyle(TagItemStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public void setSelectedStyle(TagItemStyle selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_label_select_tag;
    }

    public void setLabelClickListener(LabelClickListener listener) {
        this.listener = listener;
    }
}

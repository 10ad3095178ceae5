/*
 * Shows a row of selectable tabs, one RadioButton per DataHomeTag, and reports the tag id of the
 * tab the user picks. attachRadioGroup must run first, because setTabs and selectTab work on the
 * RadioGroup it creates. setTabs rebuilds the buttons, giving each button its tag's list index as
 * view id, selects the first button and installs a change listener. That listener drops repeat
 * selections inside 500 ms, swaps the gray and bright icons and calls OnTabClickListener. The tags
 * list and the button ids share one indexing, which the listener and selectTab both rely on.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeTag;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.reading.ScreenUtils;

import java.util.ArrayList;

public class CustomHorizontalTabLayout extends HorizontalScrollView {
    /**
     * Created by attachRadioGroup and null until then, so setTabs fails if it runs before that
     * call.
     */
    private RadioGroup radioGroup;

    private OnTabClickListener tabClickListener;

    private int textColorResId;

    private TextView divider;

    /**
     * Time in ms of the last selection the listener accepted; because it starts at 0, the first
     * selection always passes the 500 ms check.
     */
    private long lastClickTime;

    /**
     * Index of the last accepted tab, which the listener checks again when it drops a selection
     * that came too soon.
     */
    private int lastCheckedId;

    private Context context;

    /**
     * Copy of the last non-empty list passed to setTabs; entry i belongs to the button whose id is
     * i.
     */
    private ArrayList<DataHomeTag> tags = new ArrayList<>();

    public CustomHorizontalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 获取xml属性值
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomHorizontalTabLayout);
        // Only the three-argument constructor reads this attribute; the other constructors leave
        // textColorResId at 0, and setTabs then keeps the default text color.
        textColorResId = a.getResourceId(0,0);
        a.recycle();
    }

    public CustomHorizontalTabLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomHorizontalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOnClickHorizontalTabListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * 添加并显示RadioGroup
     *
     * @param linearLayout 用户传递进来的线性布局
     */
    public void attachRadioGroup(LinearLayout linearLayout) {
        // 创建RadioGroup
        radioGroup = new RadioGroup(context);
        // MATCH_PARENT on both axes makes the group fill the caller's layout, and CENTER_VERTICAL
        // centers the tabs inside that height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        // 把RadioGroup添加到线性布局中
        linearLayout.addView(radioGroup);
    }

    /**
     * A null or empty list returns at once and leaves the current tabs, selection and listener
     * unchanged.
     */
    public void setTabs(ArrayList<DataHomeTag> tabs) {
        if (tabs == null){
            return;
        }
        if (tabs.size() > 0) {
            int nums = tabs.size();
            // 先清空旧的
            tags.clear();
            // 再添加新的
            tags.addAll(tabs);
            // 每次都来个重置到第一个
            radioGroup.removeAllViews();

            // 初始化RadioButton个数
            for (int i = 0; i < nums; i++) {
                DataHomeTag tag = tabs.get(i);
                RadioButton radioButton = new RadioButton(context);

                // Every button starts gray; only the selected one is switched to its bright icon
                // further down.
                applyGrayIcon(tag, radioButton);
                radioButton.setText(tag.getName());
                // The tag object is stored on the button so the listener can read the id of the
                // tab that was picked.
                radioButton.setTag(tag);
                // 每个RadioButton分配唯一索引值
                radioButton.setId(i);
                // A transparent button drawable hides the radio circle, leaving only the text, the
                // icon and the radiobtn_bg background.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundResource(R.drawable.radiobtn_bg);
                if (textColorResId != 0) radioButton.setTextColor(getResources().getColorStateList(textColorResId));
                radioButton.setTextSize(13);
                radioButton.setGravity(Gravity.CENTER);
                // Each tab wraps its text, is 28 dp tall and sits 0.5 dp above the bottom edge;
                // every button gets the same weight of 17, so any spare width the group has is
                // split equally among them.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(getContext(), 28.0f), 17.0f);
                layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 0.5f));
                radioButton.setPadding(ScreenUtils.dpToPx(context, 14.0f), ScreenUtils.dpToPx(context, 5.0f),
                        ScreenUtils.dpToPx(context, 14.0f), ScreenUtils.dpToPx(context, 5.0f));
                radioButton.setLayoutParams(layoutParams);
                // 把RadioButton添加到RadioGroup中
                radioGroup.addView(radioButton);
            }
            if (tabs.isEmpty()) return;
            lastCheckedId = 0;
            // clearCheck comes first so that check(0) counts as a change even when index 0 was
            // already checked. On the first call no listener is attached yet, so this initial
            // selection never reaches tabClickListener.
            radioGroup.clearCheck();
            radioGroup.check(0);
            RadioButton rb = (RadioButton) radioGroup.getChildAt(0);
            // The first tab's bright icon is set directly here instead of through the listener.
            applyBrightIcon(tabs.get(0),rb);
        } else {
            return;
        }
        // Installed after the initial check; each later call to setTabs puts a new listener in
        // place of this one.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck reports -1, which has no button to handle, so it is ignored.
                if (-1 == checkedId) {
                    return;
                }
                int currentId = group.getCheckedRadioButtonId();
                // Button ids equal tag indices, so this lookup finds the button of the checked
                // tab.
                RadioButton radioButton = (RadioButton) findViewById(currentId);
                if (!radioButton.isChecked()) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Selections within 500 ms of the last handled one are dropped, and the group is
                // set back to the last handled tab so the icons and listener stay in step with it.
                if (currentTime - lastClickTime <= 500) {
                    group.check(lastCheckedId);
                    return;
                }
                lastClickTime = currentTime;
                lastCheckedId = currentId;
                DataHomeTag tag = (DataHomeTag) radioButton.getTag();
                // Every button is grayed by index, which works because button i carries
                // tags.get(i); only the selected button is then brightened.
                for (int i = 0; i < tags.size(); i++) {
                    RadioButton rb = (RadioButton) findViewById(i);
                    DataHomeTag tabTag = tags.get(i);
                    applyGrayIcon(tabTag, rb);
                }
                applyBrightIcon(tag,radioButton);
                if (tabClickListener != null && tag != null) {
                    // The listener receives the tag's id, not the button index: with tags of id 0
                    // and 107 at positions 0 and 1, picking the second tab reports 107.
                    tabClickListener.onTabClick(tag.getId());
                }
            }
        });
    }

    /**
     * Chooses the gray icon by tag id: ids 0, 107, 110 and 109 each have their own drawable, and
     * every other id gets the default one.
     */
    private void applyGrayIcon(DataHomeTag tag, RadioButton rb) {
        if (tag.getId() == 0){
            //热门
            applyButtonIcon(rb, context.getResources().getDrawable(R.drawable.icon_home_choose_hot_gray));
        } else if (tag.getId() == 107) {
            //新星
            applyButtonIcon(rb, context.getResources().getDrawable(R.drawable.icon_home_choose_new_star_gray));
        } else if (tag.getId() == 110){
            //免费看
            applyButtonIcon(rb, context.getResources().getDrawable(R.drawable.icon_home_choose_film_gray));
        } else if (tag.getId() == 109) {
            //精选
            applyButtonIcon(rb, context.getResources().getDrawable(R.drawable.icon_home_choose_select_gray));
        } else {
            applyButtonIcon(rb, context.getResources().getDrawable(R.drawable.icon_home_choose_default_gray));
        }
    }

    /**
     * Bright counterpart of applyGrayIcon, using the same mapping from id to icon.
     */
    private void applyBrightIcon(DataHomeTag tag, RadioButton radioButton) {
        if (tag.getId() == 0){
            //热门
            applyButtonIcon(radioButton, context.getResources().getDrawable(R.drawable.icon_home_choose_hot_bright));
        } else if (tag.getId() == 107) {
            //新星
            applyButtonIcon(radioButton, context.getResources().getDrawable(R.drawable.icon_home_choose_new_star_bright));
        } else if (tag.getId() == 110){
            //免费看
            applyButtonIcon(radioButton, context.getResources().getDrawable(R.drawable.icon_home_choose_film_bright));
        } else if (tag.getId() == 109) {
            //精选
            applyButtonIcon(radioButton, context.getResources().getDrawable(R.drawable.icon_home_choose_select_bright));
        } else {
            applyButtonIcon(radioButton, context.getResources().getDrawable(R.drawable.icon_home_choose_default_bright));
        }
    }

    private void applyButtonIcon(RadioButton radioButton, Drawable drawable) {
        // setCompoundDrawables draws the drawable within its own bounds, so the bounds are set to
        // its intrinsic size first; without this the icon would have no area.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        radioButton.setCompoundDrawables(drawable, null, null, null);
        radioButton.setCompoundDrawablePadding(DensityUtils.dpToPx(context,2.5f));
    }

    /**
     * Builds a bar 0.5 dp wide and 15.7 dp tall in the color_C7C7C7 color, moved down by 1 dp, and
     * also keeps it in the divider field.
     */
    private TextView createDivider() {
        divider = new TextView(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_C7C7C7));
        divider.setWidth(DensityUtils.dpToPx(context,0.5f));
        divider.setHeight(DensityUtils.dpToPx(context,15.7f));
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dpToPx(context,0),DensityUtils.dpToPx(context,1),DensityUtils.dpToPx(context,0),0);
        divider.setLayoutParams(layoutParams);
        return divider;
    }


    public interface OnTabClickListener {
        void onTabClick(int tabId);
    }

    /**
     * Checks the first tab whose tag id equals tabId; an unknown id changes nothing. The change
     * goes through the listener, so it is dropped if it comes within 500 ms of the last accepted
     * selection. Otherwise the icons are updated and tabClickListener is called.
     */
    public void selectTab(int tabId) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getId() == tabId) {
                radioGroup.check(i);
                break;
            }
        }
    }

}

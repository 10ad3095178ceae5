/*
 * Chooses which add-menu entries and which edit buttons to show for a story element. The choice
 * uses the edit mode and story type fixed at construction, plus a scene type, button type and
 * extra value passed on each call. Every menu item and button is built once in the constructor
 * with its id or type code, icon and label. Each query clears and refills one shared list and
 * returns it, so a list obtained earlier changes on the next call of the same method.
 * getEditButtons also renames shared button objects in some cases, which is why it first restores
 * their default labels.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;

import com.solrino.base.bean.data.DataNovelEditButton;
import com.solrino.library.view.extendmenu.ExtendMenuItem;
import com.solrino.novel.R;

import java.util.ArrayList;
import java.util.List;

public class StoryEditMenuProvider {

    /**
     * Scene type values that both query methods switch on; getEditButtons also handles the value
     * 5, which has no constant here.
     */
    public static final int SCENE_TYPE_NORMAL = 1;
    public static final int SCENE_TYPE_BRANCH = 2;
    public static final int SCENE_TYPE_CONDITION = 3;
    public static final int SCENE_TYPE_OPTION = 4;


    /**
     * 旁白
     */
    public static final int MENU_NARRATION = 0;

    /**
     * 图片
     */
    public static final int MENU_PICTURE = 1;

    /**
     * 音乐
     */
    public static final int MENU_MUSIC = 2;

    /**
     * 选项
     */
    public static final int MENU_OPTION = 3;

    /**
     * 条件
     */
    public static final int MENU_CONDITION = 4;

    /**
     * 公式
     */
    public static final int MENU_FORMULA = 5;

    /**
     * 剧情跳转
     */
    public static final int MENU_JUMP = 6;

    /**
     * 结局设置
     */
    public static final int MENU_ENDING = 7;

    /**
     * Checked for 1, where the menu is reduced to picture and music, and for 3, where the
     * plot-jump button is added for normal and branch scenes; other values follow the scene-type
     * rules unchanged.
     */
    private int editMode;
    /**
     * Values 3 and 4 drop the option-plot button from every edit-button list.
     */
    private int storyType;
    private Context context;

    /**
     * Reused by every getMenuItems call, and callers receive this same instance.
     */
    private List<ExtendMenuItem> menuItems;
    private ExtendMenuItem narrationItem;
    private ExtendMenuItem pictureItem;
    private ExtendMenuItem musicItem;
    private ExtendMenuItem optionItem;
    private ExtendMenuItem conditionItem;
    private ExtendMenuItem formulaItem;
    private ExtendMenuItem jumpItem;
    private ExtendMenuItem endingItem;

    /**
     * Reused by every getEditButtons call in the same way as menuItems.
     */
    private List<DataNovelEditButton> editButtons;
    private DataNovelEditButton contentEditButton;
    private DataNovelEditButton insertUpButton;
    private DataNovelEditButton insertDownButton;
    private DataNovelEditButton sceneButton;
    private DataNovelEditButton plotJumpButton;
    private DataNovelEditButton optionPlotButton;
    private DataNovelEditButton deleteButton;
    private DataNovelEditButton endingButton;
    private DataNovelEditButton numericalButton;

    public StoryEditMenuProvider(Context context, int editMode, int storyType) {
        this.editMode = editMode;
        this.storyType = storyType;
        this.context = context;

        this.menuItems = new ArrayList<>();

        this.narrationItem = new ExtendMenuItem(MENU_NARRATION, context.getString(R.string.dialog_narration),
                R.drawable.icon_novel_edit_modify);

        this.pictureItem = new ExtendMenuItem(MENU_PICTURE, context.getString(R.string.official_recommand_pic),
                R.drawable.icon_upload_picture);

        this.musicItem = new ExtendMenuItem(MENU_MUSIC, context.getString(R.string.back_play_music),
                R.drawable.icon_upload_music);

        this.optionItem = new ExtendMenuItem(MENU_OPTION, context.getString(R.string.add_option),
                R.drawable.icon_options);

        this.conditionItem = new ExtendMenuItem(MENU_CONDITION, context.getString(R.string.condition_judge),
                R.drawable.icon_novel_edit_condition);

        this.formulaItem = new ExtendMenuItem(MENU_FORMULA, context.getString(R.string.formula_operation),
                R.drawable.icon_novel_edit_formula);

        this.jumpItem = new ExtendMenuItem(MENU_JUMP, context.getString(R.string.plot_jump),
                R.drawable.icon_novel_edit_jump);

        this.endingItem = new ExtendMenuItem(MENU_ENDING, context.getString(R.string.ending_setting),
                R.drawable.icon_novel_edit_ending);

        this.editButtons = new ArrayList<>();
        // These type codes are what EditButtonAdapter reports on click and uses as item ids;
        // there, 4 and 7 also get the larger font. Ending is 9 and numerical is 8, so the codes do
        // not follow declaration order.
        this.contentEditButton = new DataNovelEditButton(1, context.getString(R.string.edit_content_wrap));
        this.insertUpButton = new DataNovelEditButton(2, context.getString(R.string.insert_up_content_wrap));
        this.insertDownButton = new DataNovelEditButton(3, context.getString(R.string.insert_down_content_wrap));
        this.sceneButton = new DataNovelEditButton(4, context.getString(R.string.scene));
        this.plotJumpButton = new DataNovelEditButton(5, context.getString(R.string.plot_jump_wrap));
        this.optionPlotButton = new DataNovelEditButton(6, context.getString(R.string.option_plot_wrap));
        this.deleteButton = new DataNovelEditButton(7, context.getString(R.string.common_delete));
        this.endingButton = new DataNovelEditButton(9, context.getString(R.string.ending_setting_wrap));
        this.numericalButton = new DataNovelEditButton(8, context.getString(R.string.numerical_operation_wrap));
    }

    /**
     * buttonType is only checked for 1, 2, 4 and 5, and extra only against -1. Example: sceneType
     * 4, buttonType 5 and extra 3 give formula and ending, while the same call with extra -1 gives
     * picture and music.
     */
    public List<ExtendMenuItem> getMenuItems(int sceneType, int buttonType, int extra) {
        menuItems.clear();

        // Edit mode 1 ignores all three arguments and always gets picture and music.
        if (editMode == 1) {
            menuItems.add(pictureItem);
            menuItems.add(musicItem);
            return menuItems;
        }


        switch (sceneType) {
            case SCENE_TYPE_NORMAL:
                menuItems.add(pictureItem);
                menuItems.add(musicItem);
                menuItems.add(optionItem);
                menuItems.add(conditionItem);

                // Only button types 1 and 2 add formula, jump and ending after the four base
                // entries; for example, buttonType 3 gives just picture, music, option and
                // condition.
                if (buttonType == 1 || buttonType == 2) {
                    menuItems.add(formulaItem);
                    menuItems.add(jumpItem);
                    menuItems.add(endingItem);
                }
                break;

            case SCENE_TYPE_BRANCH:
            case SCENE_TYPE_CONDITION:
                menuItems.add(narrationItem);
                menuItems.add(optionItem);
                menuItems.add(conditionItem);
                break;

            case SCENE_TYPE_OPTION:
                // Button types other than 1, 2, 4 and 5 add nothing here, so the returned list is
                // empty.
                switch (buttonType) {
                    case 1:
                    case 2:
                        menuItems.add(pictureItem);
                        menuItems.add(musicItem);
                        menuItems.add(formulaItem);
                        menuItems.add(endingItem);
                        break;

                    case 4:
                    case 5:
                        if (extra != -1) {
                            menuItems.add(formulaItem);
                            menuItems.add(endingItem);
                        } else {
                            menuItems.add(pictureItem);
                            menuItems.add(musicItem);
                        }
                        break;
                }
                break;

            // Any scene type outside 1 to 4 gets this fixed six-entry list, which has no narration
            // or jump entry.
            default:
                menuItems.add(pictureItem);
                menuItems.add(musicItem);
                menuItems.add(optionItem);
                menuItems.add(conditionItem);
                menuItems.add(formulaItem);
                menuItems.add(endingItem);
                break;
        }

        return menuItems;
    }

    public List<DataNovelEditButton> getEditButtons(int sceneType, int extra) {

        editButtons.clear();

        // The option and condition cases below rename these shared buttons; resetting them first
        // keeps a label from an earlier call out of a later list.
        contentEditButton.setName(context.getString(R.string.edit_content_wrap));
        insertUpButton.setName(context.getString(R.string.insert_up_content_wrap));
        insertDownButton.setName(context.getString(R.string.insert_down_content_wrap));
        optionPlotButton.setName(context.getString(R.string.option_plot_wrap));

        // Scene type 3 and any value not listed add no buttons, so the list is empty unless a
        // later step changes it.
        switch (sceneType) {
            case SCENE_TYPE_NORMAL:
            case SCENE_TYPE_BRANCH:
                editButtons.add(contentEditButton);
                editButtons.add(insertUpButton);
                editButtons.add(insertDownButton);
                editButtons.add(sceneButton);
                
                // Only edit mode 3 adds plot jump, placed between scene and delete.
                if (editMode == 3) {
                    editButtons.add(plotJumpButton);
                }
                
                editButtons.add(deleteButton);
                break;

            case SCENE_TYPE_OPTION:
                // With extra set, the content and insert buttons get option wording and the list
                // holds seven buttons; with extra -1 there is no content-edit button and only four
                // buttons.
                if (extra != -1) {
                    contentEditButton.setName(context.getString(R.string.edit_option_wrap));
                    insertUpButton.setName(context.getString(R.string.insert_up_option_wrap));
                    insertDownButton.setName(context.getString(R.string.insert_down_option_wrap));

                    editButtons.add(contentEditButton);
                    editButtons.add(insertUpButton);
                    editButtons.add(insertDownButton);
                    editButtons.add(sceneButton);
                    editButtons.add(plotJumpButton);
                    editButtons.add(optionPlotButton);
                    editButtons.add(deleteButton);
                } else {
                    editButtons.add(insertUpButton);
                    editButtons.add(insertDownButton);
                    editButtons.add(sceneButton);
                    editButtons.add(deleteButton);
                }
                break;

            // For value 5 with extra set, there are no content, insert, scene or delete buttons;
            // the option-plot button is relabelled with condition wording, and the numerical and
            // ending buttons appear only in this branch.
            case 5:
                if (extra != -1) {
                    editButtons.add(plotJumpButton);
                    optionPlotButton.setName(context.getString(R.string.condition_plot_wrap));
                    editButtons.add(optionPlotButton);
                    editButtons.add(numericalButton);
                    editButtons.add(endingButton);
                } else {
                    contentEditButton.setName(context.getString(R.string.edit_condition_wrap));
                    editButtons.add(contentEditButton);
                    editButtons.add(insertUpButton);
                    editButtons.add(insertDownButton);
                    editButtons.add(deleteButton);
                }
                break;
        }

        // Runs after the switch, so it covers every scene case; removing a button that is not in
        // the list leaves the list unchanged.
        if (storyType == 3 ||
                storyType == 4) {
            editButtons.remove(optionPlotButton);
        }

        return editButtons;
    }


}

/*
 * load() reads the signed-in user's character, fills five text fields as InputConfig entries keyed
 * by field number, shows constellation and height, and fetches the tag groups. Taps go through
 * onItemClick: constellation and height open wheel pickers whose wheel and confirm callbacks write
 * into the same character object, while text fields go either to the view's membership prompt or
 * to CommonInputActivity, whose result returns through onResult. saveInputValues copies the fields
 * and selected tags into the character and sends it. load() must run first, since the save reads
 * every input and the pickers read the constellation list.
 */
package com.solrino.kilanovel.tabme.edit.character;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.DataUserTagList;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.input.CommonInputActivity;
import com.solrino.base.input.InputConfig;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.network.DailyRewardsApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the signed-in user's character: text fields through the common input page (members
 * only), constellation and height through pickers, and four groups of tags; save sends it all.
 */
public class EditCharacterPresenter extends BasePresenter<EditCharacterView> {

    /**
     * Field numbers double as the keys of inputs and as request codes: onResult looks up the
     * returned request code in inputs, so a result only applies when the code equals one of these
     * numbers.
     */
    static final int FIELD_DESCRIBE = 10;
    static final int FIELD_NATURE = 20;
    static final int FIELD_DECORATION = 30;
    static final int FIELD_SOUND_RAY = 40;
    static final int FIELD_CONSTELLATION = 50;
    static final int FIELD_HEIGHT = 60;
    static final int FIELD_ANIMAL_YEAR = 70;
    /**
     * These are the bounds of the height wheel in centimetres. A stored height below MIN_HEIGHT,
     * such as 0, opens the picker on the confidential entry.
     */
    private static final int MIN_HEIGHT = 140;
    private static final int MAX_HEIGHT = 200;
    private static final int MAX_LENGTH = 20;

    /**
     * Holds the five text fields only; constellation and height live on character, so inputs.get
     * for their numbers returns null.
     */
    private final SparseArray<InputConfig> inputs = new SparseArray<>();
    /**
     * Replaced by the login user's character when one exists; otherwise this empty one is edited
     * and saved.
     */
    private UserCharacterResp character = new UserCharacterResp();
    private List<String> constellations;
    /**
     * Last positions reported by the two wheels; the confirm handlers read them, and both start at
     * 0.
     */
    private int constellationIndex;
    private int heightIndex;

    public void load() {
        DataLogin user = ServiceHub.getInstance().getAccountService().getLoginUser();
        if (user != null && user.getUserCharacterResp() != null) {
            character = user.getUserCharacterResp();
        }
        // The picker shows this resource array, and onItemClick finds the current constellation's
        // index in it by name.
        constellations = Arrays.asList(getContext().getResources().getStringArray(R.array.character_constellations));
        putInput(FIELD_DESCRIBE, R.string.character_describe, character.getAuthContent());
        putInput(FIELD_NATURE, R.string.character_nature, character.getNature());
        putInput(FIELD_DECORATION, R.string.character_decoration, character.getDecoration());
        putInput(FIELD_SOUND_RAY, R.string.user_info_sound, character.getSoundRay());
        putInput(FIELD_ANIMAL_YEAR, R.string.character_animal_year, character.getAnimalYear());
        getUI().showInputValues(inputs);
        getUI().showConstellation(character.getConstellationName());
        getUI().showHeight(character.getHeightStr());
        loadTags();
    }

    private void putInput(int field, int titleRes, String value) {
        inputs.put(field, new InputConfig(null, field, getString(titleRes), value, MAX_LENGTH));
    }

    /** Each group's describe type is its key on the screen: 1 skill, 2 property, 3 interest, 4 emotional. */
    private void loadTags() {
        DailyRewardsApi.getInstance().getUserTagList(getUI().getPageName(), new ResponseCallback<ResponseUserTagList>() {
            @Override
            public void completed(ResponseUserTagList response) {
                // The callback may land after the screen is destroyed, or with no data; either way
                // nothing is shown.
                if (getUI() == null || getUI().isDestoryed() || response == null || response.getData() == null
                        || response.getData().getData() == null) {
                    return;
                }
                for (DataUserTagList.Group group : response.getData().getData()) {
                    List<DataTag> own = tagsOf(group.getDescribeType());
                    // tagsOf is null for any type above 4, so those groups are skipped; types 1 to
                    // 4 are shown even when the user has picked none.
                    if (own == null && group.getDescribeType() > 4) {
                        continue;
                    }
                    List<TagAdapter.TagItem> items = new ArrayList<>();
                    if (group.getTagResps() != null) {
                        for (DataTag tag : group.getTagResps()) {
                            // A tag starts selected when the user's saved list holds one with the
                            // same id.
                            items.add(new TagAdapter.TagItem(tag, contains(own, tag)));
                        }
                    }
                    getUI().showTags(group.getDescribeType(), items);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /**
     * Returns the character's list for groups 1 to 4 and null for any other number.
     */
    private List<DataTag> tagsOf(int group) {
        switch (group) {
            case 1:
                return character.getSkillTags();
            case 2:
                return character.getPropertyTags();
            case 3:
                return character.getInterestTags();
            case 4:
                return character.getEmotionalTags();
            default:
                return null;
        }
    }

    private static boolean contains(List<DataTag> tags, DataTag tag) {
        if (tags != null) {
            for (DataTag own : tags) {
                if (own.getId() == tag.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Views are told apart by id: constellation and height open pickers, every other id is mapped
     * through fieldOf, and an id with no field is ignored.
     */
    public void onItemClick(View v) {
        int id = v.getId();
        if (id == R.id.constellation) {
            // indexOf gives -1 when the saved name is not in the array, and that -1 is passed on
            // as the default index.
            int index = constellations.indexOf(character.getConstellationName());
            getUI().showFirstPicker(constellations, index);
        } else if (id == R.id.height) {
            int height = character.getHeight();
            // Height 170 opens at index 170 - 140 + 1 = 31, which heights() labels 170cm; a height
            // below 140 opens at 0, the confidential entry.
            getUI().showSecondPicker(heights(), height >= MIN_HEIGHT ? height - MIN_HEIGHT + 1 : 0);
        } else {
            InputConfig input = inputs.get(fieldOf(id));
            if (input == null) {
                return;
            }
            DataLogin user = ServiceHub.getInstance().getAccountService().getLoginUser();
            // Without a login user, or with getIsVip() 0, the view gets the input to prompt for
            // membership; members go straight to the input page.
            if (user == null || user.getIsVip() == 0) {
                getUI().showInputValue(input);
            } else if (getContext() instanceof Activity) {
                CommonInputActivity.startForResult((Activity) getContext(), input);
            }
        }
    }

    private static int fieldOf(int viewId) {
        if (viewId == R.id.describe) return FIELD_DESCRIBE;
        if (viewId == R.id.nature) return FIELD_NATURE;
        if (viewId == R.id.decoration) return FIELD_DECORATION;
        if (viewId == R.id.soundRay) return FIELD_SOUND_RAY;
        if (viewId == R.id.animalYear) return FIELD_ANIMAL_YEAR;
        return 0;
    }

    /** Index 0 is "confidential", index i the height 139 + i cm. */
    private List<String> heights() {
        List<String> heights = new ArrayList<>();
        heights.add(getString(R.string.confidentiality));
        for (int i = MIN_HEIGHT; i <= MAX_HEIGHT; i++) {
            heights.add(i + "cm");
        }
        return heights;
    }

    public void onFirstWheelChanged(int position, String data) {
        constellationIndex = position;
    }

    public void onFirstConfirm() {
        if (constellationIndex >= 0 && constellationIndex < constellations.size()) {
            character.setConstellationName(constellations.get(constellationIndex));
            getUI().showConstellation(character.getConstellationName());
        }
    }

    public void onSecondWheelChanged(int position, String data) {
        heightIndex = position;
    }

    public void onSecondConfirm() {
        // Index 0 means confidential and stores 0; index 31 stores 140 + 31 - 1 = 170.
        int height = heightIndex > 0 ? MIN_HEIGHT + heightIndex - 1 : 0;
        character.setHeight(height);
        getUI().showHeight(height > 0 ? height + "cm" : getString(R.string.confidentiality));
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        InputConfig input = inputs.get(requestCode);
        // Cancelled input, an empty intent or a request code that is not a field all leave the
        // field unchanged.
        if (resultCode != Activity.RESULT_OK || data == null || input == null) {
            return;
        }
        String text = data.getStringExtra(CommonInputActivity.KEY_RESULT);
        // A fresh InputConfig with the same title replaces the old one, so a later tap opens the
        // input with the new text and saving sends it.
        inputs.put(requestCode, new InputConfig(null, requestCode, input.getTitle(), text, MAX_LENGTH));
        getUI().setInfoText(requestCode, text);
    }

    /**
     * Every text field is read from inputs, so load() must have filled them; the tag groups use
     * keys 1 to 4, and a group the view never built keeps the character's previous tags.
     */
    public void saveInputValues(SparseArray<TagAdapter> tagAdapters) {
        character.setAuthContent(inputs.get(FIELD_DESCRIBE).getValue());
        character.setNature(inputs.get(FIELD_NATURE).getValue());
        character.setDecoration(inputs.get(FIELD_DECORATION).getValue());
        character.setSoundRay(inputs.get(FIELD_SOUND_RAY).getValue());
        character.setAnimalYear(inputs.get(FIELD_ANIMAL_YEAR).getValue());
        if (tagAdapters.get(1) != null) character.setSkillTags(tagAdapters.get(1).getSelectedTags());
        if (tagAdapters.get(2) != null) character.setPropertyTags(tagAdapters.get(2).getSelectedTags());
        if (tagAdapters.get(3) != null) character.setInterestTags(tagAdapters.get(3).getSelectedTags());
        if (tagAdapters.get(4) != null) character.setEmotionalTags(tagAdapters.get(4).getSelectedTags());
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().updateUserCharacter(EditCharacterActivity.TAG, uid, 1, character,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // Only after the server call completes is the login user's cached
                        // character replaced and the screen closed; a failure keeps the screen
                        // open with a toast.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        DataLogin user = ServiceHub.getInstance().getAccountService().getLoginUser();
                        if (user != null) {
                            user.setUserCharacterResp(character);
                        }
                        getUI().close();
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showToast(R.string.character_save_failed);
                        }
                    }
                });
    }

    /** Opens the membership page for the signed-in user. */
    public void openVip() {
        Bundle data = new Bundle();
        data.putLong("uid", ServiceHub.getInstance().getAccountService().getUid());
        ContainerActivity.startFragment(getContext(), MemberRightsFragment.class, data);
    }
}

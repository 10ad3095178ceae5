/*
 * Callbacks that EditUserInfoPresenter uses to update the edit-profile screen: verify results,
 * login state, the height picker, character fields, tag pickers, a deleted daily entry and loaded
 * configuration.
 */
package com.solrino.person.edit;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface EditUserInfoView extends BaseView {

    void onVerifySuccess();

    void showWarningMessage(String message);

    void showErrorMessage(String message);

    void showLoggedInState();

    void showLoggedOutState();

    /**
     * selectedIndex points into heights, where 0 is the undisclosed entry and index i is height i
     * + 139.
     */
    void showHeightOptions(List<String> heights, int selectedIndex);

    void showHeight(String height);

    void showSoundRay(String soundRay);

    void showNicknames(DataTag nickNameOne, DataTag nickNameTwo);

    void showSoundRayTags(List<DataTag> soundRayTags);

    void showNicknameTags(List<DataTag> nicknameOneTags, List<DataTag> nicknameTwoTags);

    void showEmotionalTags(List<DataTag> emotionalTags);

    void showDailyDeleted(int position);

    void showConfiguration(DataConfiguration dataConfiguration);
}

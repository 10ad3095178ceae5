/*
 * Static entry points that open publish screens for a group. showPublish and showJoinDialog add a
 * dialog fragment under a fixed tag, replacing any earlier one with that tag. showPublish and
 * showPartyPublish also record the group as a DataTag in PublishTagManager, keyed by the caller's
 * activity class name. For a party, showPublish is not used; instead, the party's release types
 * decide which editor or picker opens.
 */
package com.solrino.group.publish;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.permission.ActivityPermissionHelper;
import com.solrino.base.permission.PermissionCallback;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.group.groupdetail.join.GroupJoinDialogFragment;
import com.solrino.group.helper.ImagePicker;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 发布入口
 */
public class GroupPublishLauncher {

    public static void showPublish(FragmentActivity activity, DataGroup group) {
        if (group == null) {
            return;
        }
        // The chat entry is shown when the group's level is not one, and the party entry only when
        // getIsLeader() is 1.
        showFragment(activity, GroupPublishFragment.newInstance(group.getId(),
                group.isJoinGroup(), !group.levelIsOne(), group.getIsLeader() == 1));
        PublishTagManager.getInstance().setTag(toDataTag(group), activity.getClass().getName());
    }

    private static void showFragment(FragmentActivity activity, GroupPublishFragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Removing a fragment with the same tag in the same transaction keeps only one publish
        // dialog at a time. commitAllowingStateLoss avoids the exception a plain commit throws
        // after the state is saved.
        Fragment prev = fm.findFragmentByTag("GroupPublishFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(fragment, "GroupPublishFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The group is only null-checked here, and the caller supplies the fragment to add.
     */
    public static void showJoinDialog(FragmentActivity activity, GroupJoinDialogFragment fragment, DataGroup group) {
        if (group == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("GroupJoinDialogFragment");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.add(fragment, "GroupJoinDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    public static void showPartyPublish(FragmentActivity activity, DataGroup group, DataPartyInfo partyInfo, ImagePicker picker) {
        // The group may be null here; toDataTag then records a null tag along with the party id.
        if (partyInfo == null || picker == null) {
            return;
        }
        dispatchReleaseTypes(activity, partyInfo.getReleaseTypeList(), partyInfo.getId(), picker);
        PublishTagManager.getInstance().setTag(toDataTag(group), partyInfo.getId(), activity.getClass().getName());
    }

    private static void dispatchReleaseTypes(FragmentActivity activity, List<DataPartyInfo.ReleaseType> releaseTypes, long partyId, ImagePicker picker) {
        if (releaseTypes == null) {
            return;
        }
        int size = releaseTypes.size();

        // 依次为：小说、视频、图文
        boolean[] flags = {false, false, false};
        for (int i = 0; i < size; i++) {
            DataPartyInfo.ReleaseType type = releaseTypes.get(i);
            if (type != null) {
                int typeId = type.getId();
                if (typeId == PublishContentType.NOVEL.getValue()) {
                    flags[0] = true;
                } else if (typeId == PublishContentType.VIDEO.getValue()) {
                    flags[1] = true;
                } else if (typeId == PublishContentType.IMG_TXT.getValue()) {
                    flags[2] = true;
                }
            }
        }

        if (flags[0]) {
            // When the config flag is on, the party id is stored before the novel editor opens;
            // otherwise the picker handles the novel.
            if (com.solrino.group.GroupConfig2.partyNovelEnabled) {
                ServiceHub.getInstance().getCommonService().setPartyId(partyId);
                ServiceHub.getInstance().getFrameworkService().openNovelEditor(activity);
            } else {
                picker.pickNovel(activity);
            }
        } else if (flags[1] && flags[2]) {
            picker.show(activity);
        } else if (flags[1]) {
            // The activity is held by a SoftReference during the permission request, and only the
            // granted callback is handled.
            ActivityPermissionHelper.getInstance().requestPermissions(new SoftReference<Activity>(activity), true,
                    new PermissionCallback() {
                        @Override
                        public void granted() {
                            picker.pickVideo(activity);
                        }
                    });
        } else if (flags[2]) {
            picker.pickImage(activity);
        }
    }

    private static DataTag toDataTag(DataGroup group) {
        // Only id, name and cover URL are copied; a null group gives a null tag.
        if (group != null) {
            DataTag tag = new DataTag();
            tag.setId(group.getId());
            tag.setName(group.getName());
            tag.setCoverPicUrl(group.getCoverPicUrl());
            return tag;
        }
        return null;
    }


}

/*
 * Fetches a party, then its group, and keeps the page and its party fragment told. The party and
 * the wish for its group can come in either order: fetchGroupInfo records the wish, and the group
 * loads as soon as a party is known, either at once or when fetchPartyInfo answers. The fragment
 * is handed the party whenever it has a view, once on the party's answer and again after the
 * group's. All actions on the party's posts report back through one callback built by resultTo.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.ServerException;
import com.solrino.group.helper.ImagePicker;
import com.solrino.group.groupdetail.GroupDetailsPresenter;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupDetails;
import com.solrino.group.network.response.ResponsePartyInfo;
import com.solrino.group.publish.GroupPublishLauncher;
import com.solrino.kilanovel.communitygroup.group.GroupContentActionListener;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Loads a party and its group for the party page, hands the party to the page's feed, and runs
 * what the user does there: join (publish to the party), share, and a manager's actions on posts.
 */
public class GroupPartyDetailPresenter extends BasePresenter<PageType> {

    /**
     * Set by attachFragment. A party answer without a party uses it unchecked, so attachFragment
     * must run before that answer.
     */
    private GroupPartyFragment fragment;
    /**
     * The last answer's party; null before any answer and when the server sent none.
     */
    private DataPartyInfo party;
    /**
     * Set by fetchGroupInfo so that a party arriving later still leads to loadGroup.
     */
    private boolean groupWanted;
    private ImagePicker picker;

    public void attachFragment(FragmentActivity activity, int containerId, GroupPartyFragment fragment) {
        this.fragment = fragment;
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /** Loads the party; an answer without one shows the party as deleted. */
    public void fetchPartyInfo(long activityId) {
        GroupApi.getInstance().getPartyDetail(getUI().getPageName(), activityId, new ResponseCallback<ResponsePartyInfo>() {
            @Override
            public void completed(ResponsePartyInfo response) {
                // Stored before the activity check, so a later fetchGroupInfo can use it even when
                // this answer reaches no page.
                party = response == null ? null : response.getData();
                if (!isActivityExist()) {
                    return;
                }
                // Runs for a null party too, handing the fragment null before the deleted view is
                // shown.
                showParty();
                if (party == null) {
                    fragment.showDeletedEmptyView();
                    getUI().onGroupLoaded(null);
                } else if (groupWanted) {
                    loadGroup();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().onGroupLoaded(null);
                }
            }
        });
    }

    /** Loads the group of the party, once the party is known. */
    public void fetchGroupInfo(long activityId) {
        groupWanted = true;
        // Without a party there is no group id yet; fetchPartyInfo calls loadGroup once it has
        // one.
        if (party != null) {
            loadGroup();
        }
    }

    private void loadGroup() {
        // party is non-null here, because both callers check it first.
        GroupApi.getInstance().queryGroupDetails(getUI().getPageName(), party.getGroupId(),
                new ResponseCallback<ResponseGroupDetails>() {
                    @Override
                    public void completed(ResponseGroupDetails response) {
                        if (isActivityExist()) {
                            getUI().onGroupLoaded(response == null || response.getData() == null
                                    ? null : response.getData().getTagResp());
                            // The page hears the party's status only once its group is there.
                            showParty();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onGroupLoaded(null);
                        }
                    }
                });
    }

    private void showParty() {
        // The fragment may not have made its view yet. Then it is skipped, and the showParty call
        // after the group loads fills it in.
        if (fragment != null && fragment.getView() != null) {
            fragment.setPartyInfo(party);
        }
    }

    /** Opens the editor of the kind of post the party takes; the post goes to the party. */
    public void joinParty(final FragmentActivity activity, DataGroup group, DataPartyInfo partyInfo) {
        // Made on the first call and kept. Its callback is set only then, so selected images are
        // always published with the activity of that first call.
        if (picker == null) {
            picker = new ImagePicker();
            picker.setCallback(new ImagePicker.ImagePickerCallback() {
                @Override
                public void onImageCaptured(Uri imageUri) {
                }

                @Override
                public void onImagesSelected(ArrayList<Image> imageList) {
                    ServiceHub.getInstance().getVideoModule().publishImages(activity, imageList);
                }

                @Override
                public void onClose() {
                }
            });
        }
        GroupPublishLauncher.showPartyPublish(activity, group, partyInfo, picker);
    }

    public void shareParty(int groupId) {
        GroupDetailsPresenter.shareGroup(getContext(), getUI(), groupId, 0, null, null);
    }

    /** Deletes a post; the list hears the result. */
    public void handleContentAction(final GroupContentActionListener trigger, String requestPage, final int actionType,
                                    long contentId, int itemType, final int position) {
        // Deletion has no sub-type, so the list hears 0 in its place.
        GroupApi.getInstance().deleteDynamic(requestPage, contentId, itemType, resultTo(trigger, actionType, 0, position));
    }

    /** Recommends (3), cancels the recommendation of (4) or removes (2) a post of the party. */
    public void handleContentChange(GroupContentActionListener trigger, int actionType, int subType, int groupId,
                                    long partyId, long contentId, int position) {
        GroupApi.getInstance().operatePartyContent(getUI().getPageName(), groupId, partyId, contentId, actionType,
                resultTo(trigger, actionType, subType, position));
    }

    /**
     * One callback for all post actions. Success passes actionType, subType and position to the
     * list. Failure passes the server's code, or 0 for an error that is not a ServerException.
     */
    private ResponseCallback<ResponseNoData> resultTo(final GroupContentActionListener trigger, final int actionType,
                                                      final int subType, final int position) {
        return new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (isActivityExist()) {
                    trigger.onActionResult(actionType, subType, position);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    trigger.onActionFailure(actionType, position,
                            error instanceof ServerException ? ((ServerException) error).getCode() : 0);
                }
            }
        };
    }
}

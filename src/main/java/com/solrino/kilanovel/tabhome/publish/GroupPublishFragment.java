/*
 * Backs a group publish dialog whose arguments, packed by newInstance, carry the group id and
 * several flags. initWidget reads the party flag to show or hide the create-party row and stores
 * the group id in a field. Tapping that row asks the party API whether a party may be created; on
 * completion it opens the party creation page for that group and dismisses the dialog. Every other
 * click goes to the base class.
 */
package com.solrino.kilanovel.tabhome.publish;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.activity.CreatePartyActivity;

/**
 * 社群弹窗
 */
public class GroupPublishFragment extends BasePublishFragment {

    public static final String EXTRA_IS_JOIN = "is_join";

    /**
     * 是否展示创建聊天入口
     */
    public static final String EXTRA_SHOW_CREATE_CHAT = "bundle_show_create_chat";

    /**
     * 是否展示创建派对入口
     */
    public static final String EXTRA_PARTY_SHOW = "party_show";

    /**
     * 群id
     */
    public static final String EXTRA_GROUP_ID = "group_id";

    private int groupId;

    /**
     * Packs every argument into a Bundle. initWidget calls getArguments() without a null check, so
     * the fragment has to be created here rather than with the bare constructor.
     */
    public static GroupPublishFragment newInstance(int groupId, boolean isJoin,
                                                   boolean showCreateChat, boolean partyShow) {

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_GROUP_ID, groupId);
        bundle.putBoolean(EXTRA_IS_JOIN, isJoin);
        bundle.putBoolean(EXTRA_SHOW_CREATE_CHAT, showCreateChat);
        bundle.putBoolean(EXTRA_PARTY_SHOW, partyShow);

        GroupPublishFragment fragment = new GroupPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_publish_group;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);

        // The click listener is only attached when the row is shown, so a hidden row can never
        // reach requestCreateParty.
        boolean partyShow = getArguments().getBoolean(EXTRA_PARTY_SHOW);
        View createPartyLayout = rootView.findViewById(R.id.create_party_layout);
        if (partyShow) {
            createPartyLayout.setVisibility(View.VISIBLE);
            createPartyLayout.setOnClickListener(this);
        } else {
            createPartyLayout.setVisibility(View.GONE);
        }

        // The id is kept in a field because the API call and the activity launch in
        // requestCreateParty both need it after initWidget has returned.
        groupId = getArguments().getInt(EXTRA_GROUP_ID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_party_layout:
                requestCreateParty();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * The base class calls this hook after a jump; this subclass answers by closing the dialog.
     */
    @Override
    protected void jumpSelectIsFinishCurrentPage() {
        dismiss();
    }

    /**
     * The activity is opened only from completed(). A failed check has an empty handler, so the
     * dialog just stays open.
     */
    private void requestCreateParty() {
        PartyApi.getInstance().checkCreateParty(getPageName(), groupId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void completed(ResponseNoData data) {
                // The dialog may have been closed while the check ran; a detached fragment has no
                // host to open the page from.
                if (getActivity() == null) {
                    return;
                }
                CreatePartyActivity.startNewParty(getActivity(), 20, groupId);
                dismiss();
            }
        });
    }
}

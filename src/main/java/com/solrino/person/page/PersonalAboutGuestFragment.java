/*
 * Shows another user's profile as a vertical stack of cards held in a single-item RecyclerView.
 * onCreateView reads the uid from the arguments and builds the card list in display order. When
 * the adapter creates its one holder, it makes the vertical container and adds each card's view to
 * it. A user passed to bindUser is handed on to every card, and resume and pause are forwarded to
 * each card.
 */
package com.solrino.person.page;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseViewHolder;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.person.card.ProfileDetailCard;
import com.solrino.person.card.ProfileInfoCard;
import com.solrino.person.card.SpacerCard;
import com.solrino.person.page.contract.PersonalView;

import java.util.ArrayList;
import java.util.List;

public class PersonalAboutGuestFragment extends BaseFragment implements PersonalView {
    public static final String TAG = "Android_PersonalAboutGuestFragment";
    
    private static final String LOG_TAG = "PersonalAboutGuestFragm";
    /**
     * The key under which newInstance stores the uid and readArguments reads it back.
     */
    private static final String ARGS_UID_KEY = "ARGS_UID";
    private LinearLayout contentLayout;
    /**
     * Stays 0 when the fragment has no arguments bundle.
     */
    private long uid;
    /**
     * The order of this list is the top-to-bottom order on screen; it is null until onCreateView
     * runs.
     */
    private List<BaseMvpPage> cards;

    /**
     * The uid goes into the arguments bundle so that it is still there when Android recreates the
     * fragment.
     */
    public static PersonalAboutGuestFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong(ARGS_UID_KEY, uid);
        PersonalAboutGuestFragment fragment = new PersonalAboutGuestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before loadCards, because the info, detail, works and likes cards are
        // built with the uid.
        readArguments();
        RecyclerView contentView = new RecyclerView(getContext());
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's single holder, and so renderCards, is created when the RecyclerView first
        // lays out, which comes after loadCards has filled the list.
        contentView.setAdapter(new CardsAdapter());
        cards = new ArrayList<>();
        loadCards();
        return contentView;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (null != args)
            uid = args.getLong(ARGS_UID_KEY);
    }

    private void loadCards() {
        // The cards need a BaseActivity; if the context is something else, or null, the list stays
        // empty and the page shows no cards.
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        // Clearing first keeps a repeated load from adding a second copy of each card.
        cards.clear();

        BaseActivity baseActivity = (BaseActivity) getContext();
        /*头部空白*/
        cards.add(new SpacerCard(baseActivity, 0, 12));
        /*个人基础信息*/
        cards.add(new ProfileInfoCard(baseActivity, uid));
        /*个人详情*/
        cards.add(new ProfileDetailCard(baseActivity,uid));
        /*最近作品*/
        BaseMvpPage<DataHomeUser> opusCard = ServerUrlConfig.getInstance().getCardProvider().createOpusCard(baseActivity, uid, getPageName());
        // The works and likes cards come from the card provider in ServerUrlConfig instead of
        // being built here, and are tagged with this page's name.
        cards.add(opusCard);
        /*最近喜欢*/
        BaseMvpPage<DataHomeUser> likeCard = ServerUrlConfig.getInstance().getCardProvider().createLikeCard(baseActivity,uid,getPageName());
        cards.add(likeCard);
    }

    private void renderCards() {
        // The container is emptied first so that rebuilding it does not stack a second set of card
        // views.
        contentLayout.removeAllViews();
        if (cards != null) {
            int size = cards.size();
            for (int i = 0; i < size; i++) {
                BaseMvpPage card = cards.get(i);
                // Cards with no view are skipped; each of the others is added with its own layout
                // params.
                if (card.getView() != null) {
                    contentLayout.addView(card.getView(), card.getLayoutParams());
                }
            }
        }
    }

    @Override
    public void bindUser(DataHomeUser user) {
        // cards is null until onCreateView runs, so data that arrives earlier is ignored.
        if (cards != null) {
            int size = cards.size();
            for (int i = 0; i < size; i++) {
                BaseMvpPage pageCard = cards.get(i);
                pageCard.bindData(user);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cards != null) {
            int size = cards.size();
            for (int i = 0; i < size; i++) {
                BaseMvpPage pageCard = cards.get(i);
                pageCard.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (cards != null) {
            int size = cards.size();
            for (int i = 0; i < size; i++) {
                BaseMvpPage pageCard = cards.get(i);
                pageCard.onPause();
            }
        }
    }

    @Override
    public String getCurrentPageId() {
        // A fixed id that names the visitor's view of a profile.
        return "profile_visit";
    }

    /**
     * Exposes exactly one item, a vertical container that holds every card, so the RecyclerView
     * never recycles card views between positions.
     */
    class CardsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindContainerHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createContainerHolder(parent, viewType);
        }

        public BaseViewHolder createContainerHolder(ViewGroup parent, int viewType) {
            // Each new holder replaces the contentLayout field, and renderCards then fills that
            // new container.
            contentLayout = new LinearLayout(getContext());
            contentLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            renderCards();
            return new BaseViewHolder(contentLayout);
        }

        public void bindContainerHolder(BaseViewHolder holder, int position) {
            // Nothing to bind, because the content is fully built when the holder is created.
            return;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}

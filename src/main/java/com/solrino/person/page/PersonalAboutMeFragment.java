/*
 * Shows the signed-in user's own profile as a vertical stack of cards in a single-item
 * RecyclerView, inside an MVP fragment driven by PersonalAboutMePresenter. The card list is built
 * when the view is created, and the adapter's one holder places every card view into a vertical
 * container. Presenter results arrive through bindUser, which goes to all cards, and through
 * bindHeaderUser, which goes to the header only. A completed sign-in asks the presenter to refresh
 * the user, and becoming visible refreshes the header.
 */
package com.solrino.person.page;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseViewHolder;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.person.card.ProfileActionCard;
import com.solrino.person.card.ProfileBannerCard;
import com.solrino.person.card.ProfileDetailCard;
import com.solrino.person.card.ProfileHeaderCard;
import com.solrino.person.card.ProfileInfoCard;
import com.solrino.person.card.ProfileLinkCard;
import com.solrino.person.card.ProfileTabsCard;
import com.solrino.person.card.SpacerCard;
import com.solrino.person.page.contract.PersonalPageListener;
import com.solrino.person.page.contract.PersonalView;
import com.solrino.person.page.presenter.PersonalAboutMePresenter;
import com.solrino.person.sign.SignHelper;

import java.util.ArrayList;

public class PersonalAboutMeFragment extends BaseMVPFragment implements PersonalView, PersonalPageListener, SignHelper.OnSignListener {
    public static final String TAG = "Android_PersonalAboutMeFragment";

    private LinearLayout contentLayout;
    /**
     * Kept apart from the list so that bindHeaderUser and the visibility hint can reach the header
     * directly; it is null until loadCards runs.
     */
    private ProfileHeaderCard headerCard;
    private ArrayList<BaseMvpPage> cards;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different presenter by overriding
        // that one method.
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView contentView = new RecyclerView(getContext());
        contentView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentView.setAdapter(new CardsAdapter());
        cards = new ArrayList<>();
        // The list is filled here, before the RecyclerView's first layout creates the holder that
        // renders it.
        loadCards();
        return contentView;
    }

    @Override
    protected BaseView getUI() {
        // The fragment itself is the view that the presenter reports to.
        return this;
    }

    /**
     * The returned type must stay a PersonalAboutMePresenter, because onSignStateChanged casts the
     * presenter to it.
     */
    protected PersonalAboutMePresenter newPresenter() {
        return new PersonalAboutMePresenter();
    }

    @Override
    public void bindUser(DataHomeUser user) {
        // Every card, the header included, is given the same user object.
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            BaseMvpPage pageCard = cards.get(i);
            pageCard.bindData(user);
        }
    }

    private void loadCards() {
        // Without a BaseActivity context, the list stays empty and nothing is rendered.
        if (!(getContext() instanceof BaseActivity)) {
            return;
        }
        cards.clear();

        // The info and detail cards read the uid from the user manager at the moment the cards are
        // built.
        BaseActivity baseActivity = (BaseActivity) getContext();
        /*头部信息*/
        headerCard = new ProfileHeaderCard(baseActivity);
        // The header is added first, so it sits at the top of the stack.
        cards.add(headerCard);
        /*分割线*/
        cards.add(new SpacerCard(baseActivity, 0, 4));
        /*loading*/
        cards.add(new ProfileTabsCard(baseActivity, getPageName()));
        /*关注信息卡片*/
        cards.add(new ProfileLinkCard(baseActivity));
        /*个人基础信息*/
        cards.add(new ProfileInfoCard(baseActivity, ServerUrlConfig.getInstance().getUserManager().getUid()));
        /*个人详情*/
        cards.add(new ProfileDetailCard(baseActivity, ServerUrlConfig.getInstance().getUserManager().getUid()));
        /*分割线*/
        cards.add(new SpacerCard(baseActivity, 0, 14));
        /*banner*/
        cards.add(new ProfileBannerCard(baseActivity));
        /*交互内容大集合卡片*/
        cards.add(new ProfileActionCard(baseActivity, this));
    }

    private void renderCards() {
        // The container is emptied first so that rebuilding it does not add each card view twice.
        contentLayout.removeAllViews();
        int size = cards.size();
        for (int i = 0; i < size; i++) {
            BaseMvpPage card = cards.get(i);
            // Null cards and cards without a view are skipped.
            if (card != null && card.getView() != null) {
                contentLayout.addView(card.getView(), card.getLayoutParams());
            }
        }
    }

    /*签到callback*/
    @Override
    public void onSignStateChanged(boolean isSigned) {
        // Only a change to signed-in triggers a refresh; a false value does nothing.
        if (isSigned) {
            ((PersonalAboutMePresenter) getPresenter()).refreshUserInfo();
        }
    }

    /*可见时刷新头部*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // headerCard is null before the view is created, so an earlier visibility hint only
        // reaches super.
        if (isVisibleToUser && headerCard != null) {
            headerCard.refresh();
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
    public void bindHeaderUser(DataHomeUser user) {
        // Only the header receives this user; the other cards are left unchanged.
        if (headerCard != null) {
            headerCard.bindData(user);
        }
    }

    @Override
    public String getCurrentPageId() {
        // A fixed id that names the owner's own profile page.
        return "profile_host";
    }

    /**
     * Has exactly one item, the container that holds every card in list order.
     */
    class CardsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindContentHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createContentHolder(parent, viewType);
        }

        public BaseViewHolder createContentHolder(ViewGroup parent, int viewType) {
            // Each new holder replaces the contentLayout field, and renderCards fills that new
            // container.
            contentLayout = new LinearLayout(getContext());
            contentLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            renderCards();
            return new BaseViewHolder(contentLayout);
        }

        public void bindContentHolder(BaseViewHolder holder, int position) {
            // Nothing to bind, because the content is built when the holder is created.
            return;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

}

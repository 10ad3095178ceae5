/*
 * Tracks who fills the places in a photo template and, once they are exactly filled, fetches the
 * model protocols and starts the photo activity. The template gives two places for type 31 and one
 * otherwise; the user's flag and the picked fans share them. Every change runs updateComplete, so
 * the complete button is on only when the count matches. Fans come from the follower list 20 at a
 * time, and picks are matched by uid so they survive a reload.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataPhotoTemplate;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.contract.PhotoGroupPresenterView;
import com.solrino.kilanovel.tabme.makeface.photo.PhotoActivityDelegate;
import com.solrino.kilanovel.tabme.makeface.photo.PhotoParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Who goes into a photo: the template has a place for one (a single photo) or two (a double);
 * the user is in it to start with, and fans fill the other places. Completing composes the photo
 * with the models of those picked.
 */
public class PhotoGroupPresenter extends BasePresenter<PhotoGroupView> implements PhotoGroupPresenterView {

    private static final int PAGE_SIZE = 20;
    private static final int TYPE_DOUBLE = 31;

    private DataSingleVirtualModel myModel;
    private DataPhotoTemplate template;
    /**
     * The user takes a place from the start, so a single template begins full and a double one
     * needs one fan.
     */
    private boolean meSelected = true;
    private final List<DataFansBean> fans = new ArrayList<>();
    /**
     * Fans in the order picked; their protocols follow the user's in this order when composing.
     */
    private final List<DataFansBean> selected = new ArrayList<>();
    /**
     * Last page that came back with data; loadMore asks for the next one, so after a failed or
     * empty reply the same page is asked for again.
     */
    private int pageNo;
    /**
     * Set while complete is fetching models, so a second tap does nothing until that run ends in a
     * start, a toast or a failure.
     */
    private boolean composing;

    public void init(Bundle data) {
        if (data != null) {
            myModel = (DataSingleVirtualModel) data.getSerializable(PhotoGroupActivity.EXTRA_MODEL);
            template = (DataPhotoTemplate) data.getSerializable(PhotoGroupActivity.EXTRA_TEMPLATE);
        }
        getUI().showTemplate(template, getPlaces());
        getUI().setSelectMeChecked(meSelected);
        updateComplete();
    }

    private int getPlaces() {
        return template != null && template.getResourceFileType() == TYPE_DOUBLE ? 2 : 1;
    }

    private int getTaken() {
        return selected.size() + (meSelected ? 1 : 0);
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadMore() {
        loadPage(pageNo + 1);
    }

    private void loadPage(final int page) {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        NetworkManager.getInstance().queryFollowers(uid, page, PAGE_SIZE, getUI().getPageName(),
                new ResponseCallback<ResponseFansList>() {
                    @Override
                    public void completed(ResponseFansList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().finishLoading();
                        // A reply with no list still ends the loading indicator but leaves the
                        // fans, the page number and the load-more state untouched.
                        List<DataFansBean> list = response == null || response.getData() == null ? null
                                : response.getData().getListData();
                        if (list == null) {
                            return;
                        }
                        pageNo = page;
                        if (page == 1) {
                            fans.clear();
                        }
                        fans.addAll(list);
                        // A full page of 20 means more may follow; a short one turns load more
                        // off.
                        getUI().setLoadMoreEnabled(list.size() >= PAGE_SIZE);
                        getUI().showFans(new ArrayList<>(fans));
                        // The view's list is rebuilt, so ticks are set again for every loaded fan
                        // still in selected, found by uid.
                        for (int i = 0; i < fans.size(); i++) {
                            if (indexOf(selected, fans.get(i)) >= 0) {
                                getUI().setPartnerChecked(i, true);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().finishLoading();
                            // The empty state shows only when no fans were loaded earlier.
                            getUI().showEmptyState(fans.isEmpty());
                        }
                    }
                });
    }

    @Override
    public void onPartnerClick(int position) {
        if (position < 0 || position >= fans.size()) {
            return;
        }
        DataFansBean fan = fans.get(position);
        int index = indexOf(selected, fan);
        if (index >= 0) {
            selected.remove(index);
            getUI().setPartnerChecked(position, false);
        } else if (getTaken() < getPlaces()) {
            selected.add(fan);
            getUI().setPartnerChecked(position, true);
        } else {
            getUI().showToast(R.string.photo_group_full);
            return;
        }
        getUI().showSelectedPartners(new ArrayList<>(selected));
        updateComplete();
    }

    public void toggleSelectMe() {
        // Unticking the user is always allowed; ticking again needs a free place, so on a single
        // template with a fan picked it is refused.
        if (!meSelected && getTaken() >= getPlaces()) {
            getUI().showToast(R.string.photo_group_full);
            return;
        }
        meSelected = !meSelected;
        getUI().setSelectMeChecked(meSelected);
        updateComplete();
    }

    public void removeSelectedPartner(DataFansBean fan) {
        int index = indexOf(selected, fan);
        if (index < 0) {
            return;
        }
        selected.remove(index);
        int position = indexOf(fans, fan);
        if (position >= 0) {
            getUI().setPartnerChecked(position, false);
        }
        getUI().showSelectedPartners(new ArrayList<>(selected));
        updateComplete();
    }

    private void updateComplete() {
        getUI().setCompleteEnabled(getTaken() == getPlaces());
    }

    /** Fetches the models of the fans picked, then composes the photo. */
    public void complete() {
        // Repeats the complete button's checks, so a call while it is disabled, or during a run,
        // does nothing.
        if (composing || template == null || getTaken() != getPlaces()) {
            return;
        }
        composing = true;
        final List<String> protocols = new ArrayList<>();
        // The user's protocol, when the user is in and has a model, goes first and so becomes the
        // first model handed to the photo.
        if (meSelected && myModel != null) {
            protocols.add(myModel.getProtocol());
        }
        fetchModels(new ArrayList<>(selected), protocols);
    }

    /**
     * Fetches one fan's model per call and recurses from the reply, so requests run one after
     * another and protocols keep the picking order. A fan without a model, or a failed request,
     * ends the whole run with a toast and clears composing.
     */
    private void fetchModels(final List<DataFansBean> left, final List<String> protocols) {
        if (left.isEmpty()) {
            composing = false;
            // Once all models are fetched, the first protocol must be present; the second becomes
            // an empty string when there is one model, e.g. a single template holding just the
            // user.
            if (protocols.isEmpty() || TextUtils.isEmpty(protocols.get(0))) {
                getUI().showToast(R.string.photo_compose_failed);
                return;
            }
            PhotoActivityDelegate.start(getContext(), new PhotoParams(String.valueOf(template.getResId()),
                    protocols.get(0), protocols.size() > 1 ? protocols.get(1) : ""));
            return;
        }
        DataFansBean fan = left.remove(0);
        NetworkManager.getInstance().getCurrentKFace(getUI().getPageName(), fan.getUser().getUid(),
                new ResponseCallback<ResponseSingleVirtualModel>() {
                    @Override
                    public void completed(ResponseSingleVirtualModel response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataSingleVirtualModel model = response == null ? null : response.getData();
                        if (model == null || TextUtils.isEmpty(model.getProtocol())) {
                            composing = false;
                            getUI().showToast(R.string.photo_group_no_model);
                            return;
                        }
                        protocols.add(model.getProtocol());
                        fetchModels(left, protocols);
                    }

                    @Override
                    public void failure(Throwable error) {
                        composing = false;
                        if (isActivityExist()) {
                            getUI().showToast(R.string.photo_compose_failed);
                        }
                    }
                });
    }

    /**
     * Matches by uid rather than by object, since the fans list is rebuilt on each load; an entry
     * or fan with no user never matches.
     */
    private static int indexOf(List<DataFansBean> list, DataFansBean fan) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUser() != null && fan.getUser() != null
                    && list.get(i).getUser().getUid() == fan.getUser().getUid()) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Loads a room's questions page by page for a QuestionListView and handles asking, deleting and
 * the lowest question price. parseArguments has to run first, since it fills the room id, uid and
 * price that every request and askQuestion use. refresh goes back to page 1 and loadQuestions
 * fetches the current page for the selected tab. Each reply appends to the one questions list,
 * which is handed to the view after success and after network failure. The selected tab is static,
 * so all instances share it and it persists until resetTab is called.
 */
package com.solrino.room.question;

import android.os.Bundle;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionListPresenter extends BasePresenter<QuestionListView> {

    private long roomId;
    /**
     * Replaced by parseArguments; 4 holds only until then.
     */
    private int roomStatus = 4;
    private String nickName;
    private String roomTitle;
    private long uid;
    private boolean userForbidden;
    /**
     * Next page to request. It starts at 1 and advances only when a page returns items.
     */
    private int pageIndex = 1;
    /**
     * Fixed list type sent with every list request.
     */
    private int listType = 2;
    /**
     * Floor price passed to question creation; it comes from the arguments, from loadLowestPrice
     * or from setLowestPrice.
     */
    private long lowestPrice;
    /**
     * Questions of all loaded pages in order; the same instance is passed to the view on each
     * update.
     */
    private List<DataQuestionBean> questions = new ArrayList<DataQuestionBean>();

    public static final int TAB_ALL = 1;
    public static final int TAB_ANSWERED = 2;
    public static final int TAB_UNANSWERED = 3;
    public static final int PAGE_SIZE = 20;

    /**
     * Static, so the choice is shared across presenter instances and kept between screens.
     */
    private static int selectedTab = TAB_ALL;

    public static void resetTab() {
        selectedTab = TAB_ALL;
    }

    public int getTab() {
        return selectedTab;
    }

    /**
     * Records the tab and asks the view to update its title without reloading; switchTab reloads
     * but does not update the title. getUI must be non-null here.
     */
    public void updateTab(int tab) {
        selectedTab = tab;
        getUI().updateQuestionTitle();
    }

    /**
     * Missing keys give the Bundle defaults of 0, null or false. A host with unanswered questions
     * opens on the unanswered tab, which already calls into the view, so the view must be attached
     * first.
     */
    public void parseArguments(Bundle bundle) {
        roomId = bundle.getLong("roomId");
        roomStatus = bundle.getInt("roomStatus");
        uid = bundle.getLong("uid");
        roomTitle = bundle.getString("roomTitle");
        nickName = bundle.getString("nickName");
        lowestPrice = bundle.getLong("room_lowest_price");
        userForbidden = bundle.getBoolean("user_be_forbided_comment");
        boolean isLive = bundle.getBoolean("isHost");
        int unAnsweredNum = bundle.getInt("room_unanswer_question_num");
        if (unAnsweredNum > 0 && isLive) {
            updateTab(TAB_UNANSWERED);
        }
    }

    public void askQuestion() {

        // A user barred from commenting gets a toast, and no question screen is opened.
        if (userForbidden) {
            if (getUI() != null) {
                getUI().showToast(R.string.user_be_forbided_ask_question);
            }
            return;
        }
        ArrayList<Integer> giftPriceList = new ArrayList<>();
        // Collects the gold prices of the first 20 loaded questions at most, in list order: 35
        // loaded gives 20 prices, 7 gives 7 and none gives an empty list.
        int giftQuestionCount = 20;
        int size = questions.size();
        if (size <= 20) {
            giftQuestionCount = questions.size();
        }
        for (int index = 0; index < giftQuestionCount; index++) {
            giftPriceList.add((int) questions.get(index).getGoldPrice());
        }
        CreateNewQuestionActivity.start(getContext(), roomId, roomStatus, roomTitle, uid, nickName, lowestPrice, giftPriceList);
        StatisticsUtils.onEvent(getContext(), "click_liveroom_audience_question");
    }

    public void switchTab(int tab) {
        selectedTab = tab;
        refresh();
    }

    /**
     * Load-more is turned back on because an empty page may have turned it off before.
     */
    public void refresh() {
        pageIndex = 1;
        getUI().setLoadMoreEnable(true);
        loadQuestions();
    }

    /**
     * Requests page pageIndex of PAGE_SIZE items for the selected tab; the reply decides whether
     * pages are replaced or appended.
     */
    public void loadQuestions() {
        NetworkManager.getInstance().fetchQuestionList(listType, roomId, selectedTab,
                pageIndex, PAGE_SIZE, "Android_QuestionListFragment", new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {
                        // On network failure the indicators stop and the current list is shown
                        // again unchanged.
                        if (getUI() != null && ! getUI().isDestoryed()) {
                            getUI().finishRefreshAndLoad();
                            getUI().showList(questions);
                        }
                    }

                    @Override
                    public void completed(Object t) {
                        handleQuestionList((ResponseQuestionList) t);
                    }

                    public void handleQuestionList(ResponseQuestionList responseQuestionList) {
                        if (responseQuestionList != null && responseQuestionList.isSuccess()) {
                            // The view may have closed while the request ran, so nothing is
                            // touched after that.
                            if (getUI() == null || getUI().isDestoryed()) {
                                return;
                            }
                            DataQuestionList data = responseQuestionList.getData();
                            List<DataQuestionBean> questionList = null;
                            if (data != null) {
                                questionList = data.getData();
                            }
                            getUI().finishRefreshAndLoad();
                            if (questionList != null) {
                                // Page 1 replaces the accumulated list and updates the total, so a
                                // refresh does not append to old items.
                                if (pageIndex == 1) {
                                    questions.clear();
                                    getUI().showQuestionTotal(data);
                                }
                                // An empty page ends loading more and leaves pageIndex where it
                                // is. For example, after refresh page 1 returns 20 items, so
                                // pageIndex becomes 2; if page 2 returns none, load-more is
                                // disabled and pageIndex stays 2. A short page still advances the
                                // index.
                                if (questionList.size() == 0) {
                                    getUI().setLoadMoreEnable(false);
                                } else {
                                    pageIndex++;
                                }
                                questions.addAll(questionList);
                            }
                            getUI().showList(questions);
                        } else if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().finishRefreshAndLoad();
                        }
                    }
                });
    }

    /**
     * Sends the delete for the question's id; neither reply handler changes the loaded list or the
     * view.
     */
    public void deleteQuestion(DataQuestionBean questionBean) {
        NetworkManager.getInstance().deleteQuestion(questionBean.getQuestionId(), "Android_QuestionListFragment",
                new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void completed(Object t) {
                        handleDeleteResult((ResponseNoData) t);
                    }

                    public void handleDeleteResult(ResponseNoData responseNoData) {
                    }
                });
    }

    /**
     * On a reply with data, the floor price is shown and stored so askQuestion passes it on.
     * Failures change nothing.
     */
    public void loadLowestPrice() {
        NetworkManager.getInstance().fetchLowestPrice(roomId, "Android_QuestionListFragment", new ResponseCallback() {

            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void completed(Object t) {
                handleLowestPrice((ResponseLowestPrice) t);
            }

            public void handleLowestPrice(ResponseLowestPrice responseLowestPrice) {
                if (responseLowestPrice != null && responseLowestPrice.getData() != null) {
                    getUI().updateLowestPrice(responseLowestPrice.getData()
                            .getQuestionFloorGoldPrice());
                    lowestPrice = responseLowestPrice.getData().getQuestionFloorGoldPrice();
                }
            }
        });
    }

    public void modifyPrice() {

        // The custom price must lie in 0 to 1000000 inclusive, so -5 or 1000001 shows the range
        // toast. It must then pass DensityUtils.isValidPrice. Only then is the request sent.
        int price = getUI().getCustomPrice();
        if (price < 0 || price > 1000000) {
            getUI().showToast(R.string.create_live_money_range);
            return;
        }

        if (!DensityUtils.isValidPrice(price)) {
            ToastUtils.show(getString(R.string.price_compatiable));
            return;
        }

        NetworkManager.getInstance().modifyLowestPrice(roomId, price, "Android_QuestionListFragment",
                new ResponseCallback() {
                    @Override
                    public void failure(Throwable e) {

                    }

                    @Override
                    public void completed(Object t) {
                        handleModifyResult((ResponseLowestPrice) t);
                    }

                    public void handleModifyResult(ResponseLowestPrice responseLowestPrice) {

                        // On success the view confirms the price returned by the server. The
                        // lowestPrice field is not written here; setLowestPrice sets it.
                        if (responseLowestPrice != null && responseLowestPrice.getData() != null) {
                            getUI().showToast(R.string.modify_success);
                            getUI().confirmLowestPrice(responseLowestPrice.getData()
                                    .getQuestionFloorGoldPrice());
                            StatisticsUtils.onEvent(AppContextHolder.getInstance()
                                    .getContext(), "click_liveroom_anchor_question_setprice_success");
                        }
                    }
                });

    }

    public void setLowestPrice(long price) {
        lowestPrice = price;
    }
}

/*
 * Shows a room's question list in a dialog fragment, with a host mode and a viewer mode chosen
 * from the arguments. The presenter owns the data and the current tab, and calls back through the
 * QuestionListView methods to fill the list, the total line and the lowest price, and to stop the
 * swipe layout's indicators. Setting the layout refreshing runs onRefresh, which asks the
 * presenter to reload; this happens at start, on a tab change and after a paid-question event.
 * Hosts set a lowest price in a bottom dialog and answer questions through the callback, while
 * viewers ask through the presenter. Bus events are received between onCreate and onDestroy.
 */
package com.solrino.room.question;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.event.QuestionMoneyUpdateEvent;
import com.solrino.base.event.QuestionPaySuccessEvent;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.room.R;
import com.solrino.room.guide.BackPackGuideManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import swipetoloadlayout.SwipeToLoadLayout;

public class QuestionListFragment extends BaseMVPDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, QuestionListView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String TAG = "Android_QuestionListFragment";

    /**
     * Read from the arguments in onCreate; it picks the host texts, the adapter mode and what the
     * ask button and item taps do.
     */
    private boolean isHost;
    private QuestionAdapter adapter;
    private ListView listView;
    private TextView askQuestionView;
    private ImageView emptyIcon;
    private TextView emptyTextView;


    private SwipeToLoadLayout swipeToLoadLayout;

    private TextView questionTotalView;
    private TextView questionTotalHongdouView;

    private View emptyArrowView;

    /**
     * Gates answering in onItemClick: false by default, so host taps only get a toast until
     * setCanAnswer(true) is called.
     */
    private boolean canAnswer = false;

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_STATUS = "roomStatus";
    public static final String KEY_ROOM_TITLE = "roomTitle";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_UID = "uid";
    public static final String KEY_IS_HOST = "isHost";
    public static final String KEY_QUESTION_LIST = "question_list";
    public static final String KEY_ROOM_LOWEST_PRICE = "room_lowest_price";
    public static final String KEY_ROOM_UNANSWER_QUESTION_NUM = "room_unanswer_question_num";
    public static final String KEY_USER_BE_FORBIDED_COMMENT = "user_be_forbided_comment";


    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a host that may answer hands the tapped question to the callback and closes the
        // dialog; a host that may not gets a toast, and viewer taps do nothing.
        if (isHost && canAnswer) {
            DataQuestionBean bean = adapter.getItem(position);
            callback.onAnswerQuestion(bean);

            // A question whose status is 1 is also removed through the presenter after it has been
            // passed to the callback; other statuses stay in the list.
            if(bean != null && bean.getStatus() == 1) {
                ((QuestionListPresenter) getPresenter()).deleteQuestion(bean);
            }
            StatisticsUtils.onEvent(getContext(), "click_liveroom_anchor_answer");

            dismiss();
        } else if (isHost && !canAnswer) {
            showToast(R.string.answer_question_time);
        }
    }

    public QuestionListener getCallback() {
        return callback;
    }

    public void setCallback(QuestionListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the question a host picks to answer; onItemClick calls it without a null check, so
     * it must be set before a host answers.
     */
    private QuestionListener callback;

    /**
     * Created with the lowest-price dialog in showLowestPriceDialog, so it stays null until that
     * dialog is first shown.
     */
    private EditText customPriceEdit;

    /**
     * Tab values used by the presenter's getTab and switchTab; the title, the empty text and the
     * sort popup switch on them, and any other value leaves those texts unchanged.
     */
    public static final int SORT_TAG_ALL_QUESTION = 1;
    public static final int SORT_TAG_ANSWERED = 2;
    public static final int SORT_TAG_UNANSWERED = 3;

    /**
     * Room's question floor price: seeded from the arguments, then replaced by presenter updates,
     * a confirmed dialog price or a money update event; zero or less is shown as 0.
     */
    private long lowestPrice;
    /**
     * Built lazily on the first host tap and reused on later opens.
     */
    private BottomSheetDialog lowestPriceDialog;
    private TextView askQuestionTitleHost;
    /**
     * Replaced by a new popup on each showSortPopup; the tab options inside it dismiss it.
     */
    private PopupWindow popupWindow;
    private View askQuestionTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding these keys.
        isHost = getArguments().getBoolean(KEY_IS_HOST);
        lowestPrice = getArguments().getLong(KEY_ROOM_LOWEST_PRICE);

        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers run
        // only during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_list, null);

        // Views must be bound first, because loadQuestions touches the title views that initViews
        // looks up.
        initViews(rootView);
        loadQuestions();
        return rootView;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showEmptyView() {

    }

    private void loadQuestions() {
        ((QuestionListPresenter) getPresenter()).parseArguments(getArguments());
        ((QuestionListPresenter) getPresenter()).loadLowestPrice();
        // Hosts see the sortable title instead of the plain ask title.
        if (isHost) {
            askQuestionTitleHost.setVisibility(View.VISIBLE);
            askQuestionTitleView.setVisibility(View.GONE);
        }
        // The guide's tip flag is held true while this list is open and set back to false in
        // onDestroy.
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setTipShown(true);
        }
    }

    protected QuestionListPresenter newPresenter() {
        return new QuestionListPresenter();
    }

    private void initViews(View rootView) {
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyArrowView = rootView.findViewById(R.id.empty_view_arrow_middle);
        emptyIcon = rootView.findViewById(R.id.empty_icon);
        emptyTextView = rootView.findViewById(R.id.empty_tv);

        emptyIcon.setImageResource(R.drawable.icon_empty_questions);

        askQuestionView = (TextView) rootView.findViewById(R.id.ask_question);
        questionTotalView = (TextView) rootView.findViewById(R.id.question_total);
        questionTotalHongdouView = (TextView) rootView.findViewById(R.id.question_total_hongdou);
        // For hosts the ask button shows the lowest-price description; a price of zero or less is
        // formatted as 0, so a price of -5 reads as 0.
        if (isHost) {
            int dp13 = DensityUtils.dip2px(getContext(), 13f);
            String askQuestionStr = getString(R.string.set_lowest_price_des);
            String des = String.format(askQuestionStr, NumberFormatUtils.formatNumber(lowestPrice <= 0 ? 0 : lowestPrice));

            if (!FeatureFlags.showPriceIcon) {
                askQuestionView.setText(des);
            } else {
                // With the price icon enabled, the text gets an image span; updateLowestPrice and
                // confirmLowestPrice build the same span.
                SpannableString ss = SpanUtils.createImageSpan(des, R.drawable.icon_price_white_bean, 12, 13, 0, 0, dp13, dp13);
                askQuestionView.setText(ss);
            }
        } else {
            // Viewers get the ask prompt as both the empty text and the button label.
            emptyTextView.setText(R.string.to_ask_question);
            askQuestionView.setText(getString(R.string.ask_question));
        }

        // Both gestures start enabled; setLoadMoreEnable and setRefreshEnable change them later.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(true);

        askQuestionView.setOnClickListener(this);

        askQuestionTitleView = rootView.findViewById(R.id.ask_question_title);
        askQuestionTitleHost = (TextView) rootView.findViewById(R.id.ask_question_title_host);
        askQuestionTitleHost.setOnClickListener(this);

        // setRefreshing is posted rather than called directly, so the refresh starts after layout.
        // Through the listener it triggers the first onRefresh() refresh.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);

            }
        });

        // This reads the presenter's tab before loadQuestions has passed it the arguments.
        updateQuestionTitle();
    }

    @Override
    public void updateQuestionTitle() {
        // Maps the presenter tab to the host title; the presenter can also trigger this through
        // QuestionListView.
        switch (((QuestionListPresenter) getPresenter()).getTab()) {
            case SORT_TAG_ALL_QUESTION:
                askQuestionTitleHost.setText(R.string.all_question);
                break;
            case SORT_TAG_ANSWERED:
                askQuestionTitleHost.setText(R.string.answered_title);
                break;
            case SORT_TAG_UNANSWERED:
                askQuestionTitleHost.setText(R.string.unanswered_title);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the guide tip flag set in loadQuestions.
        if (BackPackGuideManager.getInstance().isGuideShow()) {
            BackPackGuideManager.getInstance().setTipShown(false);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        ((QuestionListPresenter) getPresenter()).loadQuestions();
    }

    @Override
    public void onRefresh() {
        ((QuestionListPresenter) getPresenter()).refresh();

    }

    @Override
    public void showList(final List<DataQuestionBean> list) {
        // Results can arrive after the fragment is detached; they are then dropped.
        if (!isAdded())
            return;
        // The adapter is created on the first result and reused; item taps are wired only then.
        if (adapter == null) {
            adapter = new QuestionAdapter(getContext(), isHost);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        adapter.setData(list);

        // An empty list hides the list at once, but the empty arrow appears 200 ms later. The
        // delayed step re-checks isAdded and picks its text by the tab current at that moment; for
        // all questions, hosts and viewers get different texts.
        if (list.size() == 0) {
            emptyArrowView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        switch (((QuestionListPresenter) getPresenter()).getTab()) {
                            case SORT_TAG_ALL_QUESTION:
                                if (isHost) {
                                    emptyTextView.setText(R.string.no_question);
                                } else {
                                    emptyTextView.setText(R.string.to_ask_question);
                                }
                                break;
                            case SORT_TAG_ANSWERED:
                                emptyTextView.setText(R.string.no_answered_question);
                                break;
                            case SORT_TAG_UNANSWERED:
                                emptyTextView.setText(R.string.no_unanswered_question);
                                break;
                        }
                        emptyArrowView.setVisibility(View.VISIBLE);
                    }

                }
            }, 200);

            listView.setVisibility(View.GONE);
        } else {
            // A non-empty list hides the empty arrow and shows the list.
            emptyArrowView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void finishRefreshAndLoad() {
        // Can be called before initViews has bound the layout, in which case it does nothing. Each
        // indicator is switched off only if it is on.
        if (swipeToLoadLayout == null) {
            return;
        }

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    public void setLoadMoreEnable(boolean canLoad) {
        // Unlike finishRefreshAndLoad, these two assume the layout is already bound.
        swipeToLoadLayout.setLoadMoreEnabled(canLoad);
    }

    @Override
    public void setRefreshEnable(boolean canRefresh) {
        swipeToLoadLayout.setRefreshEnabled(canRefresh);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Host taps on the ask button open the lowest-price dialog and log an event; viewer taps
        // go to the presenter to ask.
        if (viewId == R.id.ask_question) {
            if (isHost) {
                showLowestPriceDialog();
                StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_liveroom_anchor_question_setprice");
            } else {
                ((QuestionListPresenter) getPresenter()).askQuestion();
            }

        } else if (viewId == R.id.ask_question_title_host) {
            // Opens the tab popup under the title; its three options are handled below.
            showSortPopup(v);

        } else if (viewId == R.id.answered) {
            ((QuestionListPresenter) getPresenter()).switchTab(SORT_TAG_ANSWERED);
            // Switching tabs sets the layout refreshing, which fires onRefresh() to reload the list under
            // the new tab. popupWindow is non-null here, because these ids exist only in the
            // popup.
            swipeToLoadLayout.setRefreshing(true);
            askQuestionTitleHost.setText(R.string.answered_title);
            popupWindow.dismiss();

        } else if (viewId == R.id.unanswered) {
            ((QuestionListPresenter) getPresenter()).switchTab(SORT_TAG_UNANSWERED);
            swipeToLoadLayout.setRefreshing(true);
            askQuestionTitleHost.setText(R.string.unanswered_title);
            popupWindow.dismiss();

        } else if (viewId == R.id.all_question) {
            ((QuestionListPresenter) getPresenter()).switchTab(SORT_TAG_ALL_QUESTION);
            swipeToLoadLayout.setRefreshing(true);
            askQuestionTitleHost.setText(R.string.all_question);
            popupWindow.dismiss();

        } else if (viewId == R.id.dialog_lowest_price_picker_close) {
            // The close and confirm ids exist only in the lowest-price dialog, so
            // lowestPriceDialog is set when they arrive.
            if (lowestPriceDialog.isShowing()) {
                lowestPriceDialog.dismiss();
            }

        } else if (viewId == R.id.live_lowest_price_common_confirm) {
            ((QuestionListPresenter) getPresenter()).modifyPrice();

        }
    }

    private void showLowestPriceDialog() {
        // The dialog and its views are built once; later calls only refill the price and show it
        // again.
        if (lowestPriceDialog == null) {
            lowestPriceDialog = new BottomSheetDialog(getContext());
            applyBottomDialogStyle(lowestPriceDialog);

            View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lowest_price, null);

            customPriceEdit = (EditText) viewContent.findViewById(R.id.live_lowest_price_custom_price);
            viewContent.findViewById(R.id.dialog_lowest_price_picker_close).setOnClickListener(this);
            viewContent.findViewById(R.id.live_lowest_price_common_confirm).setOnClickListener(this);
            TextView exchangeView = viewContent.findViewById(R.id.exchange_rate_tv);

            // The exchange-rate line is filled even when the flag hides it; Locale.CHINA fixes the
            // number format.
            exchangeView.setVisibility(FeatureFlags.showExchangeRate ? View.VISIBLE : View.GONE);
            int exchangeRate = ServiceHub.getInstance().getAccountService().getExchangeRate();
            String exchange = String.format(Locale.CHINA, getString(R.string.create_live_price_exchange),
                    exchangeRate);
            exchangeView.setText(exchange);

            customPriceEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Caps the entered price at 1000000: typing 1000001 replaces the text with
                        // 1000000 and moves the cursor to the end. The setText call re-enters this
                        // watcher, but 1000000 is not above the cap, so it stops there. Empty or
                        // non-numeric text throws, is caught and is left as typed.
                        int total = Integer.parseInt(customPriceEdit.getText().toString().trim());
                        if (total > 1000000) {
                            customPriceEdit.setText("1000000");
                            customPriceEdit.setSelection(customPriceEdit.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });

            lowestPriceDialog.setCanceledOnTouchOutside(true);
            lowestPriceDialog.setContentLayout(viewContent);
        }
        // A positive price is pre-filled with the cursor at its end each time the dialog opens;
        // otherwise the field keeps whatever it held.
        if (lowestPrice > 0) {
            customPriceEdit.setText(lowestPrice + "");
            customPriceEdit.setSelection(customPriceEdit.getText().length());
        }
        customPriceEdit.requestFocus();
        lowestPriceDialog.show();
        // The keyboard is toggled after a delay, once the dialog is up; see showKeyboard.
        showKeyboard();

    }


    /**
     * Pins the dialog window to the bottom edge with a y offset of the full screen height and the
     * menu animation; nothing changes if the dialog has no window.
     */
    private void applyBottomDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
            params.y = dm.heightPixels;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void showQuestionTotal(DataQuestionList list) {
        if (!isAdded()) {
            return;
        }
        // The total is wrapped in a font tag and rendered with Html.fromHtml, so 3 shows as a
        // coloured 3 inside the text. A positive total also shows the summed gold price, floored
        // at 0, and a total of zero hides that view.
        int total = list.getDataTotal();
        String value;
        if (total > 0) {
            value = String.format(getString(R.string.question_total_des), "<font color='#FF8383'>" + total + "</font>");
            questionTotalHongdouView.setVisibility(View.VISIBLE);
            questionTotalHongdouView.setText(NumberFormatUtils.formatNumber((list.getQuestionTotalGoldPrice() > 0 ? list.getQuestionTotalGoldPrice() : 0)));
        } else {
            value = String.format(getString(R.string.question_no_total_des), "<font color='#FF8383'>" + total + "</font>");

            questionTotalHongdouView.setVisibility(View.GONE);
        }


        questionTotalView.setText(Html.fromHtml(value));
    }

    @Override
    public int getCustomPrice() {
        // Reads the dialog's field, and empty or non-numeric text yields 0; customPriceEdit exists
        // only after showLowestPriceDialog has run.
        int customPrice = 0;
        try {
            customPrice = Integer.parseInt(customPriceEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return customPrice;
    }

    @Override
    public void updateLowestPrice(long price) {
        // Drops updates once the fragment is detached or has no activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Only hosts show the price, and only a changed price rebuilds the text; unlike initViews,
        // this always uses the icon span.
        if (isHost) {
            if (lowestPrice != price) {
                lowestPrice = price;

                askQuestionView.setVisibility(View.VISIBLE);
                String askQuestionStr = getString(R.string.set_lowest_price_des);
                String des = String.format(askQuestionStr, NumberFormatUtils.formatNumber(lowestPrice <= 0 ? 0 : lowestPrice));
                int dp13 = DensityUtils.dip2px(getContext(), 13f);
                SpannableString ss = SpanUtils.createImageSpan(des, R.drawable.icon_price_white_bean, 12, 13, 0, 0, dp13, dp13);
                askQuestionView.setText(ss);
            }
        }
    }

    @Override
    public void confirmLowestPrice(long lowestPrice) {
        // The confirmed price is applied only while the dialog is still open; if it was closed
        // first, the field and the label keep the old price.
        if (lowestPriceDialog.isShowing()) {
            lowestPriceDialog.dismiss();
            this.lowestPrice = lowestPrice;
            askQuestionView.setVisibility(View.VISIBLE);
            String askQuestionStr = getString(R.string.set_lowest_price_des);
            String des = String.format(askQuestionStr, NumberFormatUtils.formatNumber(this.lowestPrice <= 0 ? 0 : this.lowestPrice));
            int dp13 = DensityUtils.dip2px(getContext(), 13f);
            SpannableString ss = SpanUtils.createImageSpan(des, R.drawable.icon_price_white_bean, 12, 13, 0, 0, dp13, dp13);
            askQuestionView.setText(ss);
        }
    }

    private void showSortPopup(View v) {
        // Builds a fresh popup on each tap. The option for the current tab is hidden along with
        // one divider, so only the other two tabs are offered.
        View contentView = View.inflate(getContext(), R.layout.pop_window, null);
        View unansweredView = contentView.findViewById(R.id.unanswered);
        View fixView = contentView.findViewById(R.id.fix_view);
        unansweredView.setOnClickListener(this);
        View answeredView = contentView.findViewById(R.id.answered);
        answeredView.setOnClickListener(this);
        View allView = contentView.findViewById(R.id.all_question);
        allView.setOnClickListener(this);

        switch (((QuestionListPresenter) getPresenter()).getTab()) {
            case SORT_TAG_ALL_QUESTION:
                allView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_1).setVisibility(View.GONE);
                break;
            case SORT_TAG_ANSWERED:
                answeredView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_1).setVisibility(View.GONE);
                break;
            case SORT_TAG_UNANSWERED:
                unansweredView.setVisibility(View.GONE);
                contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);
                break;

        }
        float density = getResources().getDisplayMetrics().density;
        // Sized 100 by 400 dp, scaled by the screen density (300 by 1200 px at density 3); the
        // final true makes the popup focusable.
        popupWindow = new PopupWindow(contentView,
                (int) (100 * density), (int) (400 * density), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fixView.setVisibility(View.VISIBLE);
        } else {
            fixView.setVisibility(View.GONE);
        }

        popupWindow.showAsDropDown(v);
    }

    /**
     * After a paid question, the list refreshes 300 ms later by turning on the refresh indicator,
     * which runs onRefresh; nothing happens if the layout was never bound.
     */
    public void onEventMainThread(QuestionPaySuccessEvent paySuccessEvent) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);

                }
            }, 300);
        }
    }

    /**
     * Keeps the fragment's price and the presenter's in step; the ask button label is not rebuilt
     * here.
     */
    public void onEventMainThread(QuestionMoneyUpdateEvent questionMoneyUpdateEvent) {
        lowestPrice = questionMoneyUpdateEvent.money;
        ((QuestionListPresenter) getPresenter()).setLowestPrice(lowestPrice);
    }

    /**
     * Toggles the soft keyboard 100 ms after the dialog shows, showing it if it is hidden; the
     * context check skips this if the fragment has been detached.
     */
    private void showKeyboard() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }
}

/*
 * Lets the user pick or type a price for one chapter and returns the updated chapter to the
 * caller. The ChaptersBean arrives in the arguments. EditChapterPricePresenter fetches recommended
 * prices, discount tiers and rules, and showRecommendPrice fills the horizontal price list, the
 * rule list and the follow-on checkbox, then preselects the chapter's existing price. Choosing a
 * list item or typing a custom value updates the price label and a member price derived from the
 * discount tiers. Confirm checks the range, writes the price into the bean and asks the presenter
 * to save it; onChapterPriceUpdated then returns the result and finishes.
 */
package com.solrino.novel.write.story.chapter.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterPriceDiscount;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.network.data.ChapterRecommendPrice;

import java.util.ArrayList;
import java.util.List;

public class EditChapterPriceFragment extends BaseMVPFragment implements View.OnClickListener, EditChapterPriceView {

    public static final String TAG = "Android_EditChapterPriceFragment";
    public static final String EXTRA_CHAPTER_INFO = "chapter_info";
    private static final String LOG_TAG = "EditChapterPriceFragment";
    /**
     * 最小售价
     */
    private static final int MIN_PRICE = 1;

    /**
     * 最大售价
     */
    private static final int MAX_PRICE = 10_000_000;

    private View rootView;

    private TextView tvPrice;

    private TextView tvMemberPrice;

    private RecyclerView rlvSelectRecommendPrice;
    private EditText etUserDefine;

    private RecyclerView rvRuleList;

    private ChapterRecommendPriceAdapter recommendPriceAdapter;
    private RuleListAdapter ruleAdapter;
    private TextView tvConfirm;
    private CheckBox checkBoxSetNextChapterPrice;
    private TextView tvSetNextChapterPrice;
    /**
     * Bean received through EXTRA_CHAPTER_INFO; onClick overwrites its price before handing it to
     * the presenter.
     */
    private ChaptersBean chapterInfo;
    /**
     * Discount tiers from the last non-empty response. It stays null until one arrives, and until
     * then the member price equals the price.
     */
    private List<DataChapterPriceDiscount> discountList;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_edit_chapter_price, viewGroup, false);
        // The arguments must hold a ChaptersBean under EXTRA_CHAPTER_INFO. It is read before
        // initViews because initTitleBar dereferences it for the chapter rank.
        chapterInfo = (ChaptersBean) getArguments().getSerializable(EXTRA_CHAPTER_INFO);
        initViews();
        // Requested only after every view exists, because the response fills the adapters and the
        // price fields.
        loadRecommendPrice();

        return rootView;
    }

    private void initViews() {
        initTitleBar();
        initRecommendList();
        initPriceInput();
        tvConfirm = rootView.findViewById(R.id.tv_chapter_price_confirm);
        tvConfirm.setOnClickListener(this);
    }

    private void loadRecommendPrice() {
        ((EditChapterPricePresenter) getPresenter()).fetchRecommendPrice(chapterInfo);
    }

    private void initTitleBar() {
        TitleBar tb = rootView.findViewById(R.id.edit_chapter_price_title_bar);
        int rank = chapterInfo.getChapterRank();
        tb.setTiteTextView(getString(R.string.chapter_edit_price_title, rank));

    }

    private void initRecommendList() {
        rlvSelectRecommendPrice = rootView.findViewById(R.id.rlv_select_recommend_price);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rlvSelectRecommendPrice.setLayoutManager(linearLayoutManager);
        recommendPriceAdapter = new ChapterRecommendPriceAdapter(getActivity());
        recommendPriceAdapter.setData(new ArrayList<>());
        rlvSelectRecommendPrice.setAdapter(recommendPriceAdapter);
        recommendPriceAdapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Clearing the custom field first makes the tapped item the price source for
                // getCurrentPrice. The watcher sees empty text, so the new selection survives
                // while afterTextChanged shows 0. Only positions above 0 then rewrite the labels.
                etUserDefine.setText("");
                if (pos > 0) {
                    Integer price = recommendPriceAdapter.getItem(pos);
                    if (price == null) {
                        return;
                    }
                    tvPrice.setText(NumberFormatUtils.formatNumber(price));
                    long memberPrice = calculateMemberPrice(price);
                    String text = String.format(getContext().getString(R.string.member_price_redbean),
                            NumberFormatUtils.formatNumber(memberPrice));
                    tvMemberPrice.setText(text);
                }
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });

        rvRuleList = rootView.findViewById(R.id.edit_chapter_price_rule_list);
        LinearLayoutManager mLlTabModule;
        mLlTabModule = new LinearLayoutManager(getActivity());
        mLlTabModule.setOrientation(RecyclerView.VERTICAL);
        rvRuleList.setLayoutManager(mLlTabModule);
        ruleAdapter = new RuleListAdapter(getContext());
        rvRuleList.setAdapter(ruleAdapter);
    }

    private void initPriceInput() {
        etUserDefine = rootView.findViewById(R.id.et_chapter_price_user_define);
        tvPrice = rootView.findViewById(R.id.tv_chapter_price);
        tvMemberPrice = rootView.findViewById(R.id.tv_chapter_member_price);
        // Rejects a "0" typed into an empty field, so a custom price cannot start with zero, and
        // rejects "."; returning null keeps the input unchanged. The 8-character limit keeps
        // values within int parsing, and 99999999 still exceeds MAX_PRICE, so isPriceInRange
        // catches it.
        etUserDefine.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(dest.toString())) {
                    if ("0".equals(source)) {
                        return "";
                    }
                }
                if (".".equals(source)) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(8)});
        etUserDefine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sPrice = s.toString();
                if (TextUtils.isEmpty(sPrice)) {
                    return;
                }
                // Any non-empty custom entry drops the recommended selection, so the list no
                // longer highlights a price that is not in use.
                if (recommendPriceAdapter.getSelectedPosition() >= 0) {
                    recommendPriceAdapter.clearSelection();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows 0 for both labels. Otherwise the digits are parsed as a
                // long and the member price is computed from them.
                String sPrice = s.toString();
                long newPrice = 0;
                if (!TextUtils.isEmpty(sPrice)) {
                    newPrice = Long.parseLong(sPrice);
                }
                long newMemberPrice = calculateMemberPrice(newPrice);
                tvPrice.setText(NumberFormatUtils.formatNumber(newPrice));
                String text = String.format(getContext().getString(R.string.member_price_redbean),
                        NumberFormatUtils.formatNumber(newMemberPrice));
                tvMemberPrice.setText(text);
            }
        });
        checkBoxSetNextChapterPrice = rootView.findViewById(R.id.checkbox_price_apply_other_chapter);
        tvSetNextChapterPrice = rootView.findViewById(R.id.tv_price_apply_other_chapter);
        tvSetNextChapterPrice.setOnClickListener(this);
    }

    /**
     * With one tier, its discount applies whatever its threshold. With several tiers, the loop
     * keeps the discount of each tier whose price is at most newPrice and stops at the first
     * higher one, so the tiers are read in ascending price order. Below the first threshold the
     * multiplier stays 0 and the member price is 0.
     */
    private long calculateMemberPrice(long newPrice) {
        if (discountList == null || discountList.size() == 0) {
            return newPrice;
        }
        long priceMultiplier = 0;
        if (discountList.size() == 1) {
            priceMultiplier = discountList.get(0).getMemberDiscount();
        } else if (discountList.size() > 1) {
            for (int i = 0; i < discountList.size(); i++) {
                if (newPrice >= discountList.get(i).getPrice()) {
                    priceMultiplier = discountList.get(i).getMemberDiscount();
                } else {
                    break;
                }
            }
        }
        // The discount is a percentage and the result rounds up. Price 150 with tiers {0: 80, 100:
        // 70} picks 70 and gives ceil(10500 / 100.0) = 105; price 7 at 80 gives ceil(5.6) = 6.
        long newMemberPrice = (long) Math.ceil(newPrice * priceMultiplier / 100.0);
        return newMemberPrice;
    }

    @Override
    public String getPageName() {
        return null;
    }

    protected EditChapterPricePresenter newPresenter() {
        return new EditChapterPricePresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_price_apply_other_chapter) {
            // Tapping the label toggles the checkbox as if the box itself were tapped.
            checkBoxSetNextChapterPrice.setChecked(!checkBoxSetNextChapterPrice.isChecked());
        } else if (id == R.id.tv_chapter_price_confirm) {
            //判断价格是否是在可设置的范围内，否则不能点击确定按钮
            if (!isPriceInRange()) {
                ToastUtils.showMessage(getResources().getString(R.string.chapter_price_edit_price_range_tip));
                return;
            }
            // Uses the custom field's value when it is filled, otherwise the selected recommended
            // item.
            int newPrice = getCurrentPrice();
            Logger.log(LOG_TAG, "getCurrentPrice price =" + newPrice);
            // Mutates the shared bean, so the presenter reads the price just chosen.
            chapterInfo.setPrice(newPrice);
            ((EditChapterPricePresenter) getPresenter())
                    .updateChapterPrice(chapterInfo, checkBoxSetNextChapterPrice.isChecked());
        }
    }

    /**
     * An empty field passes because a recommended price will be used. Text that fails to parse
     * leaves price at 0, below MIN_PRICE, so it is rejected, and "10000001" fails the upper bound.
     */
    private boolean isPriceInRange() {
        String userDefined = etUserDefine.getText().toString().trim();
        if (TextUtils.isEmpty(userDefined)) {
            return true;
        }
        int price = 0;
        try {
            price = Integer.parseInt(userDefined);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (price >= MIN_PRICE && price <= MAX_PRICE);
    }

    private int getCurrentPrice() {
        String userDefined = etUserDefine.getText().toString().trim();
        int price = 0;
        if (TextUtils.isEmpty(userDefined)) {
            // With no custom text, the adapter's selected price is used, and the range check does
            // not apply to it.
            price = recommendPriceAdapter.getSelectedPrice();
        } else {
            try {
                price = Integer.parseInt(userDefined);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return price;
    }

    @Override
    public void showRecommendPrice(ChapterRecommendPrice chapterRecommendPrice) {
        if (chapterRecommendPrice == null) {
            Logger.log(LOG_TAG, "updateRecommendPrice is null");
            return;
        }
        List<Integer> recommendPriceList = chapterRecommendPrice.getRecommendPriceList();
        recommendPriceAdapter.setData(recommendPriceList);
        // The checkbox reflects the saved apply-to-next-chapter setting from the response.
        checkBoxSetNextChapterPrice.setChecked(chapterRecommendPrice.isAutoSetNextChapterPrice());
        if (chapterRecommendPrice.getPayChapterPriceDiscountList() != null
                && chapterRecommendPrice.getPayChapterPriceDiscountList().size() > 0) {
            // Discounts are replaced only by a non-empty list. They must be set before
            // syncSelectedPrice so that the member price uses them.
            discountList = chapterRecommendPrice.getPayChapterPriceDiscountList();
        }

        // Runs after setData because it searches the new list for the chapter's current price.
        syncSelectedPrice();
        //价格规则
        if (chapterRecommendPrice.getPayChapterPriceRuleList() != null
                && chapterRecommendPrice.getPayChapterPriceRuleList().size() > 0) {
            // The rule list keeps its previous contents if the response carries no rules.
            ruleAdapter.setData(chapterRecommendPrice.getPayChapterPriceRuleList());
        }
    }

    @Override
    public void onChapterPriceUpdated(ChaptersBean chapterInfo) {
        // Returns the bean from the response, not the locally edited one, under the same
        // EXTRA_CHAPTER_INFO key it arrived with. If the fragment is detached, no result is set.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHAPTER_INFO, chapterInfo);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 如果原章节有价格，将这个价格选项设置为默认选项 设置价格框内容等。
     */
    private void syncSelectedPrice() {
        // For example, a price of 30 found at index 2 selects item 2, while a price of 35 that is
        // not in the list goes into the custom field, whose watcher clears the selection. In both
        // cases the labels are then set directly.
        Integer price = chapterInfo.getPrice();
        if (price != null && price > 0) {
            List<Integer> priceList = recommendPriceAdapter.getData();
            //推荐列表是否包含原价， 不包含原价则设置到输入框中
            boolean isExisted = false;
            for (int i = 0, size = priceList.size(); i < size; i++) {
                if (priceList.get(i).equals(price)) {
                    recommendPriceAdapter.selectPosition(i);
                    isExisted = true;
                    break;
                }
            }
            if (!isExisted) {
                etUserDefine.setText(price + "");
            }
            tvPrice.setText(NumberFormatUtils.formatNumber(price));
            long memberPrice = calculateMemberPrice(price);
            String text = String.format(getContext().getString(R.string.member_price_redbean),
                    NumberFormatUtils.formatNumber(memberPrice));
            tvMemberPrice.setText(text);
        } else {
            // With no price, or a price of 0, the first recommended item is selected by default.
            recommendPriceAdapter.selectPosition(0);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}

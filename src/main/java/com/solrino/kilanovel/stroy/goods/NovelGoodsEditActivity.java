/*
 * Edits one novel goods item, or a bundle of goods when the presenter reports a spree. The form is
 * filled from the presenter's DataNovelGoods, user edits are written back into that same object,
 * and the presenter saves it. Price comes from a range dialog, and the cover comes from the
 * inherited pick-and-upload flow. Formulas come from NovelFormulaSettingActivity under
 * REQUEST_FORMULA, with selectedFormulaIndex remembering which row is being edited between the
 * launch and onActivityResult. A successful save returns RESULT_OK to the caller and finishes.
 */
package com.solrino.kilanovel.stroy.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataFormulaResp;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.stroy.edit.FormulaListAdapter;
import com.solrino.kilanovel.stroy.value.NovelFormulaSettingActivity;
import com.solrino.kilanovel.view.SelectPriceRangeDialogFragment;
import com.solrino.library.utils.RelativePopupWindow;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.view.ClickListener;
import com.solrino.library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, formula-row listener, save callback and price-dialog
 * listener, so every one of these callbacks reaches the same presenter goods object.
 */
public class NovelGoodsEditActivity extends BasePhotoMVPActivity<GoodsEditPresenter>
        implements View.OnClickListener, FormulaListAdapter.FormulaAdapterListener, GoodsEditListener, SelectPriceRangeDialogFragment.OnPriceSelectedListener {
    /**
     * Extra keys written by launch. The whole Intent is handed to GoodsEditPresenter in
     * newPresenter.
     */
    public static final String EXTRA_NOVEL_ID = "novel_id";
    public static final String EXTRA_GOODS = "goods_novel_goods";
    /**
     * onActivityResult acts only on this code together with RESULT_OK.
     */
    public static final int REQUEST_FORMULA = 100;

    private ImageView coverImage;
    private TextView changeCoverText;
    private EditText goodsNameInput;
    private TextView goodsNameCounter;
    private EditText goodsDescInput;
    private TextView goodsDescCounter;
    private TextView priceText;
    private TextView formulaOrGoodsLabel;
    private TextView addFormulaText;
    private TextView spreeRuleText;
    private FlowTagLayout spreeTagLayout;
    private RecyclerView formulaRecyclerView;
    private TitleBar titleBar;
    private LinearLayout repeatPurchaseLayout;
    private CheckedTextView repeatableCheck;
    private CheckedTextView nonRepeatableCheck;
    private FormulaListAdapter formulaAdapter;
    private GoodsTagAdapter spreeTagAdapter;
    /**
     * -1 means the next formula result is appended as a new row. A value of 0 or more is the
     * adapter row being edited.
     */
    private int selectedFormulaIndex;
    /**
     * Created lazily on the first tap of the rule text and reused afterwards. A tap on the root
     * view also dismisses it.
     */
    private RelativePopupWindow rulePopup;


    /**
     * Both limits are enforced by LengthFilter below, so the counters built from edit_limit_10 and
     * edit_limit_60 can never exceed them.
     */
    private final static int MAX_NAME_LENGTH = 10;
    private final static int MAX_DESC_LENGTH = 60;
    /**
     * The last picked image. The upload callback compares against it, so only the upload for the
     * latest pick is applied.
     */
    private Uri coverUri = null;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Started for a result. The caller receives RESULT_OK with no data once the goods are saved.
     */
    public static void launch(Activity activity, int requestCode, long novelId, DataNovelGoods goods) {
        Intent intent = new Intent(activity, NovelGoodsEditActivity.class);
        intent.putExtra(EXTRA_NOVEL_ID, novelId);
        intent.putExtra(EXTRA_GOODS, goods);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.layout_novel_goods_edit);
        initViews();
        bindListeners();
        bindGoods();
        getPresenter().loadData();
    }

    /**
     * Called by createPresenter. The presenter gets the launching Intent, which carries the novel
     * id and goods extras.
     */
    protected GoodsEditPresenter newPresenter() {
        return new GoodsEditPresenter(getIntent());
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        coverImage = (ImageView) findViewById(R.id.iv_goods_cover);
        changeCoverText = (TextView) findViewById(R.id.tv_change_cover);
        goodsNameInput = (EditText) findViewById(R.id.et_goods_name);
        goodsNameCounter = (TextView) findViewById(R.id.et_goods_name_length);
        goodsDescInput = (EditText) findViewById(R.id.et_goods_desc);
        goodsDescCounter = (TextView) findViewById(R.id.tv_goods_decs_length);
        priceText = (TextView) findViewById(R.id.tv_goods_price);
        formulaOrGoodsLabel = (TextView) findViewById(R.id.tv_formula_or_goods);
        addFormulaText = findViewById(R.id.tv_add_formula);
        spreeTagLayout = findViewById(R.id.ftl_spree_contain_goods);
        formulaRecyclerView = findViewById(R.id.rv_formula_list);
        repeatPurchaseLayout = (LinearLayout) findViewById(R.id.ll_repeat_purchase);
        repeatableCheck = (CheckedTextView) findViewById(R.id.ct_repeatable);
        nonRepeatableCheck = (CheckedTextView) findViewById(R.id.ct_non_repeatable);
        spreeRuleText = findViewById(R.id.tv_spree_goods_rule);

    }

    private void bindListeners() {
        // Taps on the root that no child consumes close the rule popup.
        findViewById(R.id.root_novel_goods_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rulePopup != null && rulePopup.isShowing()) {
                    rulePopup.dismiss();
                }
            }
        });
        // Save first copies the trimmed name and description into the goods. The flag passed to
        // saveGoods is true only when priceText holds text. New goods show just a hint until a
        // price is picked, so for them the flag stays false.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().getGoods().setGoodsName(goodsNameInput.getText().toString().trim());
                getPresenter().getGoods().setDesc(goodsDescInput.getText().toString().trim());
                getPresenter().saveGoods((!TextUtils.isEmpty(priceText.getText().toString().trim())));
            }
        });
        // Input longer than 10 characters, including pasted text, is cut to 10.
        goodsNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        goodsNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing the fourth character formats edit_limit_10 with 4.
                goodsNameCounter.setText(String.format(getString(R.string.edit_limit_10), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        goodsDescInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DESC_LENGTH)});
        goodsDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                goodsDescCounter.setText(String.format(getString(R.string.edit_limit_60), s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each tap toggles the same popup instance between shown and dismissed.
        spreeRuleText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (rulePopup == null) {
                    rulePopup = new RelativePopupWindow(LayoutInflater.from(NovelGoodsEditActivity.this).inflate(R.layout.dialog_novel_goods_spree_rule, null));
                }
                if (rulePopup.isShowing()) {
                    rulePopup.dismiss();
                } else {
                    // Offsets of 205dp and -32dp are converted to pixels for the current screen
                    // density before positioning against spreeRuleText.
                    rulePopup.showOnAnchor(spreeRuleText, 1, 0, DensityUtil.dip2px(NovelGoodsEditActivity.this, 205), -DensityUtil.dip2px(NovelGoodsEditActivity.this, 32), false);
                }
            }
        });
        priceText.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        addFormulaText.setOnClickListener(this);
        repeatableCheck.setOnClickListener(this);
        nonRepeatableCheck.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    /**
     * Does nothing when the presenter has no goods. Spree mode shows the contained-goods tags and
     * the rule text. Normal mode shows the formula list, the add-formula button and the
     * repeat-purchase choice.
     */
    private void bindGoods() {
        DataNovelGoods goods = getPresenter().getGoods();
        if (goods != null) {
            if (getPresenter().isSpree()) {
                titleBar.setTiteTextView(getString(R.string.edit_spree));
                formulaOrGoodsLabel.setText(getString(R.string.contain_goods));
                addFormulaText.setVisibility(View.GONE);
                repeatPurchaseLayout.setVisibility(View.GONE);
                formulaRecyclerView.setVisibility(View.GONE);
                spreeTagLayout.setVisibility(View.VISIBLE);
                spreeTagAdapter = new GoodsTagAdapter();
                spreeTagLayout.setTagAdapter(spreeTagAdapter);
                spreeRuleText.setVisibility(View.VISIBLE);
            } else {
                titleBar.setTiteTextView(getString(R.string.edit_goods));
                formulaOrGoodsLabel.setText(getString(R.string.numerical_operation));
                formulaRecyclerView.setVisibility(View.VISIBLE);
                formulaRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                // The adapter flag is true only for status 1. The same status disables adding
                // formulas and locks the repeat choice further down.
                formulaAdapter = new FormulaListAdapter(this, goods.getStatus() == 1 ? true : false);
                formulaAdapter.setListener(this);
                formulaRecyclerView.setAdapter(formulaAdapter);
                addFormulaText.setVisibility(View.VISIBLE);
                repeatPurchaseLayout.setVisibility(View.VISIBLE);
                spreeTagLayout.setVisibility(View.GONE);
                spreeRuleText.setVisibility(View.GONE);
            }

            ImageLoader.loadImage(this, goods.getGoodsPic(), coverImage);
            if (!TextUtils.isEmpty(goods.getGoodsName())) {
                goodsNameInput.setText(goods.getGoodsName());
                // Puts the cursor after the loaded name.
                goodsNameInput.setSelection(goods.getGoodsName().length());
            } else {
                // With no text set, the TextWatcher never fires, so the counter is initialised to
                // 0 here. Otherwise setText triggers the watcher, which updates it.
                goodsNameCounter.setText(String.format(getString(R.string.edit_limit_10), 0));
            }
            if (!TextUtils.isEmpty(goods.getDesc())) {
                goodsDescInput.setText(goods.getDesc());
            } else {
                goodsDescCounter.setText(String.format(getString(R.string.edit_limit_60), 0));
            }
            // An id of 0 or less is treated as new goods. The price shows only a hint and is set
            // to -1, and that value is what the price dialog later receives as the current price.
            if (goods.getId() <= 0) {
             if (!getPresenter().isSpree()) {
                 priceText.setHint(getString(R.string.novel_goods_price_setting_hint));
             } else {
                 priceText.setHint(getString(R.string.novel_spree_goods_price_setting_hint));

             }
                goods.setPrice(-1L);
            } else {
                // For existing goods, a price above 0 is formatted with user_goods_info, and 0 or
                // less shows the free text.
                if (goods.getPrice() > 0) {
                    priceText.setText(String.format(getString(R.string.user_goods_info), NumberFormatUtils.formatPrice(goods.getPrice())));
                } else {
                    priceText.setText(getString(R.string.str_free));
                }
            }
            // Converts each response formula into a DataFormula and stores the list as
            // formulaReqs, which the adapter also shows. The response list is then nulled, leaving
            // formulaReqs as the list that later edits work on.
            if (formulaAdapter != null && goods.getContainsFormulesRespList() != null && goods.getContainsFormulesRespList().size() > 0) {
                List<DataFormula> list = new ArrayList<>();
                for (DataFormulaResp dataFormulaResp : goods.getContainsFormulesRespList()) {
                    DataFormula formula = new DataFormula();
                    formula.setDataFormula(dataFormulaResp);
                    list.add(formula);
                }
                goods.setFormulaReqs(list);
                formulaAdapter.setData(goods.getFormulaReqs());
                goods.setContainsFormulesRespList(null);
            }
            if (spreeTagAdapter != null) {
                spreeTagAdapter.setData(goods.getContainsGoodsRespList());
            }
            // Both views are set every time, so exactly one repeat option is checked.
            if (goods.isRepeat()) {
                repeatableCheck.setChecked(true);
                nonRepeatableCheck.setChecked(false);
            } else {
                repeatableCheck.setChecked(false);
                nonRepeatableCheck.setChecked(true);
            }
            // For status 1, only the checked option is greyed out, and neither option stays
            // clickable, so the stored choice cannot change. Other statuses re-enable both options
            // and the add-formula button.
            if (goods.getStatus() == 1) {
                addFormulaText.setEnabled(false);
                addFormulaText.setTextColor(getResources().getColor(R.color.color_989A9B));
                if (goods.isRepeat()) {
                    repeatableCheck.setEnabled(false);
                } else {
                    nonRepeatableCheck.setEnabled(false);
                }
                repeatableCheck.setClickable(false);
                nonRepeatableCheck.setClickable(false);
            } else {
                repeatableCheck.setEnabled(true);
                nonRepeatableCheck.setEnabled(true);
                addFormulaText.setEnabled(true);
                addFormulaText.setTextColor(getResources().getColor(R.color.color_FF8383));
            }
        }
    }

    @Override
    public void imageCallBack(Uri uri) {
        showWaitingDialog();
        coverUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    public void imageUploadOSSCallBack(int type, String uri, final String picUrl, String str) {
        dismissWaitingDialogIfShowing();
        if (type == 2) {
            if (coverUri.toString().equals(uri)) {
                changeCoverText.post(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().getGoods().setGoodsPic(picUrl);
                        ImageLoader.loadImage(NovelGoodsEditActivity.this, "https://img.example/" + picUrl, coverImage);
                    }
                });
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onGoodsSaved() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_price:
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Any earlier dialog with the same tag is removed in the same transaction, so only
                // one copy is ever attached. commitAllowingStateLoss lets the commit go through
                // even after the state has been saved.
                Fragment pre = fm.findFragmentByTag("Novel_Goods_Price_Range_Dialog");
                if (pre != null) {
                    ft.remove(pre);
                }
                // The dialog gets the presenter's price range and the current goods price, which
                // is -1 for new goods.
                SelectPriceRangeDialogFragment priceRangeDialogFragment = SelectPriceRangeDialogFragment.newInstance(getPresenter().getPriceRange(), getPresenter().getGoods().getPrice());
                priceRangeDialogFragment.setOnPriceSelectedListener(this);
                ft.add(priceRangeDialogFragment, "Novel_Goods_Price_Range_Dialog");
                ft.commitAllowingStateLoss();
                break;
            case R.id.iv_goods_cover:
            case R.id.tv_change_cover:
                // The 16:9 crop ratio must be set before the choice dialog starts the pick.
                setImageCropRatio(16f / 9);
                prepareImageUriAndShowChoiceDialog(true);
                break;
            case R.id.tv_add_formula:
                // Setting -1 makes onActivityResult append the returned formula.
                selectedFormulaIndex = -1;
                NovelFormulaSettingActivity.start(NovelGoodsEditActivity.this, REQUEST_FORMULA, null, getPresenter().getNovelId());
                break;
            // Choosing non-repeatable is always allowed and writes 0 to the goods.
            case R.id.ct_non_repeatable:
                repeatableCheck.setChecked(false);
                nonRepeatableCheck.setChecked(true);
                getPresenter().getGoods().setIsRepeat(0);
                break;
            case R.id.ct_repeatable:
                // Repeatable is accepted only when at least one formula row exists. Otherwise a
                // toast explains why. In spree mode formulaAdapter is null and the tap does
                // nothing.
                if (formulaAdapter != null) {
                    List<DataFormula> formulaList = formulaAdapter.getData();
                    if (formulaList.size() > 0) {
                        repeatableCheck.setChecked(true);
                        nonRepeatableCheck.setChecked(false);
                        getPresenter().getGoods().setIsRepeat(1);
                    } else {
                        ToastUtils.showToast(getString(R.string.novel_goods_repeat_pay_toast));
                    }
                }
                break;
        }
    }

    @Override
    public void onPriceSelected(long price) {
        if (price > 0) {
            priceText.setText(String.format(getString(R.string.user_goods_info), NumberFormatUtils.formatPrice(price)));
        } else {
            priceText.setText(getString(R.string.str_free));
        }
        getPresenter().getGoods().setPrice(price);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FORMULA && resultCode == RESULT_OK) {
            DataNovelGoods goods = getPresenter().getGoods();
            if (goods != null) {
                List<DataFormula> formulaReqs = goods.getFormulaReqs();
                if (formulaReqs == null) {
                    formulaReqs = new ArrayList<>();
                }
                DataFormula formula = (DataFormula) data.getSerializableExtra("dataFormula");
                if (selectedFormulaIndex >= 0 && selectedFormulaIndex <= formulaAdapter.getData().size() - 1) {
                    if (formulaReqs.get(selectedFormulaIndex).getFormulaId() == formula.getFormulaId()) {
                        formulaReqs.set(selectedFormulaIndex, formula);
                    }
                } else {
                    formulaReqs.add(formula);
                }
                if (formulaAdapter != null) {
                    formulaAdapter.setData(formulaReqs);
                    goods.setFormulaReqs(formulaReqs);
                    goods.setType(3);
                }
            }
        }
    }

    @Override
    public void onEditFormula(int position, DataFormula formula) {
        selectedFormulaIndex = position;
        NovelFormulaSettingActivity.start(NovelGoodsEditActivity.this, REQUEST_FORMULA, formula, getPresenter().getNovelId());
    }

    @Override
    public void onDeleteFormula(int position) {
        formulaAdapter.removeItem(position);
        DataNovelGoods goods = getPresenter().getGoods();
        if (goods != null) {
            if (formulaAdapter.getData().size() <= 0) {
                goods.setType(2);
                goods.setIsRepeat(0);
                repeatableCheck.setChecked(false);
                nonRepeatableCheck.setChecked(true);
            } else {
                List<DataFormulaResp> formulaResps = goods.getContainsFormulesRespList();
                if (formulaResps != null) {
                    formulaResps.remove(position);
                }
            }
        }
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }
}

/*
 * Lets the user edit one goods item of a novel: its cover image, name, description, price,
 * repeat-purchase choice, and either an attached formula list or, for repeat-buy goods, a tag list
 * of contained goods. onCreateExecute binds views and listeners, fills them from the presenter's
 * goods through renderGoods, and then asks the presenter to load the price ranges. Each edit
 * writes straight into the goods object returned by getPresenter().getGoods(), so this screen and
 * the presenter work on that one instance. Formulas are added or edited in a separate activity
 * whose result comes back through onActivityResult, with editingFormulaIndex recording which row,
 * if any, was being edited.
 */
package com.solrino.novel.write.story.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.solrino.library.utils.RelativePopupWindow;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.R;
import com.solrino.novel.write.story.SelectPriceRangeDialogFragment;
import com.solrino.novel.write.story.edit.FormulaEditAdapter;
import com.solrino.novel.write.story.value.NovelFormulaSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class NovelGoodsEditActivity extends BasePhotoMVPActivity<NovelGoodsEditPresenter>
        implements View.OnClickListener,
                   SelectPriceRangeDialogFragment.OnPriceSelectedListener,
                   FormulaEditAdapter.OnFormulaActionListener,
                   NovelGoodsEditView {

    /**
     * Request code for the formula setting screen; onActivityResult merges a formula back only
     * when this code and RESULT_OK both match.
     */
    public static final int REQUEST_CODE_FORMULA = 100;

    /**
     * Intent extra keys filled by start; the whole intent is handed to the presenter in
     * newPresenter.
     */
    public static final String EXTRA_NOVEL_ID = "novel_id";
    public static final String EXTRA_GOODS = "goods_novel_goods";
    /**
     * Caps enforced by the LengthFilter on the name and description fields, shown next to the
     * counters formatted with edit_limit_10 and edit_limit_60.
     */
    private static final int MAX_NAME_LENGTH = 10;
    private static final int MAX_DESC_LENGTH = 60;

    /**
     * Uri of the most recently picked image; the upload callback compares it with the returned
     * config id so that a result for an older pick is ignored.
     */
    private Uri coverUri = null;

    private ImageView coverImage;
    private TextView changeCoverText;
    private EditText nameEdit;
    private TextView nameLengthText;
    private EditText descEdit;
    private TextView descLengthText;
    private TextView priceText;
    private TextView formulaOrGoodsText;
    private TextView addFormulaText;
    private TextView spreeRuleText;
    private FlowTagLayout spreeTagLayout;
    private RecyclerView formulaList;
    private TitleBar titleBar;
    private LinearLayout repeatPurchaseLayout;
    private CheckedTextView repeatableCheck;
    private CheckedTextView nonRepeatableCheck;

    private FormulaEditAdapter formulaAdapter;
    private NovelGoodsTagAdapter spreeAdapter;

    /**
     * Row of the formula being edited, or -1 when a new formula is being added; it is set before
     * the formula screen starts and read in onActivityResult.
     */
    private int editingFormulaIndex;

    /**
     * Spree-rule popup, created on the first tap of the rule text and reused afterwards; a tap on
     * the root layout dismisses it.
     */
    private RelativePopupWindow popupWindow;

    /**
     * Starts the editor for a result; the caller gets its requestCode back with RESULT_OK once
     * onGoodsSaved runs.
     */
    public static void start(Activity activity, int requestCode, long novelId, DataNovelGoods goods) {
        Intent intent = new Intent(activity, NovelGoodsEditActivity.class);
        intent.putExtra(EXTRA_NOVEL_ID, novelId);
        intent.putExtra(EXTRA_GOODS, goods);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        super.onCreateExecute(savedInstanceState);
        setContentView(R.layout.layout_novel_goods_edit);

        // Views must be looked up before listeners are attached and before renderGoods writes into
        // them.
        bindViews();

        bindListeners();

        renderGoods();

        // The price ranges are requested after rendering; the loaded list is later passed to the
        // price dialog when the price is tapped.
        getPresenter().loadPriceRange();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so that a subclass can supply its own presenter.
        return newPresenter();
    }

    protected NovelGoodsEditPresenter newPresenter() {
        return new NovelGoodsEditPresenter(getIntent());
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        coverImage = findViewById(R.id.iv_goods_cover);
        changeCoverText = findViewById(R.id.tv_change_cover);
        nameEdit = findViewById(R.id.et_goods_name);
        nameLengthText = findViewById(R.id.et_goods_name_length);
        descEdit = findViewById(R.id.et_goods_desc);
        descLengthText = findViewById(R.id.tv_goods_decs_length);
        priceText = findViewById(R.id.tv_goods_price);
        formulaOrGoodsText = findViewById(R.id.tv_formula_or_goods);
        addFormulaText = findViewById(R.id.tv_add_formula);
        spreeTagLayout = findViewById(R.id.ftl_spree_contain_goods);
        formulaList = findViewById(R.id.rv_formula_list);
        repeatPurchaseLayout = findViewById(R.id.ll_repeat_purchase);
        repeatableCheck = findViewById(R.id.ct_repeatable);
        nonRepeatableCheck = findViewById(R.id.ct_non_repeatable);
        spreeRuleText = findViewById(R.id.tv_spree_goods_rule);
    }

    private void bindListeners() {
        // A tap anywhere on the root layout closes the spree-rule popup if it is showing.
        findViewById(R.id.root_novel_goods_edit)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != popupWindow && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
        titleBar.setRightOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The typed name and description are copied into the goods only at save
                        // time, not on each keystroke. The boolean tells the presenter whether the
                        // price field shows any text, which stays false for new goods until a
                        // price is picked.
                        getPresenter().getGoods().setGoodsName(nameEdit.getText().toString().trim());
                        getPresenter().getGoods().setDesc(descEdit.getText().toString().trim());
                        getPresenter().saveGoods(!TextUtils.isEmpty(priceText.getText().toString().trim()));
                    }
                });

        // LengthFilter cuts typed or pasted input at 10 characters, so the counter never reports
        // more than that.
        nameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)});
        nameEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The counter is refreshed on every change, including the setText call in
                        // renderGoods; for a 4-character name the format string receives 4.
                        nameLengthText.setText(
                                String.format(
                                        getString(R.string.edit_limit_10), s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        descEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_DESC_LENGTH)});//最多输入条数
        // Same counter pattern as the name field, capped at 60 characters.
        descEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        descLengthText.setText(
                                String.format(
                                        getString(R.string.edit_limit_60), s.length()));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        spreeRuleText.setOnClickListener(
                new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (null == popupWindow) {
                            View viewPopWindow =
                                    LayoutInflater.from(NovelGoodsEditActivity.this)
                                            .inflate(R.layout.dialog_novel_goods_spree_rule, null);
                            popupWindow = new RelativePopupWindow(viewPopWindow);
                        }
                        // Each tap on the rule text toggles the popup, so a second tap hides it.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        } else {
                            // The offsets are converted from dp so the popup lands in the same
                            // place at any screen density; the negative y value moves it 32dp
                            // upward.
                            int xOff = DensityUtils.dip2px(NovelGoodsEditActivity.this, 205F);
                            int yOff = -DensityUtils.dip2px(NovelGoodsEditActivity.this, 32F);
                            popupWindow.showOnAnchor(
                                    spreeRuleText, 1, 0, xOff, yOff, false);
                        }
                    }
                });
        // These six views share the activity's onClick, which dispatches by view id.
        priceText.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        addFormulaText.setOnClickListener(this);
        repeatableCheck.setOnClickListener(this);
        nonRepeatableCheck.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    /**
     * Does nothing when the presenter has no goods. Repeat-buy goods show the contained-goods tags
     * and the spree rule. Other goods show the formula list, and goods of type 4 also hide the
     * formula heading, the repeat-purchase choice and the add button.
     */
    private void renderGoods() {
        DataNovelGoods goods = getPresenter().getGoods();
        if (null == goods) {
            return;
        }
        if (getPresenter().isRepeatBuyGoods()) {
            titleBar.setTiteTextView(getString(R.string.edit_spree));
            formulaOrGoodsText.setText(getString(R.string.contain_goods));
            addFormulaText.setVisibility(View.GONE);
            repeatPurchaseLayout.setVisibility(View.GONE);
            formulaList.setVisibility(View.GONE);
            spreeTagLayout.setVisibility(View.VISIBLE);
            spreeAdapter = new NovelGoodsTagAdapter();
            spreeTagLayout.setTagAdapter(spreeAdapter);
            spreeRuleText.setVisibility(View.VISIBLE);
        } else {
            titleBar.setTiteTextView(getString(R.string.edit_goods));
            if (goods.getType() == 4) {
                formulaOrGoodsText.setVisibility(View.GONE);
                repeatPurchaseLayout.setVisibility(View.GONE);
                addFormulaText.setVisibility(View.GONE);
            } else {
                formulaOrGoodsText.setText(getString(R.string.numerical_operation));
                repeatPurchaseLayout.setVisibility(View.VISIBLE);
                addFormulaText.setVisibility(View.VISIBLE);
            }
            formulaList.setVisibility(View.VISIBLE);
            formulaList.setLayoutManager(new LinearLayoutManager(this));
            formulaAdapter =
                    new FormulaEditAdapter(this, goods.getStatus() == 1);
            formulaAdapter.setOnFormulaActionListener(this);
            formulaList.setAdapter(formulaAdapter);
            spreeTagLayout.setVisibility(View.GONE);
            spreeRuleText.setVisibility(View.GONE);
        }
        ImageLoader.displayImage(this, goods.getGoodsPic(), coverImage);

        if (!TextUtils.isEmpty(goods.getGoodsName())) {
            nameEdit.setText(goods.getGoodsName());
            // The cursor goes after the prefilled name. When a field is empty, its counter is set
            // to 0 here, because setText is skipped and the watcher never fires.
            nameEdit.setSelection(goods.getGoodsName().length());
        } else {
            nameLengthText.setText(String.format(getString(R.string.edit_limit_10), 0));
        }
        if (!TextUtils.isEmpty(goods.getDesc())) {
            descEdit.setText(goods.getDesc());
        } else {
            descLengthText.setText(String.format(getString(R.string.edit_limit_60), 0));
        }
        // Goods with an id of 0 or below are treated as new: they get a hint instead of a price
        // text, and their price is set to -1, which is also what the price dialog is seeded with.
        if (goods.getId() <= 0) {
            if (!getPresenter().isRepeatBuyGoods()) {
                priceText.setHint(getString(R.string.novel_goods_price_setting_hint));
            } else {
                priceText.setHint(getString(R.string.novel_spree_goods_price_setting_hint));
            }
            goods.setPrice(-1);
        } else {
            // For existing goods a positive price is formatted, while 0 or below shows the free
            // label.
            if (goods.getPrice() > 0) {
                priceText.setText(String.format(getString(R.string.user_goods_info), NumberFormatUtils.formatPrice(goods.getPrice())));
            } else {
                priceText.setText(getString(R.string.str_free));
            }
        }
        // Formulas from the server response are converted once into DataFormula objects, stored as
        // the goods' formula list and shown. The response list is then set to null, so a second
        // render will not convert it again.
        if (null != formulaAdapter
                && null != goods.getContainsFormulesRespList()
                && goods.getContainsFormulesRespList().size() > 0) {
            List<DataFormula> formulas = new ArrayList<>();
            for (DataFormulaResp formulaResp : goods.getContainsFormulesRespList()) {
                DataFormula formula = new DataFormula();
                formula.setDataFormula(formulaResp);
                formulas.add(formula);
            }
            goods.setFormulaReqs(formulas);
            formulaAdapter.setData(goods.getFormulaReqs());
            goods.setContainsFormulesRespList(null);
        }
        // spreeAdapter is created only for repeat-buy goods, so other goods skip this step.
        if (null != spreeAdapter) {
            spreeAdapter.setTags(goods.getContainsGoodsRespList());
        }
        if (goods.isRepeat()) {
            repeatableCheck.setChecked(true);
            nonRepeatableCheck.setChecked(false);
        } else {
            repeatableCheck.setChecked(false);
            nonRepeatableCheck.setChecked(true);
        }

        // The lock applies only when both the add button and the heading are visible. With status
        // 1 the add button is disabled and greyed, the currently checked repeat option is
        // disabled, and both options stop taking clicks. Any other status enables them again.
        if (addFormulaText.getVisibility() == View.VISIBLE
                && formulaOrGoodsText.getVisibility() == View.VISIBLE) {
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
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void imageCallBack(Uri uri) {
        // The waiting dialog shown here is dismissed in imageUploadOSSCallBack.
        showWaitingDialog();
        coverUri = uri;
        queryTokenAndUploadOss(uri);
    }

    @Override
    public void imageUploadOSSCallBack(int istrue, String configid, final String imgUrl, String msg) {
        // Only istrue equal to 2 is acted on, and configid must equal the latest picked Uri as a
        // string, so results for an earlier pick are dropped. The goods store the returned key
        // imgUrl, while the preview prefixes it with a fixed host; post runs both steps on the
        // main thread.
        dismissWaitingDialogIfShowing();
        if (istrue == 2 && coverUri.toString().equals(configid)) {
            changeCoverText.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            getPresenter().getGoods().setGoodsPic(imgUrl);
                            ImageLoader.displayImage(NovelGoodsEditActivity.this, "https://img.cdn.example/" + imgUrl, coverImage);
                        }
                    });
        }
    }

    @Override
    public void onGoodsSaved() {
        // Returns RESULT_OK to the activity that called start and closes the editor.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_goods_cover
                || viewId == R.id.tv_change_cover) {
            // 16:9 cover
            setImageCropRatio(1.7777778F);
            prepareImageUriAndShowChoiceDialog(true);

        } else if (viewId == R.id.tv_goods_price) {
            // Any price dialog still attached under the same tag is removed in the same
            // transaction, so repeated taps never stack two dialogs. The new dialog is seeded with
            // the loaded price list and the current price, which is -1 for new goods.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("Novel_Goods_Price_Range_Dialog");
            if (null != prev) {
                transaction.remove(prev);
            }
            SelectPriceRangeDialogFragment goodsFragment =
                    SelectPriceRangeDialogFragment.newInstance(
                            getPresenter().getPriceList(),
                            getPresenter().getGoods().getPrice());
            goodsFragment.setOnPriceSelectedListener(this);
            transaction.add(goodsFragment, "Novel_Goods_Price_Range_Dialog");
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, in which case the dialog is not restored.
            transaction.commitAllowingStateLoss();

        } else if (viewId == R.id.tv_add_formula) {
            // -1 marks an add, so onActivityResult appends the returned formula instead of
            // replacing a row.
            editingFormulaIndex = -1;
            NovelFormulaSettingActivity.start(
                    this,
                    REQUEST_CODE_FORMULA,
                    null,
                    getPresenter().getNovelId());
        } else if (viewId == R.id.ct_repeatable) {
            // Repeat purchase can be turned on only when at least one formula exists; otherwise a
            // toast is shown and the checks stay unchanged. When there is no formula adapter, as
            // for repeat-buy goods, the tap does nothing.
            if (null != formulaAdapter) {
                if (formulaAdapter.getData().size() > 0) {
                    repeatableCheck.setChecked(true);
                    nonRepeatableCheck.setChecked(false);
                    getPresenter().getGoods().setIsRepeat(1);
                } else {
                    ToastUtils.showToast(getString(R.string.novel_goods_repeat_pay_toast));
                }
            }
        } else if (viewId == R.id.ct_non_repeatable) {
            // Turning repeat purchase off needs no condition.
            repeatableCheck.setChecked(false);
            nonRepeatableCheck.setChecked(true);
            getPresenter().getGoods().setIsRepeat(0);
        }
    }

    @Override
    public void onPriceSelected(long price) {
        // Same display rule as renderGoods: a positive price is formatted, while 0 or below shows
        // the free label.
        if (price > 0) {
          priceText.setText(String.format(getString(R.string.user_goods_info), NumberFormatUtils.formatPrice(price)));
        } else {
            priceText.setText(getString(R.string.str_free));
        }
        getPresenter().getGoods().setPrice(price);
    }

    @Override
    protected boolean supportGifUpload() {
        return true;
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned formula either replaces the edited row or is appended. It replaces the row
        // only when the index is a valid adapter row and the formula keeps the same id; with a
        // different id the result is dropped. For example, editing row 1 of 3 with the same id
        // overwrites row 1, while an index of -1 appends a fourth row.
        if (requestCode == REQUEST_CODE_FORMULA && resultCode == Activity.RESULT_OK) {
            DataNovelGoods goods = getPresenter().getGoods();
            if (null == goods) {
                return;
            }
            List<DataFormula> formulas = goods.getFormulaReqs();
            if (null == formulas) {
                formulas = new ArrayList<>();
            }
            DataFormula formula = (DataFormula) data.getSerializableExtra("dataFormula");
            if (editingFormulaIndex >= 0 && editingFormulaIndex <= formulaAdapter.getData().size() - 1) {
                if (formulas.get(editingFormulaIndex).getFormulaId() == formula.getFormulaId()) {
                    formulas.set(editingFormulaIndex, formula);
                }
            } else {
                formulas.add(formula);
            }
            // The merged list is pushed to the adapter and stored on the goods, and the goods type
            // becomes 3.
            if (null != formulaAdapter) {
                formulaAdapter.setData(formulas);
                goods.setFormulaReqs(formulas);
                goods.setType(3);
            }
        }
    }

    @Override
    public void onFormulaEdit(int index, DataFormula formula) {
        // Remembers the row so that the result from the formula screen can replace it.
        editingFormulaIndex = index;
        NovelFormulaSettingActivity.start(
                this,
                REQUEST_CODE_FORMULA,
                formula,
                getPresenter().getNovelId());
    }

    @Override
    public void onFormulaDelete(int position) {
        // When the last formula is removed, the goods type becomes 2 and repeat purchase is
        // switched off, matching onClick's rule that repeat needs at least one formula. Otherwise
        // the same position is also removed from the response list while that list is still
        // present.
        formulaAdapter.removeItem(position);
        DataNovelGoods goods = getPresenter().getGoods();
        if (null == goods) {
            return;
        }
        if (formulaAdapter.getData().size() <= 0) {
            goods.setType(2);
            goods.setIsRepeat(0);
            repeatableCheck.setChecked(false);
            nonRepeatableCheck.setChecked(true);
        } else {
            List<DataFormulaResp> formulas = goods.getContainsFormulesRespList();
            if (null != formulas) {
                formulas.remove(position);
            }
        }
    }
}

/*
 * Runs an avatar dressing store. The user picks goods from category tabs, sees them applied to a
 * 3D model in FaceModelView, reviews the picks in a cashier panel, pays from a balance and saves
 * the result. Loaded data reaches the screen through the MakeFaceStoreView methods overridden
 * here. Click handling and UI state live in this activity. The inCashier flag switches between
 * browsing and checkout mode and changes back handling, pay labels and the analytics page id.
 * goodsCount and totalPrice mirror the cashier totals. The finishing flag stops model updates and
 * saves once finish has been called. Saving goes confirm click, saveFace, snapshot, presenter
 * saveModel, then onSaveSuccess, which sets the result when needed and closes the screen.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.tabme.makeface.adapter.CashierAdapter;
import com.solrino.kilanovel.tabme.makeface.adapter.GoodsAdapter;
import com.solrino.kilanovel.tabme.makeface.presenter.MakeFaceStorePresenterApi;
import com.solrino.kilanovel.tabme.makeface.view.FaceModelView;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.CameraLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xrecyclerview.XRecyclerView;

/**
 * 换装商店
 */
public class MakeFaceStoreActivity extends BaseMVPActivity implements View.OnClickListener, CashierAdapter.CashierGoodsListener, MakeFaceStoreView {
	public static final String TAG = "Android_MakeFaceStoreActivity";

	/**
	 * Holds a tab classification id as a string; getRealPosition parses it as a long to find the
	 * tab to preselect.
	 */
	private static final String EXTRA_APPEAR_TAB_ID = "intent_appear_tab_id";
	public static final String EXTRA_VIRTUAL_IMAGE = "intent_virtual_image";
	public static final String EXTRA_NEED_RESULT = "intent_need_result";
	/**
	 * Callers that pass needResult from an Activity get the saved model back under this request
	 * code, in the EXTRA_VIRTUAL_IMAGE extra with RESULT_OK.
	 */
	public static final int REQUEST_CODE = 0x1234;
	/**
	 * Tag used for every AppLogger call in this class; TAG is not used by the code shown.
	 */
	public static final String LOG_TAG = "make_face_store";

	/**
	 * Milliseconds, shared by the show and hide animators of the store panel.
	 */
	public static final int ANIMATION_DURATION = 300;   // 面板展开、收起动画的时长

	/**  ui and ui components */
	private View buyLayout;
	private View totalLayout;
	private View storePanel;            // 装备面板
	private View confirmWearView;       // 确认穿戴控件
	private View emptyView;             // 空态页
	private TextView goodsCountText;    // 选择衣服的件数
	private TextView totalPriceText;    // 选择衣服的总价
	private TextView balanceText;       // 余额
	private TextView payText;           // 支付控件

	private ImageView seeWholeIcon;    // 看全身
	private RecyclerView tabsRecycler;  // 换装面板的tab标签
	private RecyclerView cashierRecycler;// 选择衣服（列表形式）
	private XRecyclerView goodsRecycler;// 换装面板
	private ProgressBar storeProgress;//加载中

	private TextView storeNameText;         // 换装面板中衣服套装的标记
	private TextView goodsNameText;         // 衣服套装名称
	private TextView goodsDescribeText;     // 衣服套装描述
	private ImageView goodsPicView;         // 衣服套装封面
	private TextView cashierGoodsCountText; // 衣服总件数
	private TextView bottomTotalPriceText;  // 衣服总价格
	private View bottomCashierPanel;        // 选择衣服的面板的底部（总价格+支付）
	private LinearLayout storeCardLayout;
	private FaceModelView faceView;
	private View spaceView;


	/**  data */
	private String appearTabId; // 需要选中的tab
	/**
	 * True between showCashier and hideCashier; back press, updateBalance and getCurrentPageId all
	 * branch on it.
	 */
	private boolean inCashier = false;

	/**  animator */
	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;

	private TabAdapter tabAdapter;
	private GoodsAdapter goodsAdapter;
	private CashierAdapter cashierAdapter;

	/**
	 * Set in finish(); applyStyle, saveFace and setCameraView return early once it is true.
	 */
	private boolean finishing;
	private boolean needResult = false;

	/**
	 * Set by updateCashier and then adjusted in place by the add and remove callbacks; totalPrice
	 * is compared against the presenter's balance to choose between paying and recharging.
	 */
	private int goodsCount = 0;
	private double totalPrice = 0;

	/**
	 * Built on the first back press with unsaved changes and reused after that.
	 */
	private ConfirmDialog leaveDialog;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * @param context 界面跳转入参
	 */
	public static void start(Context context) {
		// Opens the store with an empty model and does not ask for a result.
		startForModel(context, new DataSingleVirtualModel(), false);
	}

	/**
	 * classId preselects a tab once the tabs load. A result is only requested when the context is
	 * an Activity; from any other context the screen opens normally and needResult is dropped.
	 */
	public static void startWithTab(Context context, DataSingleVirtualModel model, boolean needResult, String classId) {
		if (context != null) {
			Intent intent = new Intent(context, MakeFaceStoreActivity.class);
			intent.putExtra(EXTRA_VIRTUAL_IMAGE, model);
			intent.putExtra(EXTRA_APPEAR_TAB_ID, classId);
			if (needResult && context instanceof Activity) {
				intent.putExtra(EXTRA_NEED_RESULT, true);
				((Activity) context).startActivityForResult(intent, REQUEST_CODE);
			} else {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * @param context   界面跳转入参
	 * @param model 需要加载的虚拟形象数据
	 */
	public static void startForModel(Context context, DataSingleVirtualModel model, boolean needResult) {
		// Same as startWithTab but with no tab preselection, so the first tab is selected.
		if (context != null) {
			Intent intent = new Intent(context, MakeFaceStoreActivity.class);
			intent.putExtra(EXTRA_VIRTUAL_IMAGE, model);
			if (needResult && context instanceof Activity) {
				intent.putExtra(EXTRA_NEED_RESULT, true);
				((Activity) context).startActivityForResult(intent, REQUEST_CODE);
			} else {
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		setContentView(R.layout.activity_make_face_store);
		initViews();

		// initViews runs first because it creates the adapters from the presenter. appearTabId is
		// read only after initData, but showTabs reads it inside a Runnable posted to the tab
		// list, which runs after onCreate returns.
		needResult = getIntent().getBooleanExtra(EXTRA_NEED_RESULT, false);
		((MakeFaceStorePresenter) getPresenter()).initData(getIntent());

		// Stores a flag in shared preferences recording that the store has been entered.
		SpUtils.put(this, com.solrino.base.constants.AppConstants.KEY_MAKE_FACE_STORE_ENTERED, true);

		Intent intent = getIntent();
		if (null != intent) {
			appearTabId = intent.getStringExtra(EXTRA_APPEAR_TAB_ID);
		}
	}

	private void initViews() {
		/**  get the view instance */
		buyLayout = findViewById(R.id.ll_buy);
		totalLayout = findViewById(R.id.ll_total);
		storePanel = findViewById(R.id.ll_store_panel);
		confirmWearView = findViewById(R.id.iv_confirm_wear);
		emptyView = findViewById(R.id.rl_empty_view);
		goodsCountText = findViewById(R.id.tv_goods_count);
		totalPriceText = findViewById(R.id.tv_total_price);
		balanceText = findViewById(R.id.tv_balance);
		seeWholeIcon = findViewById(R.id.iv_see_whole);
		tabsRecycler = findViewById(R.id.rv_tabs);
		goodsRecycler = findViewById(R.id.rv_goods);
		storeProgress = findViewById(R.id.pb_store_panel);
		bottomTotalPriceText = findViewById(R.id.tv_bottom_total_price);
		cashierGoodsCountText = findViewById(R.id.tv_cashier_goods_count);
		bottomCashierPanel = findViewById(R.id.rl_bottom_cashier_panel);
		payText = findViewById(R.id.tv_pay);
		cashierRecycler = findViewById(R.id.rv_cashier);
		spaceView = findViewById(R.id.space);
		faceView = findViewById(R.id.faceView);
		storeNameText = findViewById(R.id.tv_store_name);
		goodsNameText = findViewById(R.id.tv_goods_name);
		goodsDescribeText = findViewById(R.id.tv_goods_describe);
		goodsPicView = findViewById(R.id.iv_goods_pic);
		storeCardLayout = findViewById(R.id.ll_store_card);

		/**  bind a listener */
		findViewById(R.id.iv_left).setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		payText.setOnClickListener(this);
		seeWholeIcon.setOnClickListener(this);
		confirmWearView.setOnClickListener(this);
		emptyView.setOnClickListener(this);

		// Tabs and cashier items scroll horizontally; goods use a four-column grid. The presenter
		// is cast to MakeFaceStorePresenterApi and to XRecyclerView.LoadingListener, so it must
		// implement both or these casts throw.
		tabsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		tabsRecycler.setAdapter(tabAdapter = new TabAdapter(this, (MakeFaceStorePresenterApi) getPresenter()));

		cashierRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		cashierRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Every cashier item, including the first, gets a 13dp left inset, converted to
				// pixels on each call.
				outRect.left = DensityUtils.dip2px(MakeFaceStoreActivity.this, 13.0F);
			}
		});
		cashierRecycler.setAdapter(cashierAdapter = new CashierAdapter(this, this));
		goodsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		goodsRecycler.setAdapter(goodsAdapter = new GoodsAdapter(this, (MakeFaceStorePresenterApi) getPresenter()));
		goodsRecycler.setPullRefreshEnabled(false);
		// Only load-more paging is enabled; pull-to-refresh is off.
		goodsRecycler.setLoadingMoreEnabled(true);
		goodsRecycler.setLoadingListener((XRecyclerView.LoadingListener) getPresenter());
		goodsRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * createPresenter delegates here. Other methods cast getPresenter() to MakeFaceStorePresenter,
	 * so any replacement must extend that class.
	 */
	protected MakeFaceStorePresenter newPresenter() {
		return new MakeFaceStorePresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	@Override
	public void loadModel(String modelConfig) {
		faceView.createModel(modelConfig, true, 5);
		faceView.setIdleAnimation(true);
	}

	@Override
	public void setCameraIndex(int cameraIndex) {
		faceView.setCameraPosition(cameraIndex);
	}

	@Override
	public boolean isPanelShown() {
		// Counts only VISIBLE as shown; after a hide the panel is INVISIBLE.
		return storePanel.getVisibility() == View.VISIBLE;
	}

	@Override
	public void hidePanel() {
		// If the panel has not been measured yet (height 0), the method returns without creating
		// the animator, so a later call can try again.
		if (hideAnimator == null) {
			if (storePanel.getMeasuredHeight() == 0) {
				return;
			}
			// Slides the panel down by its own height. For example, with a 600px panel it moves
			// from 0 to 600 over 300 ms, and the see-whole icon gets the same offset so it stays
			// with the panel's top edge.
			hideAnimator = ObjectAnimator.ofFloat(storePanel, "TranslationY", 0, storePanel.getMeasuredHeight());
			hideAnimator.setDuration(ANIMATION_DURATION);
			hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();
					seeWholeIcon.setTranslationY(value);
				}
			});
			hideAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// INVISIBLE rather than GONE keeps the panel's layout space, so its measured
					// height stays available for showing it again.
					storePanel.setVisibility(View.INVISIBLE);
				}
			});
		}

		// Starts only if a hide is not already running and the panel is not already hidden. A
		// running show is ended first, which jumps it to its final position before the hide
		// starts.
		if (!hideAnimator.isRunning() && storePanel.getVisibility() != View.INVISIBLE) {
			seeWholeIcon.setImageResource(R.drawable.icon_make_face_unsee);
			if (null != showAnimator && showAnimator.isRunning()) {
				showAnimator.end();
			}
			hideAnimator.start();
		}
	}

	@Override
	public void showPanel() {
		// Mirrors hidePanel. The panel becomes VISIBLE when the animation starts and slides up
		// from its height to 0 with a decelerating curve.
		if (showAnimator == null) {
			if (storePanel.getMeasuredHeight() == 0) {
				return;
			}
			showAnimator = ObjectAnimator.ofFloat(storePanel, "TranslationY", storePanel.getMeasuredHeight(), 0);
			showAnimator.setDuration(ANIMATION_DURATION);
			showAnimator.setInterpolator(new DecelerateInterpolator());
			showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();
					seeWholeIcon.setTranslationY(value);
				}
			});
			showAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					storePanel.setVisibility(View.VISIBLE);
				}
			});
		}

		// Runs only if a show is not already running and the panel is not already visible; a
		// running hide is ended first.
		if (!showAnimator.isRunning() && storePanel.getVisibility() != View.VISIBLE) {
			seeWholeIcon.setImageResource(R.drawable.icon_make_face_see);
			if (hideAnimator.isRunning()) {
				hideAnimator.end();
			}
			showAnimator.start();
		}
	}

	@Override
	public void updateCartSummary(int count, double totalPrice) {
		// The buy bar and the save button are never shown together. Any selected item shows the
		// count and total and hides save; an empty cart shows save instead.
		if (count > 0) {
			buyLayout.setVisibility(View.VISIBLE);
			totalLayout.setVisibility(View.VISIBLE);
			goodsCountText.setText(count + "");
			totalPriceText.setText(CountFormatUtils.formatPrice(totalPrice));
			setConfirmVisible(false);
		} else {
			buyLayout.setVisibility(View.GONE);
			totalLayout.setVisibility(View.GONE);
			setConfirmVisible(true);
		}
	}

	@Override
	public void showGoodsCard(DataMakeFaceGoods vc) {
		// Every card part is reset to GONE first, so fields from the previously shown goods never
		// remain.
		storeCardLayout.setVisibility(View.GONE);
		goodsDescribeText.setVisibility(View.GONE);
		storeNameText.setVisibility(View.GONE);
		goodsNameText.setVisibility(View.GONE);
		goodsPicView.setVisibility(View.GONE);
		// The card appears only when the goods ask for it and at least one of name, shop name,
		// description or image is non-null. Each part is then shown only when its own value is
		// non-null.
		if (vc.getIsShowCard() && (vc.getName() != null || vc.getShopName() != null || vc.getGoodsDesc() != null || vc.getShopImage() != null) &&
				(vc.getName() != null || vc.getShopName() != null || vc.getGoodsDesc() != null || vc.getShopImage() != null)) {
			storeCardLayout.setVisibility(View.VISIBLE);
			if (vc.getName() != null) {
				goodsNameText.setVisibility(View.VISIBLE);
				goodsNameText.setText(vc.getName());
			}
			if (vc.getShopName() != null) {
				storeNameText.setVisibility(View.VISIBLE);
				storeNameText.setText(vc.getShopName());
			}
			if (vc.getGoodsDesc() != null) {
				goodsDescribeText.setVisibility(View.VISIBLE);
				goodsDescribeText.setText(vc.getGoodsDesc());
			}
			if (vc.getShopImage() != null) {
				goodsPicView.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(vc.getShopImage(), goodsPicView);
			}
		}
	}

	@Override
	public void setConfirmVisible(boolean visible) {
		// The save button is dimmed to 0.4 when the presenter reports no changes. It stays
		// clickable, but the click handler ignores it unless isModified is true. The alpha
		// reflects isModified only at the time of this call.
		if (((MakeFaceStorePresenter) getPresenter()).isModified) {
			confirmWearView.setAlpha(1.0f);
		} else {
			confirmWearView.setAlpha(0.4f);
		}
		confirmWearView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showCashier() {
		// Switches to checkout mode. The goods list, tabs, buy bar and see-whole controls are
		// hidden, and the cashier list and bottom pay bar are shown.
		inCashier = true;
		setCameraIndex(11);
		// 清除商品面板和购物车面板
		buyLayout.setVisibility(View.GONE);
		totalLayout.setVisibility(View.GONE);
		goodsRecycler.setVisibility(View.GONE);
		tabsRecycler.setVisibility(View.GONE);

		seeWholeIcon.setVisibility(View.GONE);
		spaceView.setVisibility(View.GONE);

		cashierRecycler.setVisibility(View.VISIBLE);
		bottomCashierPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCashier() {
		// Restores the browsing views and hides the cashier views, showing the buy and total bars
		// without checking the item count.
		inCashier = false;
		buyLayout.setVisibility(View.VISIBLE);
		totalLayout.setVisibility(View.VISIBLE);
		goodsRecycler.setVisibility(View.VISIBLE);
		tabsRecycler.setVisibility(View.VISIBLE);
		seeWholeIcon.setVisibility(View.VISIBLE);
		spaceView.setVisibility(View.VISIBLE);

		cashierRecycler.setVisibility(View.GONE);
		bottomCashierPanel.setVisibility(View.GONE);
	}

	@Override
	public void updateBalance(long balance) {
		// The pay label is recomputed only in cashier mode. It compares the presenter's
		// getBalance() with the locally held totalPrice, not with the balance argument.
		balanceText.setText(CountFormatUtils.formatBalance(balance));
		if (inCashier) {
			if (((MakeFaceStorePresenter) getPresenter()).getBalance() < totalPrice) {
				payText.setText(R.string.live_tv_balance_low_confirmt);
			} else {
				payText.setText(R.string.pay);
			}
		}
	}

	@Override
	public void showTabs(final List<UGCClassificationResp> tabs) {
		tabAdapter.setData(tabs);
		// Selection is posted so it runs after the new tab items are laid out as children;
		// selectTab works through child views.
		tabsRecycler.post(new Runnable() {
			@Override
			public void run() {
				// No requested tab selects the first one. A requested id that fails to parse or
				// matches no tab also falls back to position 0.
				if (TextUtils.isEmpty(appearTabId)) {
					TabAdapter.selectTab(tabsRecycler, 0);
				} else {
					TabAdapter.selectTab(tabsRecycler, getRealPosition(tabs));
				}
			}
		});
		setCameraIndex(11);
	}

	/**
	 * Returns the index of the first tab whose classification id equals appearTabId. For example,
	 * appearTabId "42" with tab ids [7, 42, 9] gives 1; a non-numeric id gives 0 and logs the
	 * parse error.
	 */
	private int getRealPosition(List<UGCClassificationResp> tabs) {
		int realPos = 0;
		long largestId;
		try {
			largestId = Long.parseLong(appearTabId);
		} catch (Exception e) {
			AppLogger.log(LOG_TAG, "getRealPosition exp :" + e.getMessage());
			return 0;
		}
		if (null != tabs && tabs.size() > 0) {
			int len = tabs.size();
			for (int i = 0; i < len; i++) {
				long tabId = tabs.get(i).getClassificationId();
				if (largestId == tabId) {
					realPos = i;
					break;
				}
			}
		}
		return realPos;
	}

	@Override
	public void setNoMoreGoods(boolean isNoMore) {
		goodsRecycler.setNoMore(isNoMore);
	}

	@Override
	public void setLoadingGoods(boolean isLoading) {
		// Tab clicks are ignored while goods are loading and are enabled again when loading ends.
		storeProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		tabAdapter.setClickEnabled(!isLoading);
	}

	@Override
	public void setTabsEnabled(boolean isEnabled) {
		tabAdapter.setClickEnabled(isEnabled);
	}

	@Override
	public void showGoods(List<DataMakeFaceGoods> goods, int lastSelectedPos) {
		goodsRecycler.setVisibility(View.VISIBLE);
		// Replaces the whole goods list and passes the presenter's current class id along with the
		// position to keep selected.
		goodsAdapter.setGoods(goods, lastSelectedPos, ((MakeFaceStorePresenter) getPresenter()).getCurrentClassId());
		AppLogger.log(LOG_TAG, "change class goods data, lastSelectedPos = " + lastSelectedPos);
	}

	@Override
	public void appendGoods(List<DataMakeFaceGoods> goods) {
		goodsRecycler.setVisibility(View.VISIBLE);
		// Adds one page of goods from load-more to the end of the list.
		goodsAdapter.appendGoods(goods);
	}

	@Override
	public void updateCashier(List<DataMakeFaceGoods> goods, int goodsCount, double totalPrice) {
		AppLogger.log(LOG_TAG, "updateCashierData,goods = " + goods + ",goodsCount = " + goodsCount + ",totalPrice = " + totalPrice);
		this.goodsCount = goodsCount;
		this.totalPrice = totalPrice;
		// A null or empty list keeps the current cashier items. The add and remove callbacks rely
		// on this and pass null to update only the totals.
		if (goods != null && goods.size() > 0) {
			cashierAdapter.setData(goods);
		}
		String countStr = String.format(getResources().getString(R.string.make_face_store_total_goods), goodsCount);
		SpannableString countStrSpan = new SpannableString(countStr);
		// The span covers only the character at index 3 (end index 4 is exclusive) of the
		// formatted text, whatever that character is.
		countStrSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF8383)), 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		cashierGoodsCountText.setText(countStrSpan);
		bottomTotalPriceText.setText(CountFormatUtils.formatPrice(totalPrice));

		// When the balance is below the total, the pay button label changes to the low-balance
		// text, and a click then opens recharge instead of paying.
		if (((MakeFaceStorePresenter) getPresenter()).getBalance() < this.totalPrice) {
			payText.setText(R.string.live_tv_balance_low_confirmt);
		} else {
			payText.setText(R.string.pay);
		}

		// The pay button is dimmed with no items but still reacts to clicks.
		if (this.goodsCount == 0) {
			payText.setAlpha(0.4f);
		} else {
			payText.setAlpha(1);
		}
	}

	@Override
	public void finish() {
		// The flag is set before super.finish() so model callbacks that arrive during teardown are
		// skipped.
		finishing = true;
		super.finish();
	}

	@Override
	public void applyStyle(PartStyleData data) {
		if (!finishing) {
			// Applies the style to the model using the presenter's current class id.
			faceView.applyPartStyle(data, ((MakeFaceStorePresenter) getPresenter()).getCurrentClassId());
		}
	}

	@Override
	public void onSaveSuccess(DataSingleVirtualModel model) {
		ToastUtil.show(AppContext.getInstance().getAppString(R.string.make_face_save_success));
		// The model is returned only to callers that asked for a result; otherwise the screen
		// closes with the default result.
		if (needResult) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_VIRTUAL_IMAGE, model);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void exitPage() {
		finish();
	}

	@Override
	public void onGoodsAdded(DataMakeFaceGoods goods) {
		// The activity price counts when the item shows an activity, otherwise the normal price.
		// For example, 2 items totalling 30 plus one item with activity price 8 gives 3 items
		// totalling 38.
		goodsCount++;
		if (goods.getIsShowActivity()) {
			totalPrice += goods.getActivityPrice();
		} else {
			totalPrice += goods.getPrice();
		}
		updateCashier(null, goodsCount, totalPrice);
	}

	@Override
	public void onGoodsRemoved(DataMakeFaceGoods goods) {
		// Reverses onGoodsAdded with the same price rule, so the item's activity flag must match
		// what it was when the item was added.
		goodsCount -= 1;
		if (goods.getIsShowActivity()) {
			totalPrice -= goods.getActivityPrice();
		} else {
			totalPrice -= goods.getPrice();
		}
		updateCashier(null, goodsCount, totalPrice);
	}

	@Override
	protected void onDestroy() {
		faceView.onAttachedReady();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back has three cases: in checkout it returns to browsing; with unsaved changes it asks
		// before closing; otherwise it closes at once.
		if (inCashier) {
			hideCashier();
		} else if (((MakeFaceStorePresenter) getPresenter()).isModified) {
			if (leaveDialog == null) {
				leaveDialog = new ConfirmDialog(this);
				leaveDialog.initStyle().setContent(R.string.leave_make_face_ui_dialog).setCancelText(R.string.cancel).setConfirmText(R.string.confirm).setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						finish();
					}
				});
			}
			leaveDialog.show();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The presenter enters cashier mode before the UI switches, and the panel is shown in
			// case it was hidden.
			case R.id.ll_buy:
				((MakeFaceStorePresenter) getPresenter()).enterCashier();
				showCashier();
				showPanel();
				break;
			case R.id.iv_left:
				onBackPressed();
				break;
			case R.id.iv_confirm_wear:
				com.solrino.analytics.AnalyticsReporter.report("default", "click_clothes_save", "1", null, getCurrentPageId(), "");
				// Saves only when something changed and the presenter's pending count is 0.
				// Passing null makes saveFace use the model's current config.
				if (((MakeFaceStorePresenter) getPresenter()).isModified && ((MakeFaceStorePresenter) getPresenter()).getPendingCount() == 0) {
					saveFace((String) null);
				}
				break;
			case R.id.iv_see_whole:
				// Taps are ignored during either animation. During both animations the panel
				// reports VISIBLE (show sets it at start, hide clears it only at the end), so a
				// tap then would always choose hide.
				if (isAnimating()) {
					return;
				}
				if (storePanel.getVisibility() == View.VISIBLE) {
					setCameraIndex(10);
					hidePanel();
				} else {
					// On show, the camera index comes from CameraLocation for the current class
					// id; on hide, a fixed index is used.
					setCameraIndex(CameraLocation.getCameraIndexByClassId(((MakeFaceStorePresenter) getPresenter()).getCurrentClassId()));
					showPanel();
				}
				break;
			case R.id.rl_empty_view:
				((MakeFaceStorePresenter) getPresenter()).reload();
				break;
			case R.id.tv_pay:
				// A short balance opens recharge. Otherwise the cashier adapter's goods entry is
				// reported by its key and passed to the presenter; a null entry does nothing.
				if (((MakeFaceStorePresenter) getPresenter()).getBalance() < totalPrice) {
					UserRechargeActivity.launch(MakeFaceStoreActivity.this, ((MakeFaceStorePresenter) getPresenter()).getBalance(), 9);
				} else {
					Map.Entry goodsEntry = cashierAdapter.getGoodsEntry();
					if (goodsEntry != null) {
						HashMap map = new HashMap<>();
						map.put("good_id", goodsEntry.getKey());
						com.solrino.analytics.AnalyticsReporter.report("pay_gold", "click_clothes_buy", "1", map, getCurrentPageId(), "");
						((MakeFaceStorePresenter) getPresenter()).pay(goodsEntry);
					}

				}
				break;
			default:
				break;
		}
	}

	@Override
	public void saveFace(@Nullable final String swmFrom) {
		if (finishing) {
			return;
		}

		// A non-empty swmFrom replaces the model's current config. If neither gives a config,
		// nothing is saved and no dialog is shown.
		final String config = TextUtils.isEmpty(swmFrom) ? faceView.getModelConfigStr() : swmFrom;
		if (TextUtils.isEmpty(config)) {
			return;
		}
		// The dialog stays up until the snapshot callback closes it on success or failure. The
		// config was captured before the snapshot, so later model changes do not affect what is
		// saved.
		showWaitingDialog();
		faceView.snapshot(new AdapterEngineActionCallback() {
			@Override
			public void onSnapSuccess(String savePath) {
				super.onSnapSuccess(savePath);
				// The waiting dialog is closed on success here and on failure in onSnapFail.
				dismissWaitingDialogIfShowing();
				((MakeFaceStorePresenter) getPresenter()).saveModel(config, savePath);
			}

			@Override
			public void onSnapFail(int code, String errorMsg) {
				super.onSnapFail(code, errorMsg);
				dismissWaitingDialogIfShowing();
				ToastUtil.show(AppContext.getInstance().getAppString(R.string.make_face_save_failed));
			}
		});
	}

	@Override
	public void setEmptyState(boolean isEmpty) {
		// The goods list becomes INVISIBLE rather than GONE, keeping its layout space. The empty
		// view is clickable and asks the presenter to reload.
		goodsRecycler.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCameraView(int position) {
		// Unlike setCameraIndex, this is skipped once the screen is finishing.
		if (finishing) {
			return;
		}
		faceView.setCameraPosition(position);
	}

	private static class TabViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;

		public TabViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.iv_icon);
		}
	}

	/**
	 * selectedPosition starts at -1, so no tab is highlighted until the first click. Clicks are
	 * ignored when disabled or when the tapped tab is already selected.
	 */
	private static class TabAdapter extends com.solrino.base.adapter.BaseRecyclerAdapter<UGCClassificationResp> {
		private int selectedPosition = -1;
		private boolean clickEnabled = true;
		private final LayoutInflater inflater;
		private MakeFaceStorePresenterApi presenter;

		public TabAdapter(Context context, MakeFaceStorePresenterApi presenter) {
			inflater = LayoutInflater.from(context);
			this.presenter = presenter;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.recyclerview_item_make_face_store_tab, null);
			return new TabViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final UGCClassificationResp item = this.dataList.get(position);
			if (holder instanceof TabViewHolder && item != null) {
				final TabViewHolder tabHolder = (TabViewHolder) holder;
				tabHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is read from the holder at click time, because the listener
						// is bound once per bind, not per position.
						if (!clickEnabled || selectedPosition == tabHolder.getLayoutPosition()) {
							return;
						}
						int lastSelectedPosition = selectedPosition;
						selectedPosition = tabHolder.getLayoutPosition();
						if (null != presenter) {
							// The presenter is told about the new class before both the old and
							// the new rows are redrawn to swap their icons.
							presenter.onClassificationSelected(item.getClassificationId());
						}
						notifyItemChanged(lastSelectedPosition);
						notifyItemChanged(selectedPosition);
					}
				});
				String url = item.getClassificationGrayPicUrl();
				// The selected tab shows the colour picture and all others the gray one.
				if (selectedPosition == tabHolder.getLayoutPosition()) {
					url = item.getClassificationPicUrl();
				}
				ImageLoader.displayImage(url, tabHolder.iconView, -1);
			}
		}

		/**
		 * Selects the tab by performing a click, so it follows the same path as a user tap. That
		 * includes the presenter callback and the clickEnabled check, so a selection made while
		 * clicks are disabled is dropped. The position is used as a child index, which matches the
		 * adapter position only while the list starts at its first item.
		 */
		public static void selectTab(RecyclerView tabsRecycler, int position) {
			if (tabsRecycler.getChildCount() == 0) {
				return;
			}
			View view = tabsRecycler.getChildAt(position);
			// the requested tab may not be laid out as a child
			if (view == null) {
				return;
			}
			RecyclerView.ViewHolder holder = tabsRecycler.getChildViewHolder(view);
			if (holder instanceof TabViewHolder) {
				((TabViewHolder) holder).itemView.performClick();
			}
		}

		public void setClickEnabled(boolean enabled) {
			clickEnabled = enabled;
		}
	}

	private boolean isAnimating() {
		// True while either panel animator is running; a null animator counts as not running.
		return (showAnimator != null && showAnimator.isRunning()) ||
				(hideAnimator != null && hideAnimator.isRunning());
	}

	@Override
	public String getCurrentPageId() {
		// The page id sent with analytics reports, which differs between checkout and browsing.
		return inCashier ? "coat_room_buy_goods" : "coat_room_page";
	}

}

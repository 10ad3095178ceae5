/*
 * Shows a story's content items in a RecyclerView while the story is being edited, picking one of
 * four layouts for each item: text, image, option list or condition. A full bind always fills the
 * material row first. Option-list and condition rows then bind their sub-views and return early.
 * Text and image rows are laid out centered, right or left depending on the item's role. Taps
 * reach two callback targets: contentListener opens the options menu, and listener receives
 * material, ending, chapter-jump, formula and voice events. updateAudioState sends an Integer
 * payload so that only the voice views are rebound. The image size bounds are static fields, so
 * every instance shares the values that the most recent constructor computed.
 */
package com.solrino.novel.write.story.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataDialogMaterial;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataOptions;
import com.solrino.base.bean.data.DataStoryContentItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.round.RCImageView;
import com.solrino.novel.R;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.novel.write.story.StoryEditListener;
import com.solrino.novel.write.view.NoDispatchSelectRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 小说编辑过程中内容列表展示。
 */
public class StoryContentAdapter extends BaseRecyclerAdapter<DataStoryContentItemBean> {

	/**
	 * View-type codes returned by getItemViewType and read by onCreateViewHolder to choose a
	 * layout. They are separate from the bean's content-type numbers, which getItemViewType maps
	 * onto them.
	 */
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_OPTION_LIST = 2;
	private static final int TYPE_CONDITION = 3;

	/**
	 * Receives material, ending, chapter-jump, formula and voice taps. Every callback checks it
	 * for null, so those taps do nothing until setStoryListener is called. bindOptions also hands
	 * it to each child StoryOptionAdapter.
	 */
	private StoryEditListener listener;
	private Context context;
	/**
	 * Handed to each StoryOptionAdapter that bindOptions creates. It is read at bind time, so
	 * setting it later only affects rows bound afterwards.
	 */
	private StoryOptionAdapter.OptionClickListener optionListener;

	/**
	 * Pixel bounds that bindImage uses to size pictures. Because they are static, each new adapter
	 * overwrites them for all instances with sizes taken from its own context's screen.
	 */
	private static int MAX_WIDTH;
	private static int MAX_HEIGHT;
	private static int MIN_WIDTH;
	private static int MIN_HEIGHT;
	/**
	 * Left padding for the voice view in centered rows: 25dp converted to pixels once, here.
	 */
	private int voicePaddingLeft;

	/**
	 * Target of the per-row options menu, opened from edit icons, text, images and condition
	 * branches.
	 */
	private StoryEditView contentListener;

	public StoryContentAdapter(Context context, StoryEditView listener) {
		this.context = context;
		this.contentListener = listener;
		// Example: on a 1080x1920 screen the bounds become a maximum of 720x960 and a minimum of
		// 270x270.
		MAX_WIDTH = ScreenUtils.getScreenWidth(context) * 2 / 3;
		MAX_HEIGHT = ScreenUtils.getScreenHeight(context) / 2;
		MIN_WIDTH = ScreenUtils.getScreenWidth(context) / 4;
		MIN_HEIGHT = MIN_WIDTH;
		voicePaddingLeft = DensityUtils.dip2px(context, 25.0F);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// TYPE_TEXT and any unrecognised view type fall through to the plain text layout.
		if (viewType == TYPE_IMAGE) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_story_content_image, parent, false);
			return new ImageViewHolder(view);
		} else if (viewType == TYPE_OPTION_LIST) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_story_content_option_list, parent, false);
			return new OptionListViewHolder(view);
		} else if (viewType == TYPE_CONDITION) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_story_content_condition, parent, false);
			return new ConditionViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_story_content, parent, false);
			return new TextViewHolder(view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Content type 2 maps to image, 4 to option list and 5 to condition; 1 and every other
		// value map to text. A null item falls back to the base class's view type.
		DataStoryContentItemBean bean = getItem(position);
		if (null == bean) {
			return super.getItemViewType(position);
		} else {
			switch (bean.getContentType()) {
				case 2:
					return TYPE_IMAGE;
				case 1:
					return TYPE_TEXT;
				case 4:
					return TYPE_OPTION_LIST;
				case 5:
					return TYPE_CONDITION;
			}
			return TYPE_TEXT;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder r, int position) {
		// When the bean is null nothing is bound here, and only the base class bind runs.
		final DataStoryContentItemBean bean = getItem(position);
		final ContentViewHolder holder = (ContentViewHolder) r;
		if (bean != null) {
			// All four holder kinds extend ContentViewHolder, so the material row is bound for
			// every row, before the early returns below.
			bindMaterial(holder, bean.getDialogMaterialResp());
			// One listener is shared by all tap targets in this row. It reads getAdapterPosition
			// when tapped, so the menu receives the row's current position even after rows above
			// it have moved. The final -1 means no sub-option was tapped.
			final DebouncedClickListener clickListener = new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					if (null != contentListener) {
						contentListener.showOptionsMenu(holder.itemView, view, bean.getContentType(), holder.getAdapterPosition(), -1);
					}
				}
			};

			// Option-list and condition rows return here and skip super.onBindViewHolder; only
			// dialog rows reach the base call at the end.
			if (holder instanceof OptionListViewHolder) {
				OptionListViewHolder optionHolder = (OptionListViewHolder) holder;
				optionHolder.listEditButton.setOnClickListener(clickListener);
				bindOptions(bean.getOptionsList(), optionHolder.optionList, holder.getAdapterPosition());
				return;
			} else if (holder instanceof ConditionViewHolder) {
				ConditionViewHolder conditionHolder = (ConditionViewHolder) holder;
				bindCondition(conditionHolder, bean.getCondition());
				conditionHolder.listEditButton.setOnClickListener(clickListener);
				return;
			}

			// Picks the layout side: 0 when the item has no role (centered), 1 when the role is
			// the leader (right side) and 2 for any other role (left side). Example: roleId 7 with
			// isLeader() == 1 gives 1. A nonzero roleId expects getRoleResp to be non-null.
			// bindVoiceClick repeats this rule, so the two must change together.
			int type = 0;
			if (bean.getRoleId() != 0) {
				if (bean.getRoleResp().isLeader() == 1) {
					type = 1;
				} else {
					type = 2;
				}
			}

			DataStoryRoleBean role = bean.getRoleResp();
			DataDialogMaterial material = bean.getDialogMaterialResp();

			// Only one of the three layouts is shown per row. The other two are set GONE because a
			// recycled holder keeps the visibility left by its earlier item.
			if (holder instanceof DialogViewHolder) {
				DialogViewHolder dialogHolder = (DialogViewHolder) holder;
				switch (type) {
					case 0:
						dialogHolder.centerLayout.setVisibility(View.VISIBLE);
						dialogHolder.leftLayout.setVisibility(View.GONE);
						dialogHolder.rightLayout.setVisibility(View.GONE);
						dialogHolder.centerEditButton.setOnClickListener(clickListener);
						// The tag stores the position at bind time, unlike the click listener,
						// which reads the position when tapped.
						dialogHolder.centerEditButton.setTag(dialogHolder.getAdapterPosition());
						bindFormulas(dialogHolder.centerFormulaList, bean.getFormulaList(), dialogHolder.getAdapterPosition());
						bindEnding(dialogHolder.centerEnding, dialogHolder.getAdapterPosition(), bean.getNovelEnding());
						bindChapterJump(dialogHolder.centerJump, bean.getTargetResp(), dialogHolder.getAdapterPosition());
						// bindVoice receives the bind-time position, which its voice tap callback
						// reports.
						bindVoice(dialogHolder.centerVoice, material, position, bean.isAudioPlaying(), type);

						if (dialogHolder instanceof TextViewHolder) {
							TextViewHolder textHolder = (TextViewHolder) dialogHolder;
							textHolder.centerText.setText(bean.getContent());
							textHolder.centerText.setOnClickListener(clickListener);
						} else if (dialogHolder instanceof ImageViewHolder) {
							ImageViewHolder imageHolder = (ImageViewHolder) dialogHolder;
							bindImage(bean, imageHolder.centerImage);
							imageHolder.centerImage.setOnClickListener(clickListener);
						}
						break;
					// Leader rows fill the right-side header with the role's cover picture, using
					// pic_me_avatar as the placeholder, and the role's name.
					case 1:
						dialogHolder.centerLayout.setVisibility(View.GONE);
						dialogHolder.leftLayout.setVisibility(View.GONE);
						dialogHolder.rightLayout.setVisibility(View.VISIBLE);
						bindEnding(dialogHolder.rightEnding, dialogHolder.getAdapterPosition(), bean.getNovelEnding());
						bindFormulas(dialogHolder.rightFormulaList, bean.getFormulaList(), dialogHolder.getAdapterPosition());
						bindChapterJump(dialogHolder.rightJump, bean.getTargetResp(), dialogHolder.getAdapterPosition());
						ImageLoader.loadImage(context,
								role.getCoverPicUrl(), dialogHolder.rightHead, R.drawable.pic_me_avatar);
						dialogHolder.rightName.setText(role.getName());
						dialogHolder.rightEditButton.setOnClickListener(clickListener);
						dialogHolder.rightEditButton.setTag(dialogHolder.getAdapterPosition());
						bindVoice(dialogHolder.rightVoice, material, position, bean.isAudioPlaying(), type);
						if (dialogHolder instanceof TextViewHolder) {
							TextViewHolder textHolder = (TextViewHolder) dialogHolder;
							textHolder.rightText.setText(bean.getContent());
							textHolder.rightText.setOnClickListener(clickListener);
						} else if (dialogHolder instanceof ImageViewHolder) {
							ImageViewHolder imageHolder = (ImageViewHolder) dialogHolder;
							imageHolder.rightImage.setOnClickListener(clickListener);
							bindImage(bean, imageHolder.rightImage);
						}
						break;
					// Non-leader role rows mirror the right-side branch on the left-hand views.
					case 2:
						dialogHolder.centerLayout.setVisibility(View.GONE);
						dialogHolder.leftLayout.setVisibility(View.VISIBLE);
						dialogHolder.rightLayout.setVisibility(View.GONE);
						bindEnding(dialogHolder.leftEnding, dialogHolder.getAdapterPosition(), bean.getNovelEnding());
						bindFormulas(dialogHolder.leftFormulaList, bean.getFormulaList(), dialogHolder.getAdapterPosition());
						bindChapterJump(dialogHolder.leftJump, bean.getTargetResp(), dialogHolder.getAdapterPosition());
						ImageLoader.loadImage(context,
								role.getCoverPicUrl(), dialogHolder.leftHead, R.drawable.pic_me_avatar);
						dialogHolder.leftName.setText(role.getName());
						dialogHolder.leftEditButton.setOnClickListener(clickListener);
						dialogHolder.leftEditButton.setTag(dialogHolder.getAdapterPosition());
						bindVoice(dialogHolder.leftVoice, material, position, bean.isAudioPlaying(), type);
						if (dialogHolder instanceof TextViewHolder) {
							TextViewHolder textHolder = (TextViewHolder) dialogHolder;
							textHolder.leftText.setText(bean.getContent());
							textHolder.leftText.setOnClickListener(clickListener);
						} else if (dialogHolder instanceof ImageViewHolder) {
							ImageViewHolder imageHolder = (ImageViewHolder) dialogHolder;
							bindImage(bean, imageHolder.leftImage);
							imageHolder.leftImage.setOnClickListener(clickListener);
						}
						break;
					default:
						break;
				}
			}
		}
		// Reached only by dialog rows and by rows whose bean is null.
		super.onBindViewHolder(r, position);
	}

	/**
	 * Partial bind: an Integer payload posted by updateAudioState refreshes only the voice tap
	 * handler and animation, leaving text, images and the other listeners untouched. An empty
	 * payload list goes to the base class for a full bind.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			for (Object payload : payloads) {
				if (payload instanceof Integer) {
					// Option-list and condition holders have no voice views, so Integer payloads
					// do nothing for them.
					if (holder instanceof DialogViewHolder) {
						bindVoiceClick(holder,position);
					}
				}
			}
		}
	}

	/**
	 * 绑定素材
	 */
	private void bindMaterial(final ContentViewHolder holder, final DataDialogMaterial material) {
		// The material row starts hidden. It becomes visible only when background music or a
		// background picture has a source type other than TARGETTYPE_NONE.
		if (material == null) {
			holder.materialLayout.setVisibility(View.GONE);
		} else {
			holder.materialLayout.setVisibility(View.GONE);

			final DataMediaRes music = material.getBackMusicResource();
			if (music != null && music.getSourceType() != DataOptions.TARGETTYPE_NONE) {
				holder.materialName.setVisibility(View.VISIBLE);
				holder.materialLayout.setVisibility(View.VISIBLE);
				holder.blankView.setVisibility(View.VISIBLE);
				// The leading "*" is a placeholder character that the ImageSpan below draws as the
				// music icon; two spaces and the track name follow it.
				SpannableString spannableString = new SpannableString("*  " + music.getName());

				Drawable drawable = context.getResources().getDrawable(R.drawable.icon_music_small);
				// An ImageSpan draws its drawable within the drawable's bounds, so these are set
				// to the icon's intrinsic size before the span is created.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				// The span covers only index 0, the "*" character.
				spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				holder.materialName.setText(spannableString);
			}else {
				holder.materialName.setVisibility(View.GONE);
				holder.blankView.setVisibility(View.GONE);
			}

			final DataMediaRes pic = material.getBackPicResource();
			if (pic != null && pic.getSourceType() != DataOptions.TARGETTYPE_NONE) {
				holder.materialImage.setVisibility(View.VISIBLE);
				holder.materialLayout.setVisibility(View.VISIBLE);
				// An empty URL shows the empty-cover image and skips loading.
				if (TextUtils.isEmpty(pic.getUrl())) {
					holder.materialImage.setImageResource(R.drawable.fictions_cover_empty);
				} else {
					// The context is cast to Activity here, so when a background picture is
					// present the adapter must have been built with an Activity context.
					ImageLoader.loadImageWithActivity((Activity) context, pic.getUrl(),
							holder.materialImage, R.drawable.bg_bad_pic);
				}
			} else {
				holder.materialImage.setVisibility(View.GONE);
			}

			// A tap reports the row's current adapter position and this material to listener.
			holder.materialLayout.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (null != listener) {
						listener.onMaterialSelected(holder.getAdapterPosition(), material);
					}
				}
			});
		}
	}

	/**
	 * 设置结局
	 */
	private void bindEnding(TextView textEnding, final int position, final DataNovelEnding bean) {
		// The ending label appears only when an ending exists and its id is positive; an id of 0
		// or below hides the label, the same as a null ending.
		if (bean != null && bean.getId() > 0) {
			textEnding.setVisibility(View.VISIBLE);
			// The label is the localized ending title, a full-width colon, then the ending's name.
			textEnding.setText(context.getString(R.string.ending_setting)
					+ "：" + bean.getName());
			textEnding.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (null != listener) {
						// The -1 means the ending belongs to the row itself, not to a sub-option;
						// bindOption passes the option index in this place instead.
						listener.onEndingSelected(position, -1, bean);
					}
				}
			});
		} else {
			textEnding.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定选项
	 */
	private void bindOptions(List<DataOptions> options, RecyclerView optionList, int position) {
		// Each bind creates a new layout manager and a new StoryOptionAdapter. A null or empty
		// list sets nothing here.
		if (options != null && options.size() > 0) {
			optionList.setLayoutManager(new LinearLayoutManager(context));
			// The child adapter is given the row position so its callbacks can say which content
			// row the option belongs to.
			StoryOptionAdapter adapter = new StoryOptionAdapter(context, position);
			adapter.setActionListener(optionListener);
			adapter.setStoryEditListener(listener);
			adapter.setData(options);
			optionList.setAdapter(adapter);
		}
	}

	/**
	 * 绑定章节跳转
	 */
	private void bindChapterJump(TextView textJump, final DataOptions bean, final int position) {
		// The jump label is hidden for a missing target or target type 0. Any other type shows the
		// target chapter's rank in the localized jump text.
		if (bean == null) {
			textJump.setVisibility(View.GONE);
		} else if (bean.getTargetType() == 0) {
			textJump.setVisibility(View.GONE);
		} else {
			textJump.setVisibility(View.VISIBLE);
			textJump.setText(String.format(context.getString(R.string.novel_edit_chapter_jump),
					bean.getTargetChapterRank()));
			textJump.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (null != listener) {
						// Reports the row position, -1 for no sub-option, and the target chapter's
						// id and rank.
						listener.onPriceRangeSet(position, -1, bean.getTargetChapterId(),
								bean.getTargetChapterRank());
					}
				}
			});
		}
	}

	/**
	 * 绑定公式
	 */
	private void bindFormulas(RecyclerView formulaList, final List<DataFormula> formulas, final int position) {
		// Each bind creates a new FormulaDisplayAdapter. A tap on any formula reports the whole
		// list, not the tapped index, together with the row position captured at bind time.
		if (formulas != null && formulas.size() > 0) {
			formulaList.setVisibility(View.VISIBLE);
			formulaList.setLayoutManager(new LinearLayoutManager(context));
			FormulaDisplayAdapter adapter = new FormulaDisplayAdapter(context);
			formulaList.setAdapter(adapter);
			adapter.setData(formulas);
			adapter.setItemEventListener(new OnItemEventListener() {
				@Override
				public void onItemClick(View v, int pos) {
					if (null != listener) {
						listener.onFormulasSelected(position, -1, formulas);
					}
				}

				@Override
				public void onItemLongClick(View v, int pos) {
				}
			});
		} else {
			formulaList.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定条件列表
	 */
	private void bindCondition(ConditionViewHolder holder, DataCondition condition) {
		// Both branches are reset first because condition rows are recycled. A branch with no
		// option in the new condition would otherwise keep the text, listeners and labels of the
		// previous item.
		if (holder.meetLayout != null) {
			clearOption(holder.meetName, holder.meetNameLayout, holder.meetEditButton, holder.meetJump,
					holder.meetBranchIcon, holder.meetEnding, holder.meetFormulaList);
		}
		if (holder.notMeetLayout != null) {
			clearOption(holder.notMeetName, holder.notMeetNameLayout, holder.notMeetEditButton, holder.notMeetJump,
					holder.notMeetBranchIcon, holder.notMeetEnding, holder.notMeetFormulaList);
		}
		if (null != condition) {
			holder.conditionText.setText(condition.getConditionDesc());
			// The hints show prompt text in a branch that receives no option.
			holder.meetName.setHint(context.getString(R.string.meet_condition_plot));
			holder.notMeetName.setHint(context.getString(R.string.not_meet_condition_plot));
			List<DataOptions> optionsList = condition.getOptionsList();
			if (optionsList != null && optionsList.size() > 0) {
				// Each option goes to the meet or not-meet branch according to isMeet(). If two
				// options fall on the same side, the later one overwrites the earlier in the same
				// views. The index i is passed on as the sub-option index for callbacks.
				for (int i = 0; i < optionsList.size(); i++) {
					DataOptions option = optionsList.get(i);
					if (option.isMeet()) {
						bindOption(holder.getAdapterPosition(), i, option,
								holder.meetLayout, holder.meetNameLayout, holder.meetName,
								holder.meetJump, holder.meetEditButton, holder.meetBranchIcon,
								holder.meetEnding, holder.meetFormulaList);
					} else {
						bindOption(holder.getAdapterPosition(), i, option,
								holder.notMeetLayout, holder.notMeetNameLayout, holder.notMeetName,
								holder.notMeetJump, holder.notMeetEditButton, holder.notMeetBranchIcon,
								holder.notMeetEnding, holder.notMeetFormulaList);
					}
				}
			}
		} else {
			// Clearing the text keeps a recycled row from showing the previous condition.
			holder.conditionText.setText(null);
		}
	}

	/**
	 * Resets one branch's views: no name text, no tap handlers, and the jump, branch icon, ending
	 * and formula views hidden. bindOption then turns on only what its option needs. Hints are
	 * left as they are.
	 */
	private void clearOption(TextView optionName, LinearLayout optionView, ImageView optionEdit,
	                         TextView optionJump, ImageView optionBranch, TextView endingText,
	                         RecyclerView formulaList) {
		optionName.setText(null);
		optionView.setOnClickListener(null);
		optionEdit.setOnClickListener(null);
		optionJump.setVisibility(View.GONE);
		optionBranch.setVisibility(View.GONE);
		endingText.setVisibility(View.GONE);
		formulaList.setVisibility(View.GONE);
	}

	/**
	 * 绑定选项
	 */
	private void bindOption(final int itemPosition,
	                        final int position, final DataOptions option, final View rootView,
	                        final LinearLayout optionView, final TextView optionName,
	                        final TextView optionJump, final ImageView optionEdit, final ImageView optionBranch,
	                        final TextView endingText, RecyclerView formulaList) {
		// A chapter target shows the jump label with the chapter's rank, a branch target shows the
		// branch icon, and any other target type shows neither.
		if (option.getTargetType() == DataOptions.TARGETTYPE_CHAPTER) {
			optionBranch.setVisibility(View.GONE);
			optionJump.setVisibility(View.VISIBLE);
			optionJump.setText(String.format(context.getString(R.string.novel_edit_chapter_jump),
					option.getTargetChapterRank()));
			optionJump.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (null != listener) {
						listener.onPriceRangeSet(itemPosition, position, option.getTargetChapterId(),
								option.getTargetChapterRank());
					}
				}
			});
		} else if (option.getTargetType() == DataOptions.TARGETTYPE_BRANCH) {
			optionJump.setVisibility(View.GONE);
			optionBranch.setVisibility(View.VISIBLE);
		} else {
			optionBranch.setVisibility(View.GONE);
			optionJump.setVisibility(View.GONE);
		}

		// Unlike bindEnding, this shows any non-null ending whatever its id.
		if (option.getNovelEnding() != null) {
			endingText.setVisibility(View.VISIBLE);
			final DataNovelEnding novelEnding = option.getNovelEnding();
			endingText.setText(context.getString(R.string.ending_setting)
					+ "：" + novelEnding.getName());
			endingText.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					if (null != listener) {
						listener.onEndingSelected(itemPosition, position, novelEnding);
					}
				}
			});
		} else {
			endingText.setVisibility(View.GONE);
		}

		// The formula list already received a layout manager in the ConditionViewHolder
		// constructor, so only a new adapter is set here.
		if (option.getFormulaList() != null && option.getFormulaList().size() > 0) {
			formulaList.setVisibility(View.VISIBLE);
			final List<DataFormula> formulas = option.getFormulaList();
			FormulaDisplayAdapter adapter = new FormulaDisplayAdapter(context);
			formulaList.setAdapter(adapter);
			adapter.setData(formulas);
			adapter.setItemEventListener(new OnItemEventListener() {
				@Override
				public void onItemClick(View v, int pos) {
					if (null != listener) {
						listener.onFormulasSelected(itemPosition, position, formulas);
					}
				}

				@Override
				public void onItemLongClick(View v, int pos) {
				}
			});
		} else {
			formulaList.setVisibility(View.GONE);
		}

		// The option name is drawn in a fixed grey on every bind.
		optionName.setTextColor(context.getResources().getColor(R.color.color_989A9B));
		optionName.setText(option.getContent());

		// 5 为条件内容的类型
		optionView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				if (null != contentListener) {
					contentListener.showOptionsMenu(rootView, v, 5, itemPosition, position);
				}
			}
		});

		// The edit icon opens the same menu as tapping the name row, passing the condition row's
		// position and the option index.
		optionEdit.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				if (null != contentListener) {
					contentListener.showOptionsMenu(rootView, v, 5, itemPosition, position);
				}
			}
		});
	}

	/**
	 * 绑定声音点击
	 */
	private void bindVoiceClick(RecyclerView.ViewHolder holder, final int position) {
		// Reads the item directly from items at the bind position and recomputes the layout side
		// with the same rule as the full bind, so it reaches the voice view that the full bind
		// made visible.
		final DataStoryContentItemBean item = items.get(position);
		int type = 0;
		if (item.getRoleId() != 0) {
			if (item.getRoleResp().isLeader() == 1) {
				type = 1;
			} else {
				type = 2;
			}
		}
		View view = null;
		switch (type) {
			case 0:
				view = ((DialogViewHolder) holder).centerVoice;
				break;
			case 1:
				view = ((DialogViewHolder) holder).rightVoice;
				break;
			case 2:
				view = ((DialogViewHolder) holder).leftVoice;
				break;
		}

		// Only the tap handler and the animation are refreshed. The new handler reads
		// item.isAudioPlaying() when tapped, so it sees the state that updateAudioState has just
		// stored.
		TextView voiceName = view.findViewById(R.id.tv_voice_name);
		voiceName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					DataDialogMaterial dialogMaterialResp = item.getDialogMaterialResp();
					if (null != dialogMaterialResp) {
						DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
						if (null != voiceResource) {
							// The callback fires only when the item's material has a voice
							// resource.
							listener.onTextInput(position, voiceResource.getUrl(), item.isAudioPlaying());
						}
					}
				}
			}
		});
		updateVoiceAnimation(voiceName, type, item.isAudioPlaying());
	}

	/**
	 * 绑定语音
	 */
	private void bindVoice(View voiceView, final DataDialogMaterial material, final int position, boolean isPlaying, final int type) {
		// The voice view is shown only when the material has a voice resource with a non-empty
		// URL; otherwise it is hidden.
		if (material == null) {
			voiceView.setVisibility(View.GONE);
		} else {
			final DataMediaRes voice = material.getVoiceResource();
			if (voice != null && !TextUtils.isEmpty(voice.getUrl())) {
				// Centered rows get voicePaddingLeft and side rows get no padding. Both cases are
				// set because a recycled view may still carry the other padding.
				if (type == 0) {
					voiceView.setPadding(voicePaddingLeft, 0, 0, 0);
				} else {
					voiceView.setPadding(0, 0, 0, 0);
				}
				voiceView.setVisibility(View.VISIBLE);
				TextView voiceName = voiceView.findViewById(R.id.tv_voice_name);
				View voiceFormat = voiceView.findViewById(R.id.iv_voice_edit);
				voiceName.setText(voice.getName());
				voiceName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != listener) {
							// isPlaying is the value captured at bind time. After playback
							// changes, the partial bind replaces this handler through
							// bindVoiceClick with one that reads the live state.
							listener.onTextInput(position, voice.getUrl(), isPlaying);
						}
					}
				});
				voiceFormat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The voice edit icon only shows a toast message.
						ToastUtils.showToast(voiceView.getResources().getString(R.string.novel_edit_voice_toast));
					}
				});
				updateVoiceAnimation(voiceName, type, isPlaying);
			}else {
				voiceView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新语音动画
	 */
	private void updateVoiceAnimation(final TextView voiceView, final int type, final boolean isPlaying) {
		// Leader rows keep the animation in the right compound drawable (index 2) and all other
		// rows in the left one (index 0), matching the side the bubble sits on. If no drawable is
		// set there, nothing happens. The cast requires that drawable to be an AnimationDrawable.
		Drawable[] drawables = voiceView.getCompoundDrawables();
		AnimationDrawable animDrawable = (AnimationDrawable) (type == 1 ? drawables[2] : drawables[0]);
		if (animDrawable == null) {
			return;
		}
		if (isPlaying) {
			animDrawable.start();
		} else {
			// After stopping, the drawable is replaced with a freshly loaded copy of the animation
			// resource, so the icon shows that copy instead of the frame where playback stopped.
			// setCompoundDrawables draws within the bounds set just before, here the resource's
			// minimum size.
			if (animDrawable.isRunning()) {
				animDrawable.stop();
				if (type == 1) {
					Drawable rightDrawable = context.getResources().getDrawable(R.drawable.anim_novel_voice_right);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					voiceView.setCompoundDrawables(null, null, rightDrawable, null);

				} else {
					Drawable leftDrawable = context.getResources().getDrawable(R.drawable.anim_novel_voice_left);
					leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
					voiceView.setCompoundDrawables(leftDrawable, null, null, null);

				}
			}
		}
	}

	/**
	 * bindOptions reads this value when it creates child adapters, so it should be set before
	 * option-list rows bind.
	 */
	public void setOptionListener(StoryOptionAdapter.OptionClickListener optionListener) {
		this.optionListener = optionListener;
	}

	/**
	 * Every tap checks this for null, so it can be set at any time. Child StoryOptionAdapters
	 * receive whatever value is current when their row binds.
	 */
	public void setStoryListener(StoryEditListener listener) {
		this.listener = listener;
	}

	/**
	 * 计算图片尺寸并加载图片
	 */
	private void bindImage(final DataStoryContentItemBean item, final ImageView imageView) {
		// When either stored dimension is 0 or less, both layout sides become wrap_content (-2).
		// Otherwise the image is scaled into the screen bounds with its aspect ratio kept, using
		// integer division.
		int width = item.getWidth();
		int height = item.getHeight();
		if (width <= 0 || height <= 0) {
			ViewGroup.LayoutParams para = imageView.getLayoutParams();
			para.width = -2;
			para.height = -2;
			imageView.setLayoutParams(para);
		} else {
			int newWidth = width;
			int newHeight = height;
			// Landscape or square images are scaled by width into [MIN_WIDTH, MAX_WIDTH]; the
			// height is not checked in this branch. On a 1080x1920 screen, 1500x900 becomes
			// 720x432, and 200x100 becomes 270x135.
			if (width >= height) {
				if (width > MAX_WIDTH) {
					newWidth = MAX_WIDTH;
					newHeight = height * MAX_WIDTH / width;
				} else if (width < MIN_WIDTH) {
					newWidth = MIN_WIDTH;
					newHeight = height * MIN_WIDTH / width;
				}
			} else {
				// Portrait images are scaled by height into [MIN_HEIGHT, MAX_HEIGHT]. On a
				// 1080x1920 screen, 400x1200 becomes 320x960, and 100x200 becomes 135x270.
				if (height > MAX_HEIGHT) {
					newWidth = width * MAX_HEIGHT / height;
					newHeight = MAX_HEIGHT;
				} else if (height < MIN_HEIGHT) {
					newWidth = width * MIN_HEIGHT / height;
					newHeight = MIN_HEIGHT;
				}
				// Width cap after height scaling, recomputed from the original size. Example:
				// 900x1000 first becomes 864x960; 864 exceeds 720, so the result is 720x800.
				if (newWidth > MAX_WIDTH) {
					newHeight = height * MAX_WIDTH / width;
					newWidth = MAX_WIDTH;
				}
			}

			ViewGroup.LayoutParams para = imageView.getLayoutParams();
			para.width = newWidth;
			para.height = newHeight;
			imageView.setLayoutParams(para);
			// The final size is passed to loadResizedImage as the target dimensions. For an
			// unknown size the original values, 0 or negative, are passed unchanged.
			width = newWidth;
			height = newHeight;
		}

		// Clears the old picture first so a recycled view does not show the previous item's image
		// while the new one loads.
		imageView.setImageDrawable(null);
		final String imageUrl = item.getImageUrl();
		// The URL is stored as a tag under R.id.tv_story_content_center. Both callbacks compare
		// against it and ignore results that arrive after the view has been rebound to a different
		// URL.
		imageView.setTag(R.id.tv_story_content_center, imageUrl);
		// GIF URLs are downloaded as a file and shown through GifDrawable; all other URLs go
		// through loadResizedImage with the computed size.
		if (DensityUtils.isGifUrl(imageUrl)) {
			ImageLoader.downloadFile(context, imageUrl, new ImageLoadCallback<File>() {
				@Override
				public boolean onLoadFailed(Exception e) {
					if (!imageUrl.equals(imageView.getTag(R.id.tv_story_content_center))) {
						return true;
					}
					// A failed GIF download shows the empty-cover image, but only if the view
					// still belongs to this URL.
					imageView.setImageResource(R.drawable.fictions_cover_empty);
					return true;
				}

				@Override
				public boolean onResourceReady(File source) {
					if (!imageUrl.equals(imageView.getTag(R.id.tv_story_content_center))) {
						return true;
					}
					// If the downloaded file cannot be read as a GIF, the exception is only
					// printed and the view stays empty, because the image was cleared before
					// loading.
					try {
						GifDrawable gifDrawable = new GifDrawable(source);
						gifDrawable.setLoopCount(0xfffa);
						imageView.setImageDrawable(gifDrawable);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return true;
				}
			});
		} else {
			ImageLoader.loadResizedImage(imageUrl, imageView, width, height, null);
		}
	}

	/**
	 * Holds the nested option list and the edit icon that opens the row's options menu.
	 */
	static class OptionListViewHolder extends ContentViewHolder {
		NoDispatchSelectRecyclerView optionList;
		ImageView listEditButton;

		OptionListViewHolder(View itemView) {
			super(itemView);
			listEditButton = itemView.findViewById(R.id.iv_story_content_option_list_edit);
			optionList = itemView.findViewById(R.id.rc_story_content_option_list);
		}
	}

	/**
	 * Holds the condition text and two branch view sets. Both branch sub-layouts use the same
	 * child ids, so each lookup starts from its own branch root. Branch views stay null when a
	 * sub-layout is missing, which is why bindCondition checks the layout fields.
	 */
	static class ConditionViewHolder extends ContentViewHolder {
		TextView conditionText;
		TextView meetName;
		LinearLayout meetNameLayout;
		ImageView meetBranchIcon;
		TextView meetJump;
		ImageView meetEditButton;
		TextView meetEnding;
		View meetLayout;
		RecyclerView meetFormulaList;

		TextView notMeetName;
		LinearLayout notMeetNameLayout;
		ImageView notMeetBranchIcon;
		TextView notMeetJump;
		ImageView notMeetEditButton;
		TextView notMeetEnding;
		View notMeetLayout;
		RecyclerView notMeetFormulaList;
		ImageView listEditButton;

		ConditionViewHolder(View itemView) {
			super(itemView);
			conditionText = itemView.findViewById(R.id.tv_goods_condition);
			meetLayout = itemView.findViewById(R.id.rl_meet_condition);
			notMeetLayout = itemView.findViewById(R.id.rl_not_meet_condition);

			listEditButton = itemView.findViewById(R.id.iv_story_content_option_list_edit);

			if (meetLayout != null) {
				meetEditButton = meetLayout.findViewById(R.id.iv_story_content_option_edit);
				meetName = meetLayout.findViewById(R.id.tv_story_content_option_name);
				meetNameLayout = meetLayout.findViewById(R.id.ll_story_content_option_name);
				meetBranchIcon = meetLayout.findViewById(R.id.iv_story_content_option_branch);
				meetJump = meetLayout.findViewById(R.id.tv_novel_edit_jump);
				meetEnding = meetLayout.findViewById(R.id.tv_novel_edit_ending);
				meetFormulaList = meetLayout.findViewById(R.id.rv_novel_edit_formula);
				// The layout manager is set once here, so bindOption only swaps in a new adapter.
				if (meetFormulaList != null) {
					meetFormulaList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
				}
			}

			if (notMeetLayout != null) {
				notMeetEditButton = notMeetLayout.findViewById(R.id.iv_story_content_option_edit);
				notMeetName = notMeetLayout.findViewById(R.id.tv_story_content_option_name);
				notMeetNameLayout = notMeetLayout.findViewById(R.id.ll_story_content_option_name);
				notMeetBranchIcon = notMeetLayout.findViewById(R.id.iv_story_content_option_branch);
				notMeetJump = notMeetLayout.findViewById(R.id.tv_novel_edit_jump);
				notMeetEnding = notMeetLayout.findViewById(R.id.tv_novel_edit_ending);
				notMeetFormulaList = notMeetLayout.findViewById(R.id.rv_novel_edit_formula);
				if (notMeetFormulaList != null) {
					notMeetFormulaList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
				}
			}
		}
	}

	/**
	 * Base of all four holder kinds. It holds the material row that bindMaterial fills on every
	 * bind.
	 */
	static class ContentViewHolder extends RecyclerView.ViewHolder {
		LinearLayout materialLayout;
		RCImageView materialImage;
		TextView materialName;
		View blankView;

		ContentViewHolder(View itemView) {
			super(itemView);
			materialLayout = itemView.findViewById(R.id.ll_story_content_material);
			materialImage = itemView.findViewById(R.id.iv_story_content_material);
			materialName = itemView.findViewById(R.id.tv_story_content_material);
			blankView = itemView.findViewById(R.id.story_content_blank);
		}
	}

	/**
	 * Views for the three layouts of one dialog row: centered, left for non-leader roles and right
	 * for the leader. Jump, ending and formula views sit inside each side's pendant container, and
	 * the containers share child ids, so each lookup starts from its own pendant. Each pendant's
	 * gravity aligns its contents with its side.
	 */
	static class DialogViewHolder extends ContentViewHolder {
		View centerLayout;
		ImageView centerEditButton;
		LinearLayout centerPendant;
		TextView centerJump;
		TextView centerEnding;
		RecyclerView centerFormulaList;
		View centerVoice;

		View leftLayout;
		TextView leftName;
		TextView leftJump;
		ImageView leftHead;
		ImageView leftEditButton;
		LinearLayout leftPendant;
		TextView leftEnding;
		RecyclerView leftFormulaList;
		View leftVoice;

		View rightLayout;
		TextView rightName;
		TextView rightJump;
		ImageView rightHead;
		ImageView rightEditButton;
		LinearLayout rightPendant;
		TextView rightEnding;
		RecyclerView rightFormulaList;
		View rightVoice;

		DialogViewHolder(View itemView) {
			super(itemView);

			centerLayout = itemView.findViewById(R.id.rl_story_content_center);
			centerEditButton = itemView.findViewById(R.id.iv_story_content_center_edit);
			centerPendant = itemView.findViewById(R.id.ll_story_content_center_pendant);
			if (centerPendant != null) {
				centerPendant.setGravity(Gravity.CENTER);
				centerJump = centerPendant.findViewById(R.id.tv_novel_edit_jump);
				centerEnding = centerPendant.findViewById(R.id.tv_novel_edit_ending);
				centerFormulaList = centerPendant.findViewById(R.id.rv_novel_edit_formula);
			}

			leftLayout = itemView.findViewById(R.id.story_content_left);
			leftName = itemView.findViewById(R.id.tv_story_content_left_name);
			leftHead = itemView.findViewById(R.id.iv_story_content_left_head);
			leftEditButton = itemView.findViewById(R.id.iv_story_content_left_edit);

			leftPendant = itemView.findViewById(R.id.ll_story_content_left_pendant);
			if (leftPendant != null) {
				leftPendant.setGravity(Gravity.START);
				leftJump = leftPendant.findViewById(R.id.tv_novel_edit_jump);
				leftEnding = leftPendant.findViewById(R.id.tv_novel_edit_ending);
				leftFormulaList = leftPendant.findViewById(R.id.rv_novel_edit_formula);
			}

			rightLayout = itemView.findViewById(R.id.rl_story_content_right);
			rightName = itemView.findViewById(R.id.tv_story_content_right_name);

			rightHead = itemView.findViewById(R.id.iv_story_content_right_head);
			rightEditButton = itemView.findViewById(R.id.iv_story_content_right_edit);
			// This first lookup searches the whole item; when the right pendant exists, the
			// pendant lookup below replaces it with the view inside that pendant.
			rightJump = itemView.findViewById(R.id.tv_novel_edit_jump);

			rightPendant = itemView.findViewById(R.id.ll_story_content_right_pendant);
			if (rightPendant != null) {
				rightPendant.setGravity(Gravity.END);
				rightJump = rightPendant.findViewById(R.id.tv_novel_edit_jump);
				rightEnding = rightPendant.findViewById(R.id.tv_novel_edit_ending);
				rightFormulaList = rightPendant.findViewById(R.id.rv_novel_edit_formula);
			}

			centerVoice = itemView.findViewById(R.id.ll_story_content_center_voice);
			leftVoice = itemView.findViewById(R.id.ll_story_content_left_voice);
			rightVoice = itemView.findViewById(R.id.ll_story_content_right_voice);
		}
	}

	/**
	 * Text layout: the center, left and right content views are TextViews.
	 */
	static class TextViewHolder extends DialogViewHolder {
		TextView centerText;
		TextView leftText;
		TextView rightText;

		TextViewHolder(View itemView) {
			super(itemView);
			centerText = itemView.findViewById(R.id.tv_story_content_center);
			leftText = itemView.findViewById(R.id.tv_story_content_left_story);
			rightText = itemView.findViewById(R.id.tv_story_content_right_story);
		}
	}

	/**
	 * Image layout: the same ids as the text layout name ImageViews here, and bindImage reuses
	 * tv_story_content_center as its tag key.
	 */
	static class ImageViewHolder extends DialogViewHolder {
		ImageView centerImage;
		ImageView leftImage;
		ImageView rightImage;

		ImageViewHolder(View itemView) {
			super(itemView);
			centerImage = itemView.findViewById(R.id.tv_story_content_center);
			leftImage = itemView.findViewById(R.id.tv_story_content_left_story);
			rightImage = itemView.findViewById(R.id.tv_story_content_right_story);
		}
	}

	/**
	 * 更新播放状态
	 */
	public void updateAudioState(int position, int playing) {
		// Ignores an empty list, a position at or past the end, and a null item. A playing value
		// of 1 means playing; any other value means stopped. The Integer payload sends
		// notifyItemChanged to the partial bind, which refreshes only the voice views. Example:
		// updateAudioState(3, 1) marks item 3 as playing and starts its animation;
		// updateAudioState(3, 0) stops it.
		if (items == null || items.size() <= 0 || position >= items.size()) {
			return;
		}
		DataStoryContentItemBean item = items.get(position);
		if (item == null) {
			return;
		}
		item.setAudioPlaying(playing == 1);
		notifyItemChanged(position,playing);
	}
}

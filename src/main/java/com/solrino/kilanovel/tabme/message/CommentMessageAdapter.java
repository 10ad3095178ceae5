/*
 * Renders praise and comment notification messages from the base adapter's dataList as
 * RecyclerView rows, using four row layouts with a matching holder class for each. getItemViewType
 * returns a layout resource id as the view type, onCreateViewHolder inflates that id and wraps it
 * in the paired holder, and onBindViewHolder picks a bind method by the holder's class. Each bind
 * method builds one spannable line made of the nickname, a space and the message's copywriter,
 * marks the parts as clickable, underline-free, coloured spans, and fills in the avatar, time and
 * cover. The mode field, fixed at construction, decides whether the comment text sits in its own
 * messageView or is appended to that line. Every tap goes through the private listener field,
 * which opens the user's profile or sends an ACTION_VIEW intent for a URL; when the URL is empty,
 * the caller shows a toast instead.
 */
package com.solrino.kilanovel.tabme.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimeUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * RecyclerView adapter over DataPiaPraiseOrCommentMessage items; dataList and the base
 * onBindViewHolder come from BaseRecyclerAdapter, so this class only chooses layouts and fills
 * views.
 */
public class CommentMessageAdapter extends BaseRecyclerAdapter<DataPiaPraiseOrCommentMessage> {
    /**
     * Layout switch read by every bind method. 0 keeps the comment in messageView under the
     * nickname line. Any other value changes the arrangement by row type: the comment is appended
     * to the line for text, novel and video rows, and shown in messageView for image rows. It is
     * set only by the constructor.
     */
    private int mode;

    /**
     * Used as the inflater context, as the context for starting intents and loading GIF files, and
     * for the toast's string; the listener checks it for null, while showDeletedToast and
     * onCreateViewHolder need it non-null.
     */
    private Activity activity;
    /**
     * The four layout ids double as view types: getItemViewType returns one of them and
     * onCreateViewHolder compares viewType against them to pick a holder, so each id must stay
     * paired with the holder whose findViewById lookups match that layout.
     */
    private final int videoLayoutRes = R.layout.item_video_message_layout;
    private final int novelLayoutRes = R.layout.item_novel_message_layout;
    private final int commentTextLayoutRes = R.layout.item_novel_dialog_comment_text_layout;
    private final int commentImageLayoutRes = R.layout.item_novel_dialog_comment_image_layout;
    /**
     * Sole implementation of OnMessageActionListener; every span, avatar, cover and row click in
     * the bind methods calls into it, and each callback does nothing while activity is null.
     */
    private OnMessageActionListener listener = new OnMessageActionListener() {

        @Override
        public void onUserClick(DataLogin userInfo) {
            // A null user or activity makes the tap a no-op; otherwise the profile screen opens
            // for the user's uid.
            if (userInfo != null && activity != null) {
                UserOtherProfileActivity.launch(activity, userInfo.getUid());
            }
        }

        @Override
        public void onCommentUrlClick(String url) {
            // Callers already turn an empty URL into the deleted toast, so this check only guards
            // direct calls; the URL is parsed as given and handed to an ACTION_VIEW intent,
            // leaving the choice of handler to the system.
            if (!TextUtils.isEmpty(url) && activity != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onJumpUrlClick(String url) {
            // Same handling as onCommentUrlClick; only cover taps, carrying getJumpUrl, arrive
            // here, while comment text and row taps go to onCommentUrlClick with
            // getJumpCommentUrl.
            if (!TextUtils.isEmpty(url) && activity != null) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * mode is stored unchecked; any value other than 0 selects the alternate arrangement in the
     * bind methods.
     */
    public CommentMessageAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id, so it is inflated directly; attachToRoot is
        // false because RecyclerView adds the item view to parent itself.
        View view = LayoutInflater.from(activity).inflate(viewType, parent, false);
        if (viewType == novelLayoutRes) {
            return new NovelMessageViewHolder(view);
        } else if (viewType == videoLayoutRes) {
            return new VideoMessageViewHolder(view);
        } else {
            // Any viewType that is not one of the three ids checked above, including the image
            // layout id, ends up in CommentImageViewHolder.
            if (viewType == commentTextLayoutRes) {
                return new CommentTextViewHolder(view);
            }
            return new CommentImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base adapter binding runs before the type-specific binding below.
        super.onBindViewHolder(holder, position);
        // Each holder class extends RecyclerView.ViewHolder directly, so at most one instanceof
        // branch matches and the order of the checks does not change the result.
        if (holder instanceof VideoMessageViewHolder) {
            VideoMessageViewHolder videoHolder = (VideoMessageViewHolder) holder;
            bindVideoViewHolder(videoHolder, position);
        } else if (holder instanceof NovelMessageViewHolder) {
            NovelMessageViewHolder novelHolder = (NovelMessageViewHolder) holder;
            bindNovelViewHolder(novelHolder, position);
        } else if (holder instanceof CommentTextViewHolder) {
            CommentTextViewHolder commentTextViewHolder = (CommentTextViewHolder) holder;
            bindCommentTextViewHolder(commentTextViewHolder, position);
        } else if (holder instanceof CommentImageViewHolder) {
            CommentImageViewHolder commentImageViewHolder = (CommentImageViewHolder) holder;
            bindCommentImageViewHolder(commentImageViewHolder, position);
        }
    }

    /**
     * Binds a text-cover row, where the cover is a TextView showing picText. Without a message
     * nothing is bound. Without userInfo, the avatar and nickname line are skipped, but the time,
     * cover and click handlers are still set.
     */
    private void bindCommentTextViewHolder(final CommentTextViewHolder holder, int position) {
        // The message is captured as final so every listener set below reads this row's data when
        // tapped later, not whatever the list holds at that moment.
        final DataPiaPraiseOrCommentMessage message = dataList.get(position);
        if (null != message) {
            final DataLogin userInfo = message.getUserInfo();
            if (null != userInfo) {
                // The avatar receives the whole user object, and its tap opens that same user's
                // profile through the listener.
                holder.avatarView.setData(userInfo);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                // Mode 0 example: nickname "Ann" and copywriter "liked your post" give content
                // "Ann liked your post" (length 19). The profile span covers [0,4), including the
                // separating space, and the comment-link span covers [4,19).
                if (mode == 0) {
                    // Tapping the nickname part of the line opens the same profile as the avatar.
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    // Tapping the copywriter part opens the comment's URL, or shows the deleted
                    // toast when getJumpCommentUrl is empty; the URL is read at tap time, not at
                    // bind time.
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };
                    String content = userInfo.getNickname() +" "+ message.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    // Span ends use the nickname length plus one so the space after the nickname
                    // belongs to the profile span; all spans are exclusive at both ends, so text
                    // inserted at their edges would not extend them.
                    builder.setSpan(nickNameSpan, 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(contentSpan, userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Nickname and copywriter get different colours from the application's
                    // resources; the two colour ranges do not overlap, so the order in which they
                    // are added does not matter.
                    builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_9B9898)), userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(builder);
                    // The comment itself goes in the separate messageView, which is hidden when
                    // the comment is null or empty so a recycled row does not show an earlier
                    // row's comment.
                    if (!TextUtils.isEmpty(message.getCommentContent())) {
                        holder.messageView.setText(message.getCommentContent());
                        holder.messageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                    }
                    // LinkMovementMethod is what makes the TextView deliver taps to its
                    // ClickableSpans; without it neither the nickname nor the copywriter would
                    // react.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Outside mode 0 the comment is part of the content line, so the separate view
                    // stays hidden.
                    holder.messageView.setVisibility(View.GONE);
                    String nickName = userInfo.getNickname();
                    // If getCommentContent() is null, an empty string is appended instead and the
                    // span block below is skipped.
                    String content = userInfo.getNickname() + " " + message.getCopywriter() + " " + (message.getCommentContent() != null ? message.getCommentContent() : "");
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };
                    // The nickname spans are applied first and do not depend on the comment.
                    builder.setSpan(nickNameSpan, 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(message.getCommentContent() != null) {
                        // Comment spans are measured from the end of content. For "Ann", "replied"
                        // and "hi", content is "Ann replied hi" (length 14), so the comment span
                        // runs from 14 - 2 = 12 to 14.
                        int length = message.getCommentContent().length();
                        builder.setSpan(contentSpan, (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new NoUnderlineSpan(), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colours are added only in this branch: the nickname gets the link colour and
                    // the comment a darker text colour, while the copywriter between them keeps
                    // the TextView's own colour.
                    builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0, nickName.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_2B2727)), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Set outside the null check, so the line is shown even when there is no
                    // comment.
                    holder.contentView.setText(builder);
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Time is formatted through TimeUtils for every row that has a message, whether or not
            // userInfo is present.
            holder.timeView.setText(TimeUtils.formatTime(message.getTime()));
            // getItemViewType routes a row to this holder only when picText is non-empty, so this
            // check normally passes.
            if (!TextUtils.isEmpty(message.getPicText())) {
                holder.coverView.setText(message.getPicText());
            }
            // Tapping the cover opens the message's target through getJumpUrl, which is separate
            // from the comment URL used by the text spans and the row.
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onJumpUrlClick(message.getJumpUrl());
                        }
                    }
                }
            });

            // 直接跳转到评论
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The row-wide tap follows the same rule as the copywriter span: an empty
                        // comment URL shows the deleted toast.
                        if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onCommentUrlClick(message.getJumpCommentUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds an image-cover row. Layout and click rules follow bindCommentTextViewHolder, except
     * that the cover is an image loaded from picUrl and that taps on containerView and messageView
     * open the comment URL.
     */
    private void bindCommentImageViewHolder(final CommentImageViewHolder holder, int position) {
        final DataPiaPraiseOrCommentMessage message = dataList.get(position);
        if (null != message) {
            final DataLogin userInfo = message.getUserInfo();
            if (null != userInfo) {
                holder.avatarView.setData(userInfo);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                if (mode == 0) {
                    String content = userInfo.getNickname() + " " + message.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ForegroundColorSpan color = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };
                    builder.setSpan(nickNameSpan, 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(contentSpan, userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_9B9898)), userInfo.getNickname().length()+1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(color, 0, userInfo.getNickname().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(builder);
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

                    if (!TextUtils.isEmpty(message.getCommentContent())) {
                        holder.messageView.setVisibility(View.VISIBLE);
                        holder.messageView.setText(message.getCommentContent());
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                    }
                } else {
                    // Outside mode 0 this row type shows the comment in messageView instead of
                    // appending it to the line; a null comment gives empty text, since TextView
                    // treats a null text as empty.
                    holder.messageView.setVisibility(View.VISIBLE);
                    String comment = message.getCommentContent();
                    holder.messageView.setText(comment);

                    String nickName = userInfo.getNickname();
                    // The content line here holds only the nickname and copywriter. With "Ann" and
                    // "liked" it is "Ann liked" (length 9): the profile spans cover [0,4), and the
                    // comment-link spans start at the nickname length, covering [3,9).
                    String content = nickName + " " + message.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };

                    // The spans are only applied when the comment is non-null, even though
                    // content itself does not include the comment here.
                    if(message.getCommentContent() != null) {
                        builder.setSpan(nickNameSpan, 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new NoUnderlineSpan(), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan contentColor = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_9B9898));
                        builder.setSpan(contentSpan, nickName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new NoUnderlineSpan(), nickName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(contentColor, nickName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.contentView.setText(builder);
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            holder.timeView.setText(TimeUtils.formatTime(message.getTime()));
            // There are three cover cases. With no picUrl, the empty-cover drawable is shown. A
            // GIF URL is downloaded as a file and played as a GifDrawable. Any other URL goes
            // through ImageLoader.displayImage.
            if (!TextUtils.isEmpty(message.getPicUrl())) {
                if (DensityUtils.isGifUrl(message.getPicUrl())) {
                    // The cover gets the same empty-URL call used below when there is no picUrl,
                    // before the asynchronous GIF download starts.
                    ImageLoader.displayImage("", holder.coverView, R.drawable.square_novel_comment_empty);
                    // The file arrives later, possibly after this holder has been recycled for
                    // another row, which is why onSuccess checks the holder before touching the
                    // cover.
                    ImageLoader.loadFile(activity, message.getPicUrl(), new ImageLoadCallback<File>() {
                        @Override
                        public boolean onSuccess(File result) {
                            // The result is dropped when the holder is detached (NO_POSITION),
                            // when its position is past the end of the list, or when the item
                            // there is not the same message object. Example: a holder bound for
                            // row 5 is reused for row 12 before the file arrives; dataList.get(12)
                            // is a different message, so the GIF is not shown.
                            int current = holder.getAdapterPosition();
                            if (current == RecyclerView.NO_POSITION || current >= dataList.size() || dataList.get(current) != message) {
                                return true;
                            }
                            try {
                                // The drawable decodes the downloaded file directly, and it is
                                // built only after the stale check, so no decoding happens for
                                // holders that have moved on.
                                GifDrawable drawable = new GifDrawable(result);
                                drawable.setLoopCount(65530);
                                // This runs asynchronously, so the holder's current row is
                                // checked above before the cover is set.
                                holder.coverView.setImageDrawable(drawable);
                            } catch (IOException e) {
                                // A file that cannot be read as a GIF leaves the cover as it was
                                // set before the download; the error is only printed.
                                e.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onFailure(Exception e) {
                            return false;
                        }
                    });
                } else {
                    // Non-GIF images are left entirely to ImageLoader, with the same empty-cover
                    // drawable.
                    ImageLoader.displayImage(message.getPicUrl(), holder.coverView, R.drawable.square_novel_comment_empty);
                }
            } else {
                ImageLoader.displayImage("", holder.coverView, R.drawable.square_novel_comment_empty);
            }
            // Same cover-tap rule as the text row: getJumpUrl opens the target, and an empty URL
            // shows the deleted toast.
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onJumpUrlClick(message.getJumpUrl());
                        }
                    }
                }
            });
            //直接跳转到评论
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this layout, containerView rather than itemView takes the row tap, with
                    // the same empty-URL rule as elsewhere.
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onCommentUrlClick(message.getJumpCommentUrl());
                        }
                    }
                }
            });
            // In this row type, the comment text in messageView is also a tap target for the
            // comment URL.
            holder.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onCommentUrlClick(message.getJumpCommentUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds a novel row. Compared with the comment rows, mode 0 has no clickable copywriter span,
     * and the cover is always loaded from picUrl with the novel placeholder.
     */
    private void bindNovelViewHolder(NovelMessageViewHolder holder, int position) {
        final DataPiaPraiseOrCommentMessage message = dataList.get(position);
        if (null != message) {
            final DataLogin userInfo = message.getUserInfo();
            if (null != userInfo) {
                holder.avatarView.setData(userInfo);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                // Mode 0 example: with nickname "Ann" and copywriter "liked", content "Ann liked"
                // gets the black span over [4,9) and the profile, no-underline and link-colour
                // spans over [0,4).
                if (mode == 0) {
                    String content = userInfo.getNickname() + " " + message.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ForegroundColorSpan color = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                    ForegroundColorSpan black = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_000000));
                    builder.setSpan(black, userInfo.getNickname().length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    }, 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(color, 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(builder);
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

                    if (!TextUtils.isEmpty(message.getCommentContent())) {
                        holder.messageView.setVisibility(View.VISIBLE);
                        holder.messageView.setText(message.getCommentContent());
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                    }
                } else {
                    // Outside mode 0 the comment is appended after the copywriter, and its span is
                    // measured from the end of content, as in bindCommentTextViewHolder.
                    holder.messageView.setVisibility(View.GONE);
                    String nickName = userInfo.getNickname();
                    String content = nickName + " " + message.getCopywriter() + " " + message.getCommentContent();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };
                    builder.setSpan(nickNameSpan, 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(message.getCommentContent() != null) {
                        int length = message.getCommentContent().length();
                        builder.setSpan(contentSpan, (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new NoUnderlineSpan(), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_2B2727)), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.contentView.setText(builder);
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
            holder.timeView.setText(TimeUtils.formatTime(message.getTime()));
            // Novel covers always go through displayImage with picUrl as given, with no GIF
            // handling.
            ImageLoader.displayImage(message.getPicUrl(), holder.coverView, R.drawable.fictions_cover_empty);
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onJumpUrlClick(message.getJumpUrl());
                        }
                    }
                }
            });

            // 直接跳转到评论
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onCommentUrlClick(message.getJumpCommentUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds a video row; its structure matches bindNovelViewHolder apart from the holder's cover
     * view id and the placeholder drawable.
     */
    private void bindVideoViewHolder(VideoMessageViewHolder holder, int position) {
        final DataPiaPraiseOrCommentMessage message = dataList.get(position);
        if (null != message) {
            final DataLogin userInfo = message.getUserInfo();
            if (null != userInfo) {
                holder.avatarView.setData(userInfo);
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });

                if (mode == 0) {
                    String content = userInfo.getNickname() + " " + message.getCopywriter();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ForegroundColorSpan color = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                    ForegroundColorSpan black = new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_000000));
                    builder.setSpan(black, userInfo.getNickname().length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    }, 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(color, 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(builder);

                    if (!TextUtils.isEmpty(message.getCommentContent())) {
                        holder.messageView.setVisibility(View.VISIBLE);
                        holder.messageView.setText(message.getCommentContent());
                    } else {
                        holder.messageView.setVisibility(View.GONE);
                    }
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.messageView.setVisibility(View.GONE);
                    String nickName = userInfo.getNickname();
                    String content = nickName + " " + message.getCopywriter() + " " + message.getCommentContent();
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ClickableSpan nickNameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(userInfo);
                            }
                        }
                    };
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                    showDeletedToast();
                                } else {
                                    listener.onCommentUrlClick(message.getJumpCommentUrl());
                                }
                            }
                        }
                    };
                    builder.setSpan(nickNameSpan, 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new NoUnderlineSpan(), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(message.getCommentContent() != null) {
                        int length = message.getCommentContent().length();
                        builder.setSpan(contentSpan, (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new NoUnderlineSpan(), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_2B2727)), (content.length() - length), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.contentView.setText(builder);
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
            holder.timeView.setText(TimeUtils.formatTime(message.getTime()));
            // Video covers use their own placeholder and, like novel covers, skip the GIF path.
            ImageLoader.displayImage(message.getPicUrl(), holder.coverView, R.drawable.bg_small_placeholder);

            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onJumpUrlClick(message.getJumpUrl());
                        }
                    }
                }
            });
            // 直接跳转到评论
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                            showDeletedToast();
                        } else {
                            listener.onCommentUrlClick(message.getJumpCommentUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * View types are layout ids: an empty or null picText gives the image layout, and any other
     * value gives the text layout. Example: picText "Chapter 3" yields commentTextLayoutRes.
     * Unlike the bind methods, this reads the item without a null check, so items must be
     * non-null.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(dataList.get(position).getPicText())) {
            return commentImageLayoutRes;
        } else {
            return commentTextLayoutRes;
        }
    }

    /**
     * Caches the views of the video layout; its cover id differs from NovelMessageViewHolder's,
     * and the other ids are the same.
     */
    static class VideoMessageViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatarView;
        public TextView contentView;
        public TextView timeView;
        public ImageView coverView;
        public TextView messageView;

        public VideoMessageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_header);
            contentView = itemView.findViewById(R.id.tv_message_content);
            timeView = itemView.findViewById(R.id.tv_message_time);
            coverView = itemView.findViewById(R.id.iv_pia_cover);
            messageView = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    /**
     * Same fields as VideoMessageViewHolder, with the cover looked up by the novel layout's id.
     */
    static class NovelMessageViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatarView;
        public TextView contentView;
        public TextView timeView;
        public ImageView coverView;
        public TextView messageView;

        public NovelMessageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_header);
            contentView = itemView.findViewById(R.id.tv_message_content);
            timeView = itemView.findViewById(R.id.tv_message_time);
            coverView = itemView.findViewById(R.id.iv_novel_cover);
            messageView = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    /**
     * Holder for the image-cover layout; its content and time views use ids of their own, and
     * containerView is the view that receives the row tap.
     */
    static class CommentImageViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatarView;
        public TextView contentView;
        public TextView timeView;
        public ImageView coverView;
        public TextView messageView;
        public RelativeLayout containerView;

        public CommentImageViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_header);
            contentView = itemView.findViewById(R.id.tv_comment_image_content);
            timeView = itemView.findViewById(R.id.tv_comment_image_time);
            coverView = itemView.findViewById(R.id.iv_comment_image_cover);
            messageView = itemView.findViewById(R.id.tv_message_msg);
            containerView = itemView.findViewById(R.id.rl_item_container);
        }
    }

    /**
     * Holder for the text-cover layout, where coverView is a TextView that shows picText rather
     * than an image.
     */
    static class CommentTextViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatarView;
        public TextView contentView;
        public TextView timeView;
        public TextView coverView;
        public TextView messageView;

        public CommentTextViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_header);
            contentView = itemView.findViewById(R.id.tv_comment_message_content);
            timeView = itemView.findViewById(R.id.tv_comment_message_time);
            coverView = itemView.findViewById(R.id.iv_comment_message_cover);
            messageView = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    /**
     * Private callback contract; the listener field is its only implementation, so tap behaviour
     * is changed there.
     */
    private interface OnMessageActionListener {
        void onUserClick(DataLogin userInfo);

        void onCommentUrlClick(String commentUrl);

        void onJumpUrlClick(String jumpUrl);
    }

    /**
     * Shown whenever a tapped message has no usable URL; the text is read through activity, so
     * activity must be non-null when a tap reaches here.
     */
    private void showDeletedToast(){
        ToastUtils.showToast(activity.getString(R.string.resource_delete_or_offline));
    }
}

/*
 * Builds its screen in code as a padded vertical column of a title and two empty lines, then asks
 * for the user's data by uid and fills the two lines from its gift card. Both start methods put
 * the self flag and uid in the intent, and onCreate starts the request as soon as the layout is
 * set.
 */
package com.solrino.person.giftwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGiftCardResp;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.person.R;

/**
 * A user's gift wall: how many kinds of gift the user has collected, of how many, and ahead of
 * what share of users.
 */
public class GiftWallActivity extends BaseActivity {

    public static final String PAGE_NAME = "Android_GiftWallActivity";
    private static final String KEY_UID = "uid";
    private static final String KEY_IS_SELF = "is_self";

    private TextView collectedView;
    private TextView rankView;

    public static void launch(Context context, boolean isSelf, long uid) {
        start(context, isSelf, uid);
    }

    public static void start(Context context, boolean isSelf, long uid) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra(KEY_IS_SELF, isSelf);
        intent.putExtra(KEY_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp is turned into pixels so the padding is the same physical size on every screen
        // density.
        int padding = DensityUtils.dp2px(this, 16);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(R.string.person_gift_wall);
        collectedView = new TextView(this);
        rankView = new TextView(this);
        content.addView(titleView);
        content.addView(collectedView);
        content.addView(rankView);
        setContentView(content);
        // Without a uid extra, 0 is requested.
        loadGiftCard(getIntent().getLongExtra(KEY_UID, 0));
    }

    private void loadGiftCard(long uid) {
        NetworkManager.getInstance().requestMeUser(uid, PAGE_NAME, new ResponseCallback<ResponseMeUser>() {
            @Override
            public void completed(ResponseMeUser response) {
                // The answer may come after the activity has ended, so its views are not touched
                // then; a missing answer or gift card leaves both lines blank.
                if (isDestoryed() || response == null || response.getData() == null) {
                    return;
                }
                DataGiftCardResp giftCard = response.getData().getGiftCardResp();
                if (giftCard != null) {
                    // E.g. 12 kinds collected of 40 shows "12 / " followed by the total-number
                    // string formatted with 40.
                    collectedView.setText(giftCard.getCollectClassifyNum() + " / "
                            + getString(R.string.person_gift_card_total_number, giftCard.getAllClassifyNum()));
                    // The rank percent is passed as the format argument of the exceed string.
                    rankView.setText(getString(R.string.person_gift_exceed_user_percent,
                            giftCard.getGiftCollectRankPercent()));
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    @Override
    public String getCurrentPageId() {
        // A fixed page id, while PAGE_NAME is what the network request carries.
        return "gift_wall";
    }
}

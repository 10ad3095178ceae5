/*
 * Shows a name field and a create button, both built in code rather than from a layout. The button
 * trims the name, refuses an empty one with a toast, and asks the backend to create a room in the
 * group whose id came in the intent. On success the new room's group chat opens and this screen
 * closes; after an unsuccessful response or a failure the form simply stays open.
 */
package com.solrino.kilanovel.chat.chatroom.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;

/**
 * Creates a chat room of a group: the user names it, the room is created and its chat opens.
 */
public class CreateChatRoomActivity extends BaseActivity {

    /**
     * Intent extra for the group id; start writes it as an int and create reads it back.
     */
    private static final String KEY_GROUP_ID = "group_id";
    private static final String PAGE = "Android_CreateChatRoomActivity";

    private EditText nameEdit;

    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, CreateChatRoomActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.create_chat_room_name_hint);
        Button createButton = new Button(this);
        createButton.setText(R.string.create_chat_room);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        root.addView(nameEdit);
        root.addView(createButton);
        setContentView(root);
    }

    private void create() {
        String name = nameEdit.getText().toString().trim();
        // When the trimmed name is empty, the hint text is shown again as the toast and no request
        // is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.create_chat_room_name_hint));
            return;
        }
        // The id is stored as an int and widened to long here; a missing extra gives 0.
        long groupId = getIntent().getIntExtra(KEY_GROUP_ID, 0);
        NetworkManager.getInstance().createChatRoom(PAGE, groupId, name, new ResponseCallback<ResponseChatRoomDetail>() {
            @Override
            public void completed(ResponseChatRoomDetail response) {
                // The reply can arrive after the screen has started closing, and it is then
                // dropped.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ServiceHub.getInstance().getImModule().openGroupChatActivity(CreateChatRoomActivity.this, response.getData(), 0);
                    // Finishing after the chat opens removes the form from the back stack.
                    finish();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
}

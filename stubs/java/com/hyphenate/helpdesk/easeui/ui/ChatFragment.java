// Stand-in for the Hyphenate customer-service UI kit: the chat screen; with no service it shows nothing.
package com.hyphenate.helpdesk.easeui.ui;

import androidx.fragment.app.Fragment;

public class ChatFragment extends Fragment {

    public void onBackPressed() {
    }
}

// Stand-in for the Hyphenate customer-service UI kit: the customisable chat screen.
package com.hyphenate.helpdesk.easeui.ui;

public class CustomChatFragment extends ChatFragment {
}

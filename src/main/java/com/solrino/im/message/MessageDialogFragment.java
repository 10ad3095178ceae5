/*
 * Bottom-anchored dialog for the live room that hosts a BaseSessionListFragment and keeps it
 * refreshed. onCreate applies the dialog style and subscribes to EventBus. onActivityCreated
 * places and sizes the window, and view creation adds the list into fl_container. The list
 * refreshes on every resume and on each SessionChangeEvent while it is attached and visible. The
 * subscription lasts from onCreate until onDestroy.
 */
package com.solrino.im.message;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.im.R;
import com.solrino.im.event.SessionChangeEvent;
import com.solrino.im.session.list.BaseSessionListFragment;
import com.solrino.library.utils.display.DensityUtils;

import de.greenrobot.event.EventBus;

/**
 * Describe: 直播间内的消息列表弹窗
 */
public class MessageDialogFragment extends BaseMVPDialogFragment{
    private BaseSessionListFragment listFragment;

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here
        // rather than later in the lifecycle.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            // Full width with a fixed height of 493dp converted to pixels for the device density;
            // a dim amount of zero leaves the content behind the dialog undimmed.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(),493.0F));
            window.setDimAmount(0f);
        }
    }


    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_dialog_message_list,container,false);
        // The list goes into fl_container inside the view inflated above, and the transaction runs
        // after this method returns, so the container exists by then.
        initSessionList();
        return view;
    }

    private void initSessionList() {
        Bundle args = new Bundle();
        args.putString("emptyText", getString(R.string.im_personal_msg_empty_text));
        args.putBoolean("isFilterExtraSession", true);
        args.putBoolean("isFilterTalkerMatchSession", true);
        args.putBoolean("isJumpDialogPage", true);
        args.putBoolean("isInLivingRoom", true);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        listFragment = new BaseSessionListFragment();
        listFragment.setArguments(args);
        ft.replace(R.id.fl_container, listFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(listFragment != null){
            listFragment.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 监听会话变更事件，进行刷新
     */
    public void onEventMainThread(SessionChangeEvent changeEvent){
       // A refresh is skipped while the list is detached, reports isDestoryed, or is hidden, or
       // while the dialog has no activity, so events arriving in those states cause no refresh.
       if(listFragment != null && !listFragment.isDetached() && !listFragment.isDestoryed()
               && !listFragment.isHidden() && getActivity() != null){
           listFragment.refresh();
       }
    }

    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }
    @Override
    protected BaseView getUI() {
        return this;
    }
}

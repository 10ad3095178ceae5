/*
 * Renders blacklisted users as list rows with avatar, nickname, divider and a remove button, and
 * removes a user when the button is tapped. getView puts each row's bean in the remove button's
 * tag. removeBlacklist reads the bean back, records a statistics event and asks NetworkManager to
 * remove the user. On completion it drops the bean from the shared items list, shows a toast and
 * calls finishRefresh on the BlackListView listener.
 */
package com.solrino.kilanovel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.other.BlackListView;

/**
 * 黑名单列表适配器
 *
 */
public class BlackListAdapter extends BaseListAdapter<DataBlackListBean> {

    /**
     * Receives finishRefresh after a successful removal; when it is null, only the toast is shown.
     */
    private BlackListView listener;

    public BlackListAdapter(BlackListView listener) {
        super();
        this.listener = listener;
    }

    public static class ViewHolder{
        public ImageView avatar;
        public TextView nickName;
        public View divider;
        public TextView removeBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only new rows are inflated and have their views looked up; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.black_list_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.head_view);
            holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.removeBtn = (TextView) convertView.findViewById(R.id.remove_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //绑定视图
        final DataBlackListBean bean = items.get(position);
        holder.nickName.setText(bean.getNickname());
        // The tag is how removeBlacklist learns which user the tapped button belongs to.
        holder.removeBtn.setTag(bean);
        ImageLoader.loadAvatar(bean.getHeadPortraitUrl(),holder.avatar,R.drawable.pic_me_avatar);

        //隐藏分割线
        if(position == getCount() - 1){
            // The last row hides its divider and every other row shows it again, since a recycled
            // view may still carry GONE from being last before. With 3 items, only position 2
            // hides it.
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and replaces the one from the row's earlier use.
        holder.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBlacklist(v);
            }
        });

        return convertView;
    }

    /**
     * 将用户从黑名单移除
     *
     */
    private void removeBlacklist(View v){
        StatisticsUtils.onEvent(AppManager.getInstance().getContext(),"blacklist_remove");
        DataBlackListBean bean = (DataBlackListBean) v.getTag();
        // A button with no bean in its tag is ignored and no request is sent.
        if (bean != null) {
            NetworkManager.getInstance().removeFromBlackList(
                    bean.getId(),
                    "Android_BlackListActivity", new ResponseCallback<ResponseNoData>() {
                        @Override
                        public void completed(ResponseNoData response) {
                            try {
                                // The bean is removed by equals from the shared list. The toast
                                // and finishRefresh run only when items is non-null, and any
                                // exception in this block is swallowed.
                                if (items != null) {
                                    items.remove(bean);
                                    ToastUtils.show(AppManager.getInstance().getResString(R.string.remove_success));
                                    if (listener != null) {
                                        listener.finishRefresh();
                                    }
                                }
                            } catch (Throwable ex) {
                            }
                        }

                        @Override
                        public void failure(Throwable ex) {
                            // On failure only a toast is shown; the list is left unchanged.
                            ToastUtils.show(AppManager.getInstance().getResString(R.string.remove_fail));
                        }
                    });
        }
    }
}

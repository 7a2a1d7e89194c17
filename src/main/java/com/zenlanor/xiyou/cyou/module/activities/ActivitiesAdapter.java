/*
 * Binds each ActivityInfo into one list row. The row's image, when tapped, opens the entry's link
 * in WebViewActivity and, for a logged-in user, posts a BizActivityClickedEvent on the default
 * EventBus.
 */
package com.zenlanor.xiyou.cyou.module.activities;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.event.BizActivityClickedEvent;
import com.zenlanor.xiyou.cyou.bean.model.ActivityInfo;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;
import com.zenlanor.xiyou.cyou.view.TouchableDraweeView;

import org.greenrobot.eventbus.EventBus;

class ActivitiesAdapter extends BaseQuickAdapter<ActivityInfo, BaseViewHolder> {

    private Activity activity;

    ActivitiesAdapter(Activity activity) {
        super(R.layout.activities_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder view, final ActivityInfo info) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.itemView.getLayoutParams();
        // Only the first row gets a top margin, equal to its bottom margin, so the space above the
        // list matches the gaps between rows; e.g. bottomMargin 12 gives the first row a top
        // margin of 12. Other rows get 0, which resets a value left behind when a view that was
        // once the first row is recycled.
        layoutParams.topMargin = (view.getAdapterPosition() == 0 ? layoutParams.bottomMargin : 0);

        final TouchableDraweeView photoView = (TouchableDraweeView) view.getView(R.id.photo_item);
        // With no image URI, the view is cleared so it does not keep an image recycled from
        // another item.
        if (info.getActImage() != null) {
            photoView.setImageURI(info.getActImage());
        } else {
            photoView.setImageURI((Uri) null);
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a title and a link to open the page; the event below is posted
                // whether or not the page opens.
                if (!TextUtils.isEmpty(info.getActTitle()) && !TextUtils.isEmpty(info.getActLink())) {
                    WebViewActivity.start(activity, info.getActTitle(), info.getActLink());
                }

                // The click event is posted only for a logged-in user.
                if (CyouApplication.getInstance().isLoggedIn()) {
                    EventBus.getDefault().post(new BizActivityClickedEvent(info));
                }
            }
        });
    }
}

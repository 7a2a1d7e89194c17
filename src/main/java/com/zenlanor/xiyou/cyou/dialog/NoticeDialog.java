/*
 * Extends BaseDialog and serves as its own callback: when BaseDialog reports the dialog's view
 * created, a ViewPager gets one page per NoticeInfo and every notice in the list is counted as
 * displayed once. The count does not depend on which pages the user swipes to. Tapping an image
 * whose notice has a URL opens it in WebViewActivity and closes the dialog; the close button only
 * dismisses.
 */
package com.zenlanor.xiyou.cyou.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.litesuits.orm.LiteOrm;
import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.CyouApplication;
import com.zenlanor.xiyou.cyou.bean.model.NoticeInfo;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.module.setting.WebViewActivity;

import java.util.List;

/**
 * Shows the downloaded notice images, one page each; a tap on a page with a link opens it. Each
 * show is counted per notice, so notices stop once shown as often as the server allows.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class NoticeDialog extends BaseDialog implements BaseDialog.DialogCallback {
    // Kept as given; the adapter reads it directly, so its size must not change while the pager
    // shows it unless the adapter is notified.
    private List<NoticeInfo> notices;

    // Private, so the static show is the only way to build and display one.
    private NoticeDialog(Activity activity, List<NoticeInfo> notices) {
        super(activity, R.layout.notice_dialog, true, null);
        this.notices = notices;
        // Registers this instance so BaseDialog's events reach the overrides below.
        setCallback(this);
    }

    public static void show(Activity activity, List<NoticeInfo> notices) {
        new NoticeDialog(activity, notices).showDialog();
    }

    @Override
    public void onDialogCreated(DialogFragment dialogFragment, Dialog dialog) {
    }

    @Override
    public void onDialogViewCreated(DialogFragment dialogFragment, Dialog dialog, View layoutView) {
        ViewPager viewPager = layoutView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new NoticeAdapter());
        layoutView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs each time BaseDialog reports the view created.
        countDisplay();
    }

    @Override
    public void onDialogDismissed() {
    }

    private void countDisplay() {
        LiteOrm orm = CyouApplication.getInstance().getOrm();
        for (NoticeInfo notice : notices) {
            // The stored record for this notice, if any, supplies the previous count.
            NoticeInfo cache = orm.queryById(notice.getNoticeId(), NoticeInfo.class);
            NoticeInfo shown = new NoticeInfo();
            shown.setNoticeId(notice.getNoticeId());
            // The count is one more than the stored count: no record gives 1, a stored 2 gives 3.
            shown.setNoticeDisplayCount(cache == null ? 1 : cache.getNoticeDisplayCount() + 1);
            // The saved object holds only the id and the new count.
            orm.save(shown);
        }
    }

    private class NoticeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is also the key object, because instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final NoticeInfo notice = notices.get(position);
            // Inflated without attaching; the page is added at the end, as PagerAdapter requires.
            View page = LayoutInflater.from(activity).inflate(R.layout.notice_item, container, false);
            SimpleDraweeView imageView = page.findViewById(R.id.imageView);
            // A local path becomes a file Uri; an empty path gives a null Uri.
            imageView.setImageURI(ResourceUtils.toUri(notice.getLocalImage()));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on pages without a link do nothing.
                    if (!TextUtils.isEmpty(notice.getNoticeUrl())) {
                        WebViewActivity.start(activity, notice.getNoticeTitle(), notice.getNoticeUrl());
                        dismiss();
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned as this page's key.
            container.removeView((View) object);
        }
    }
}

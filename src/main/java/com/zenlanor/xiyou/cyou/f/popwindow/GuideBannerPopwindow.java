/*
 * Shows a full-width popup holding a swipeable pager of three images plus three indicator dots.
 * The close icon dismisses it and saves false under Constant.IS_FIRST_SHOWBANNER. The constructor
 * inflates the layout, wires the pager and its page-change listener in setView, then sets the
 * content and size. ViewPagerAdapter takes its page count from images and builds each page from
 * banner_layout. The page listener moves the focused dot to the selected page.
 */
package com.zenlanor.xiyou.cyou.f.popwindow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.f.utils.Constant;
import com.zenlanor.xiyou.cyou.f.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideBannerPopwindow extends PopupWindow {
    private Context mContext;
    private int currentItem;
    private ViewPager mViewPaper;
    private ViewPagerAdapter  adapter;
    private List <ImageView> images;
    private List <View> dots;
    /**
     * Index of the dot currently drawn as focused. It starts at 0 because the pager opens on the
     * first page.
     */
    private int oldPosition = 0;
    private View inflate;
    /**
     * The page count follows this array, but the dots list is fixed at three. A fourth id with no
     * matching dot would make dots.get(3) throw when that page is selected.
     */
    private int[] imageIds = new int[]{R.drawable.scroll0,R.drawable.scroll2,R.drawable.scroll3};
    public GuideBannerPopwindow(Context context) {
        super(context);
        mContext = context;
        // Inflated before setView and the close listener, since both look up views inside it.
        inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_guide_banner, null);
        setView();
        ImageView img_close = (ImageView) inflate.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is saved only when the close icon is used. A dismiss from any other
                // call leaves it unchanged.
                SharePreUtil.saveBoolean(mContext, Constant.IS_FIRST_SHOWBANNER,false);
            }
        });
        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimationOfPopWin);
    }
    private void setView() {
        mViewPaper = (ViewPager) inflate.findViewById(R.id.vp);
        images = new ArrayList<>();
        // Builds one ImageView per id. This list sets getCount, while the adapter inflates fresh
        // page views in instantiateItem.
        for(int i = 0 ; i < imageIds.length ; i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(imageIds[i]));
            images.add(imageView);
        }

        dots = new ArrayList <View>();
        dots.add(inflate.findViewById(R.id.dot_0));
        dots.add(inflate.findViewById(R.id.dot_1));
        dots.add(inflate.findViewById(R.id.dot_2));

        adapter = new ViewPagerAdapter();
        mViewPaper.setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.ui_30_dip));
        mViewPaper.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one, so with three pages all of them
        // stay instantiated.
        mViewPaper.setOffscreenPageLimit(2);

        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 0 to page 1 sets dot_1 to point_focus, resets dot_0 to
                // point_normal and stores 1 as oldPosition.
                dots.get(position).setBackgroundResource(R.drawable.point_focus);
                dots.get(oldPosition).setBackgroundResource(R.drawable.point_normal);
                oldPosition = position;
                currentItem = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    public class ViewPagerAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return images.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1){
            // A page is identified by its view itself, because instantiateItem returns the
            // inflated view as the key.
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(ViewGroup container , int position, Object object){
            container.removeView(images.get(position));
        }
        @Override
        public Object instantiateItem(ViewGroup container , int position){
            // Inflates a new banner_layout for each call, fills its image from imageIds at that
            // position, and adds it to the container before returning it.
            View viewBnner = View.inflate(mContext , R.layout.banner_layout ,null);
            ImageView itemBanner = (ImageView)viewBnner.findViewById(R.id.iv_item_banner);
            itemBanner.setImageDrawable(mContext.getResources().getDrawable(imageIds[position]));
            container.addView(viewBnner);
            return  viewBnner;
        }

    }
}

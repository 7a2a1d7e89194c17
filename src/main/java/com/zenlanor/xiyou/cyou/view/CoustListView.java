/*
 * Measures a ListView at the full height of its rows instead of the height its parent offers, so
 * the whole list can sit inside a scrolling container.
 */
package com.zenlanor.xiyou.cyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//自定义ListView，改变高度至内容高度。
public class CoustListView extends ListView {
    public CoustListView(Context context) {
        super(context);
    }

    public CoustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CoustListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode
        // bits; with AT_MOST, ListView measures every row and takes their summed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}

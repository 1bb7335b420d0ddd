package com.elsatix.fireplace.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the instructions screen's pictures.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Only the XML constructor exists, so the pager can be created from a layout only.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Shows a fixed set of illustration images as swipeable pages. `onCreate` inflates the layout,
 * sets an empty title with a back button, and installs an `ImageAdapter`. The adapter's
 * constructor calls `init()` to build one `ImageView` per drawable resource. The pager then adds
 * and removes those same prebuilt views as pages come into and out of range.
 */
package com.elsatix.fireplace.illustrate;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsatix.fireplace.R;
import com.elsatix.fireplace.base.BaseActivity;
import com.elsatix.fireplace.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class IllustrateActivity extends BaseActivity {

    private PhotoViewPager mViewPager;
    private List<ImageView> imageViews;
    private int[] images;
    String pdfFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illustrate);
        enableTitleBackButton(R.mipmap.back, null);
        setCustomTitle("");
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        // Creating the adapter is what fills `images` and `imageViews`, so both are null until
        // this line runs.
        mViewPager.setAdapter(new ImageAdapter());
    }

    private void init() {
        images = new int[]{R.mipmap.illustrate_1, R.mipmap.illustrate_2};
        imageViews = new ArrayList<>();
        // Builds one view per resource, so page count follows the array length: two entries give
        // two pages.
        for (int image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(image);
            imageViews.add(imageView);
        }
    }

    class ImageAdapter extends PagerAdapter {
        public ImageAdapter() {
            init();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added to the pager and returned as the page key, which is what lets the
            // identity check in `isViewFromObject` match it.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view; it stays in the list, so the same instance can be added
            // again when the user swipes back.
            container.removeView(imageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}

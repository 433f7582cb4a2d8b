/*
 * Full-screen image viewer. The launching intent carries a list of image URLs and a start index,
 * and onIntent loads them into a pager fragment. The pager's page builder creates one fit-centre
 * ImageView per page, and tapping any image closes the viewer. The single-URL launcher wraps its
 * argument in a one-item list.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.pager.PageView;
import com.telnovan.view.pager.PageViewItemBuilder;

import java.util.ArrayList;

public class PictureViewerActivity extends SuperActivity {

    private PageView pager;
    private ArrayList<String> imageList;

    @Override
    protected void onCreateView() {
        super.setContentView(R.layout.activity_picture_viewer);
        // The pager is a fragment declared in the layout, so it exists by the time onIntent calls
        // loadPage.
        pager = (PageView) fragmentManager.findFragmentById(R.id.picture_viewer_pager);
        pager.initContentConfig(new PageViewItemBuilder() {

            private static final long serialVersionUID = -4002360521076908730L;

            @Override
            public View getPageView(ViewHelper viewHelper, ViewPager viewPager, Object[] values, int index) {
                ImageView imageView = new ImageView(PictureViewerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PictureViewerActivity.this.finish();
                    }
                });
                // The first value of each page is used as that page's image URL.
                ImageLoadUtil.setImage(imageView, (String) values[0]);
                return imageView;
            }
        }, 1);
        pager.initIndicatorConfig(true, 2, R.drawable.color_rect_so_0ffeeeee);

    }

    @Override
    protected void onIntent(Intent intent) {

        // Starts at the first image when no index is given.
        int index = intent.getIntExtra("CURRENT", 0);
        imageList = intent.getStringArrayListExtra("IMAGE_LIST");
        // Without an image list the screen closes at once and nothing is loaded.
        if (imageList == null) {
            finish();// 参数错误
        } else {
            pager.loadPage(imageList);
            pager.setCurrentItem(index);
        }
    }

    public static void startActivity(Activity activity, int currentIndex, ArrayList<String> imageList) {
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putExtra("CURRENT", currentIndex);
        intent.putExtra("IMAGE_LIST", imageList);
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity, String imageUrl) {
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);
        // Example: a single URL becomes the one-item list [url], shown at index 0.
        startActivity(activity, 0, imageList);
    }
}

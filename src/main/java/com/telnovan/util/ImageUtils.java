/*
 * Fills a container with a three-column grid of thumbnails from a list of addresses, and opens the
 * picture viewer at the tapped position. Each row is a RelativeLayout holding up to three
 * ImageViews aligned left, centre and right, with a spacer view inserted between rows. A null or
 * empty list hides the container instead.
 */
package com.telnovan.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.PictureViewerActivity;

import java.util.ArrayList;

public class ImageUtils {
    //图片显示列数
    private static final int MAX_COL = 3;

    /**
     * 图片显示
     * @param gridPicLay   图片容器
     * @param photoList    图片地址列表
     */
    public static void setImage(Activity activity, ViewGroup gridPicLay, ArrayList<String> photoList) {
        if (photoList != null && photoList.size() > 0) {
            // Old children are removed only when there is something to show; an empty list just
            // hides the container.
            gridPicLay.removeAllViews();
            gridPicLay.setVisibility(View.VISIBLE);
            RelativeLayout groupRelative = null;
            LayoutInflater inflater = activity.getLayoutInflater();
            for (int i = 0; i < photoList.size(); i++) {
                // A new row starts at each multiple of MAX_COL. Five photos give rows {0,1,2} and
                // {3,4}, with one spacer before the second row.
                if (i % MAX_COL == 0) {
                    groupRelative = new RelativeLayout(activity);
                    if (i != 0) {
                        View interval = inflater.inflate(R.layout.global_zone_10_transparent, gridPicLay, false);
                        gridPicLay.addView(interval);
                    }
                    gridPicLay.addView(groupRelative);
                }
                ImageView grImageView = (ImageView) inflater
                        .inflate(R.layout.imageview,
                                groupRelative, false);
                // The list index is stored as the tag so the click handler can open the viewer at
                // this image.
                grImageView.setTag(i);
                groupRelative.addView(grImageView);
                RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) grImageView.getLayoutParams();
                if (i % MAX_COL == 0) {
                    imgParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (i % MAX_COL == 1) {
                    imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                grImageView.setLayoutParams(imgParam);
                ImageLoadUtil.setImage(grImageView, photoList.get(i), R.drawable.default_comment);
                grImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureViewerActivity.startActivity(activity, (Integer) v.getTag(), photoList);
                    }
                });
            }
        } else {
            gridPicLay.setVisibility(View.GONE);
        }
    }
}

/*
 * Builds one ViewPager page per banner, reading the Banner from the first element of each page's
 * data array. getPageTitle returns its banner_title. getPageView wraps the inflated banner image
 * in a full-size vertical LinearLayout and loads the photo with a default placeholder. A tap
 * records a "home_banner" statistics event and then opens TdcWebViewActivity at the banner's url.
 */
package com.telnovan.sword.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.data.entity.Banner;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.pager.PageViewItemBuilder;

public class HomepageBannerAdapter extends PageViewItemBuilder {

    private static final long serialVersionUID = -166575129825470118L;

    @Override
    public String getPageTitle(int pageIndex, Object[] data) {

        return ((Banner) data[0]).banner_title;
    }

    @Override
    public View getPageView(ViewHelper v, ViewPager viewPager, Object[] data, int pageIndex) {
        final Activity activity = v.getActivity();
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final Banner item = (Banner) data[0];
        // Inflating against linearLayout with attachToRoot false gives the image layout params
        // resolved for that parent, and the image is then added explicitly below.
        ImageView imageView = (ImageView) v.getInflater().inflate(R.layout.homepge_banber_item, linearLayout, false);
        ImageLoadUtil.setImage(imageView, item.banner_photo, R.drawable.default_banner);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UMStatisticEvent.onEvent(activity, "home_banner");
                TdcWebViewActivity.startActivity(activity, item.url,
                        activity.getResources().getString(R.string.detail));
            }
        });
        linearLayout.addView(imageView);

        return linearLayout;
    }

}

/*
 * Builds one banner page per call. Each page is a full-size vertical LinearLayout wrapping an
 * inflated banner item, whose image is loaded from the Banner's photo. Tapping the page logs a
 * "customer_banner" statistics event and then opens the banner's url in TdcWebViewActivity, titled
 * with the detail string. The page title is the banner's banner_title.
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

/**
 * My customer banner view adapter.
 */
public class MyCustomerBannerAdapter extends PageViewItemBuilder {

    private static final long serialVersionUID = -166575129825470118L;

    @Override
    public View getPageView(
            ViewHelper helper, final ViewPager viewPager, Object[] objects, int position) {
        final Activity activity = helper.getActivity();
        LinearLayout layout = new LinearLayout(activity);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Only objects[0] is read and position is ignored, so each page shows the first element of
        // the array it is handed.
        final Banner item = (Banner) objects[0];

        // attachToRoot is false, so the inflated view uses the wrapper as parent for its layout
        // params but is added to it explicitly below.
        View view =
                helper.getInflater().inflate(R.layout.my_customer_banber_item, layout, false);

        ImageView myImageView = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoadUtil.setImage(myImageView, item.banner_photo, R.drawable.default_banner);

        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The statistics event is recorded before the web page is opened.
                        UMStatisticEvent.onEvent(activity, "customer_banner");
                        TdcWebViewActivity.startActivity(
                                activity, item.url, activity.getResources().getString(R.string.detail));
                    }
                });

        layout.addView(view);
        return layout;
    }

    @Override
    public String getPageTitle(int position, Object[] objects) {
        return ((Banner) objects[0]).banner_title;
    }
}

/*
 * Binds comment rows in one of two layouts chosen by the constructor tag: 0 shows the service
 * block, any other value shows the commodity block, which has a picture that opens a viewer. The
 * product name and price are styled with four text-appearance spans built once from the first
 * helper's activity. The comment text is measured in a runnable posted after layout. Past three
 * lines it is clipped to three, and an arrow expands or collapses it with an animation; otherwise
 * its height is fitted to its line count. The rest of the row is the author's name, a localized
 * time, an avatar and a strip of the comment's photos.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.PictureViewerActivity;
import com.telnovan.sword.data.entity.Comment;
import com.telnovan.sword.data.entity.Photo;
import com.telnovan.util.AnimFlipHorizontal;
import com.telnovan.util.AnimHeightCompute;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ImageUtils;
import com.telnovan.view.RatingBarView;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

import java.util.ArrayList;

public class CommentListAdapter extends ListViewItemBuilderAdapter {

    private Resources res;
    private Activity activity;
    private AnimFlipHorizontal animFlipHorizontal;
    /**
     * tas1 and tas2 style the product name before and from the full-width opening parenthesis;
     * tas3 and tas4 style the price body and its last character.
     */
    private TextAppearanceSpan tas1;
    private TextAppearanceSpan tas2;
    private TextAppearanceSpan tas3;
    private TextAppearanceSpan tas4;
    /**
     * 0 selects the service layout; any other value selects the commodity layout, both when
     * toggling visibility and when choosing which views to fill.
     */
    private int tag;

    public CommentListAdapter(int tag) {
        this.tag = tag;
    }

    @Override
    public void buildItem(ViewHelper helper, View convertView, Object data, int position) {
        if (activity == null) {
            activity = helper.getActivity();
            res = activity.getResources();
            animFlipHorizontal = new AnimFlipHorizontal(activity);
            tas1 = new TextAppearanceSpan(activity, R.style.text_s15_3f3f3f);
            tas2 = new TextAppearanceSpan(activity, R.style.text_s12_878787);
            tas3 = new TextAppearanceSpan(activity, R.style.text_s16_ffa55c);
            tas4 = new TextAppearanceSpan(activity, R.style.text_s12_ffa55c);
        }
        // Declared final so the posted runnable and the click listeners can capture the holder and
        // the comment.
        final ViewHolder vh = (ViewHolder) getViewHolder(convertView);
        final Comment comment = (Comment) data;
        if (tag == 0) {
            vh.serviceInfoLayout.setVisibility(View.VISIBLE);
            vh.commodityInfoLayout.setVisibility(View.GONE);
        } else {
            vh.commodityInfoLayout.setVisibility(View.VISIBLE);
            vh.serviceInfoLayout.setVisibility(View.GONE);
        }
        // If the name contains the full-width "（", the text before it gets tas1 and the rest gets
        // tas2. For "Cut（30 min）", "Cut" gets tas1 and "（30 min）" gets tas2. A name without it
        // gets no spans.
        SpannableString ss1 = new SpannableString(comment.getProductName());
        if (comment.getProductName().contains("（")) {
            ss1.setSpan(tas1, 0, comment.getProductName().indexOf("（"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(tas2, comment.getProductName().indexOf("（"), comment.getProductName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spans assume the currency suffix is the last character. For a price of 25 with a
        // one-character suffix, "25" gets tas3 and the suffix gets tas4. A longer suffix would
        // have only its last character styled by tas4.
        String priceStr = comment.getPrice() + res.getString(R.string.yuan);
        SpannableString ss2 = new SpannableString(priceStr);
        ss2.setSpan(tas3, 0, priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(tas4, priceStr.length() - 1, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tag == 0) {
            vh.serviceName.setText(ss1, TextView.BufferType.SPANNABLE);
            vh.servicePrice.setText(ss2, TextView.BufferType.SPANNABLE);
            vh.serviceRatingBar.setRating((float) comment.getScore());
        } else {
            vh.commodityName.setText(ss1, TextView.BufferType.SPANNABLE);
            vh.commodityPrice.setText(ss2, TextView.BufferType.SPANNABLE);
            vh.commodityRatingBar.setRating((float) comment.getScore());
            ImageLoadUtil.setImage(vh.commodityIcon, comment.getPhoto(), R.drawable.default_commodity);
            // Set on every bind, replacing a recycled row's listener, so a tap opens the photo of
            // the comment now shown.
            vh.commodityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureViewerActivity.startActivity(activity, comment.getPhoto());
                }
            });
        }

        vh.content.setText(comment.comment_content);
        // 布局完成后根据行数决定是否折叠内容
        vh.content.post(new Runnable() {
            @Override
            public void run() {
                // Read after layout so that the line height and line count reflect the text just
                // set.
                final float lineH = vh.content.getLineHeight();
                if (vh.content.getLineCount() > 3) {
                    // lineH is cast before multiplying. A line height of 40.5 with 5 lines
                    // collapses the text to 40 * 3 = 120 px, and the expand animation targets 40.5
                    // * 5 = 202.5.
                    vh.content.getLayoutParams().height = (int) lineH * 3;
                    vh.content.requestLayout();
                    vh.arrowIcon.setVisibility(View.VISIBLE);
                    vh.arrowIconLayout.setEnabled(true);
                    // On rebind, the arrow's tag under final_arrow_key is compared with "true";
                    // when it matches, the flip animation is started on the arrow.
                    if (vh.arrowIcon.getTag(R.id.final_arrow_key) != null && Boolean.valueOf(vh.arrowIcon.getTag(R.id.final_arrow_key).toString())) {
                        animFlipHorizontal.start(vh.arrowIcon);
                    }
                    vh.arrowIconLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            animFlipHorizontal.start(vh.arrowIcon);
                            // The tag is read after the flip is started, so the branch follows the
                            // tag's value at that moment. "true" animates from three lines to the
                            // full height, anything else animates back to three lines.
                            if (Boolean.valueOf(vh.arrowIcon.getTag(R.id.final_arrow_key).toString())) {
                                AnimHeightCompute.expand(vh.content, lineH * 3, lineH * vh.content.getLineCount());
                            } else {
                                AnimHeightCompute.collapse(vh.content, lineH * 3, lineH * vh.content.getLineCount());
                            }
                        }
                    });
                } else {
                    // Short text gets exactly its line count as its height, and the arrow area is
                    // disabled so that taps on it are ignored.
                    vh.content.getLayoutParams().height = (int) lineH * vh.content.getLineCount();
                    vh.content.requestLayout();
                    vh.arrowIcon.setVisibility(View.GONE);
                    vh.arrowIconLayout.setEnabled(false);
                }
            }
        });
        vh.nickname.setText(comment.account_name);
        // The server time is converted to local time in STYLE2 and then placed into the comment_at
        // format.
        vh.time.setText(String.format(res.getString(R.string.comment_at), DateUtil.serverToLocal(DateUtil.STYLE2, comment.createtime)));
        ImageLoadUtil.setImage(vh.head, comment.account_photo, R.drawable.head_icon_default);

        // Only the photo addresses are passed on; an empty photo_list gives an empty list to
        // ImageUtils.setImage.
        ArrayList<String> imgList = new ArrayList<>();
        for (Photo p : comment.photo_list) {
            imgList.add(p.photo);
        }
        ImageUtils.setImage(activity, vh.imageLayout, imgList);
    }

    /**
     * Looks up the views of both blocks, so that one holder serves either tag.
     */
    @Override
    public ListViewItemHolder buildViewHolder(View convertView) {
        ViewHolder vh = new ViewHolder();
        vh.commodityInfoLayout = (LinearLayout) convertView.findViewById(R.id.commodity_info_layout);
        vh.commodityIcon = (ImageView) convertView.findViewById(R.id.commodity_icon);
        vh.commodityName = (TextView) convertView.findViewById(R.id.commodity_name);
        vh.commodityPrice = (TextView) convertView.findViewById(R.id.commodity_price);
        vh.commodityRatingBar = (RatingBarView) convertView.findViewById(R.id.commodity_ratingBar);
        vh.serviceInfoLayout = (LinearLayout) convertView.findViewById(R.id.service_info_layout);
        vh.serviceName = (TextView) convertView.findViewById(R.id.service_name);
        vh.servicePrice = (TextView) convertView.findViewById(R.id.service_price);
        vh.serviceRatingBar = (RatingBarView) convertView.findViewById(R.id.service_ratingBar);
        vh.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_layout);
        vh.content = (TextView) convertView.findViewById(R.id.content);
        vh.arrowIconLayout = (LinearLayout) convertView.findViewById(R.id.arrow_icon_layout);
        vh.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);
        vh.head = (ImageView) convertView.findViewById(R.id.head);
        vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
        vh.time = (TextView) convertView.findViewById(R.id.time);
        return vh;
    }

    private class ViewHolder extends ListViewItemHolder {
        private LinearLayout commodityInfoLayout;
        private ImageView commodityIcon;
        private TextView commodityName;
        private TextView commodityPrice;
        private RatingBarView commodityRatingBar;
        private LinearLayout serviceInfoLayout;
        private TextView serviceName;
        private TextView servicePrice;
        private RatingBarView serviceRatingBar;
        private LinearLayout imageLayout;
        private TextView content;
        private LinearLayout arrowIconLayout;
        private ImageView arrowIcon;
        private ImageView head;
        private TextView nickname;
        private TextView time;
    }
}

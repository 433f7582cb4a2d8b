/*
 * Shows one of three kinds of content card: the user's own works, commented products, or shared
 * image-text articles, chosen once by the mode passed to the constructor. buildItem casts each
 * row's data to ArticleShareAndWork or Product according to that mode, fills the image, time and
 * praise and browse counts, hides the controls that mode does not use, and stores the item and its
 * id in view tags. The click handlers read those tags back from the tapped view, log an analytics
 * event, and then open a web page, the comment editor or the share dialog, or call the CallBack
 * for delete and recommend.
 */
package com.telnovan.sword.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.activity.WriteCommentActivity;
import com.telnovan.sword.data.dialog.ShareAppDialog;
import com.telnovan.sword.data.entity.ArticleShareAndWork;
import com.telnovan.sword.data.entity.Product;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.list.ListViewItemBuilderAdapter;
import com.telnovan.view.list.ListViewItemHolder;

public class WorkGoodsImageTextItemAdapter extends ListViewItemBuilderAdapter {

    /**
     * Mode values for tagShowTargetFragement; binding, sharing and the detail click each switch on
     * the same mode, so all three switches must stay in step.
     */
    private static final int SHOW_MY_WORK = 0;
    private static final int SHOW_GOODS = 1;
    private static final int SHOW_IMAGE_TEXT_SHARE = 2;
    /**
     * Fixed for the adapter's lifetime; a value other than 0, 1 or 2 matches no case, so only the
     * common tags and listeners after the switch are applied.
     */
    private int tagShowTargetFragement;
    private Activity activity;
    private CallBack callback;
    private Resources res;
    private String shareContent;
    private String shareUrl;

    public WorkGoodsImageTextItemAdapter(int tagShowTargetFragement, CallBack callback) {
        this.tagShowTargetFragement = tagShowTargetFragement;
        this.callback = callback;
    }

    @Override
    public void buildItem(ViewHelper viewHelper, View item, Object data, int dataIdx) {
        // activity and res are filled only here, so share and the click handlers rely on a bind
        // having happened, which is the case once a row can be tapped.
        if (activity == null) {
            activity = viewHelper.getActivity();
            res = activity.getResources();
        }
        ViewHolder holder = (ViewHolder) getViewHolder(item);
        switch (tagShowTargetFragement) {
        case SHOW_MY_WORK:
            final ArticleShareAndWork diyWorks = (ArticleShareAndWork) data;
            // Tags keyed by R.id.final_id are stored apart from the plain tag set with
            // setTag(Object), so this id survives the setTag(data) calls after the switch.
            holder.ivGarbageBtn.setTag(R.id.final_id, diyWorks.works_id);
            holder.tvHomePageRecommendBtn.setTag(data);
            // The recommend handler reads the work id back from this keyed tag and unboxes it as
            // an Integer.
            holder.tvHomePageRecommendBtn.setTag(R.id.final_id, diyWorks.works_id);
            holder.tvProductName.setVisibility(View.GONE);
            holder.tvEditBtn.setVisibility(View.GONE);
            ImageLoadUtil.setImage(holder.ivWorkImage, diyWorks.main_photo, R.drawable.default_banner);
            holder.ivWorkImage.setTag(diyWorks);
            holder.tvTime.setText(diyWorks.createtime);
            // Counts become text by concatenation with an empty string, e.g. 7 becomes "7".
            holder.tvPraiseNum.setText("" + diyWorks.praise_num);
            holder.tvBrowseNum.setText("" + diyWorks.browse_num);
            // A work that is already recommended gets a disabled, grey recommend button; the else
            // branch re-enables it because row views are reused across works.
            if (diyWorks.is_recommended) {
                // 已推荐
                holder.tvHomePageRecommendBtn.setEnabled(false);
                holder.tvHomePageRecommendBtn.setTextColor(res.getColor(R.color.c_d5d5d5));
            } else {
                // 未推荐
                holder.tvHomePageRecommendBtn.setEnabled(true);
                holder.tvHomePageRecommendBtn.setTextColor(res.getColor(R.color.c_3f3f3f));
            }
            // A zero count hides both the icon and the number; e.g. praise_num 0 with browse_num
            // 12 shows only the browse icon and "12".
            if (diyWorks.praise_num == 0) {
                holder.ivPraiseIcon.setVisibility(View.GONE);
                holder.tvPraiseNum.setVisibility(View.GONE);
            } else {
                holder.ivPraiseIcon.setVisibility(View.VISIBLE);
                holder.tvPraiseNum.setVisibility(View.VISIBLE);
            }
            if (diyWorks.browse_num == 0) {
                holder.ivBrowseIcon.setVisibility(View.GONE);
                holder.tvBrowseNum.setVisibility(View.GONE);
            } else {
                holder.ivBrowseIcon.setVisibility(View.VISIBLE);
                holder.tvBrowseNum.setVisibility(View.VISIBLE);
            }
            break;
        case SHOW_GOODS:
            final Product product = (Product) data;
            holder.ivGarbageBtn.setTag(R.id.final_id, product.product_id);
            holder.ivGarbageBtn.setTag(R.id.final_idx, dataIdx);
            // Products have no home-page recommendation, so that button is hidden; the edit button
            // stays visible only in this mode.
            holder.tvHomePageRecommendBtn.setVisibility(View.GONE);
            // The edit handler casts this tag to Product, which holds only in this mode because
            // the edit button is GONE in the other two.
            holder.tvEditBtn.setTag(product);
            ImageLoadUtil.setImage(holder.ivWorkImage, product.product_photo, R.drawable.default_banner);
            holder.ivWorkImage.setTag(product);
            holder.tvTime.setText(product.comment_time);
            holder.tvPraiseNum.setText("" + product.praise_num);
            holder.tvBrowseNum.setText("" + product.browse_num);
            holder.tvProductName.setText(product.product_name);
            if (product.praise_num == 0) {
                holder.ivPraiseIcon.setVisibility(View.GONE);
                holder.tvPraiseNum.setVisibility(View.GONE);
            } else {
                holder.ivPraiseIcon.setVisibility(View.VISIBLE);
                holder.tvPraiseNum.setVisibility(View.VISIBLE);
            }
            if (product.browse_num == 0) {
                holder.ivBrowseIcon.setVisibility(View.GONE);
                holder.tvBrowseNum.setVisibility(View.GONE);
            } else {
                holder.ivBrowseIcon.setVisibility(View.VISIBLE);
                holder.tvBrowseNum.setVisibility(View.VISIBLE);
            }
            break;
        case SHOW_IMAGE_TEXT_SHARE:
            final ArticleShareAndWork articleShare = (ArticleShareAndWork) data;
            holder.ivGarbageBtn.setTag(R.id.final_id, articleShare.article_id);
            holder.ivGarbageBtn.setTag(R.id.final_idx, dataIdx);
            holder.tvProductName.setVisibility(View.GONE);
            holder.tvEditBtn.setVisibility(View.GONE);
            holder.tvHomePageRecommendBtn.setVisibility(View.GONE);
            // Articles use a different placeholder drawable from works and products.
            ImageLoadUtil.setImage(holder.ivWorkImage, articleShare.main_photo, R.drawable.default_work);
            holder.ivWorkImage.setTag(articleShare);
            holder.tvTime.setText(articleShare.createtime);
            holder.tvPraiseNum.setText("" + articleShare.praise_num);
            holder.tvBrowseNum.setText("" + articleShare.browse_num);
            if (articleShare.praise_num == 0) {
                holder.ivPraiseIcon.setVisibility(View.GONE);
                holder.tvPraiseNum.setVisibility(View.GONE);
            } else {
                holder.ivPraiseIcon.setVisibility(View.VISIBLE);
                holder.tvPraiseNum.setVisibility(View.VISIBLE);
            }
            if (articleShare.browse_num == 0) {
                holder.ivBrowseIcon.setVisibility(View.GONE);
                holder.tvBrowseNum.setVisibility(View.GONE);
            } else {
                holder.ivBrowseIcon.setVisibility(View.VISIBLE);
                holder.tvBrowseNum.setVisibility(View.VISIBLE);
            }
            break;
        }
        // These plain tags are set after the switch for every mode, so the share, delete and
        // detail handlers always receive the item of the row's current bind.
        holder.tvShareBtn.setTag(data);
        holder.ivGarbageBtn.setTag(data);
        holder.ivWorkImage.setTag(data);
        // Listeners are reattached on every bind but read their target from the view's tags, so a
        // recycled row acts on the item it now shows.
        holder.tvEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatisticEvent.onEvent(activity, "content_edit");
                Product p = (Product) v.getTag();
                // Opens the comment editor for the product with request code 199, so the result
                // comes back through the Activity's onActivityResult.
                WriteCommentActivity.startActivityForResult(activity, p.product_id, 199);
            }
        });
        holder.tvHomePageRecommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatisticEvent.onEvent(activity, "content_recommend");
                // Unboxes the id stored under R.id.final_id during binding; this tag is set only
                // in the works mode, which is the only mode where the button is visible.
                int id = (Integer) v.getTag(R.id.final_id);
                callback.clickHomePageRecommend(id, v);
            }
        });
        holder.tvShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatisticEvent.onEvent(activity, "content_share");
                // Casts the plain tag to the item type for the mode and hands it to share, which
                // switches on the same mode again.
                switch (tagShowTargetFragement) {
                case SHOW_MY_WORK:
                    ArticleShareAndWork d = (ArticleShareAndWork) v.getTag();
                    share(d);
                    break;
                case SHOW_GOODS:
                    Product p = (Product) v.getTag();
                    share(p);
                    break;
                case SHOW_IMAGE_TEXT_SHARE:
                    ArticleShareAndWork w = (ArticleShareAndWork) v.getTag();
                    share(w);
                    break;
                }
            }
        });
        holder.ivGarbageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatisticEvent.onEvent(activity, "content_delete");
                // Sends the mode, the item's id from its keyed tag, and the index that getIdx
                // returns for this row's view at tap time, so the CallBack can tell which list and
                // which entry were meant.
                int id = (Integer) v.getTag(R.id.final_id);
                callback.clickDelete(tagShowTargetFragement, id, getIdx(item));
            }
        });
        holder.ivWorkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatisticEvent.onEvent(activity, "content_detail");
                String title = activity.getResources().getString(R.string.detail);
                // Works and articles open their detail_url, products open comment_share_url, and
                // every mode uses the "detail" string as the page title.
                switch (tagShowTargetFragement) {
                case SHOW_MY_WORK:
                    ArticleShareAndWork p = (ArticleShareAndWork) v.getTag();
                    TdcWebViewActivity.startActivity(activity, p.detail_url, title);
                    break;
                case SHOW_GOODS:
                    Product product = (Product) v.getTag();
                    TdcWebViewActivity.startActivity(activity, product.comment_share_url, title);
                    break;
                case SHOW_IMAGE_TEXT_SHARE:
                    ArticleShareAndWork shareArticle = (ArticleShareAndWork) v.getTag();
                    TdcWebViewActivity.startActivity(activity, shareArticle.detail_url, title);
                    break;
                }
            }
        });
    }

    /**
     * Builds and shows a share dialog for one item. The title is a mode-specific format string
     * filled with the signed-in account's name, the image is the item's photo made into a full
     * URL, and the link is the item's page. The content is the item's text, or a fallback string
     * when that text is null or empty; e.g. a product with an empty name shares the fallback text.
     */
    private void share(Object obj) {
        ShareAppDialog d = new ShareAppDialog(activity);
        ShareAppDialog dialog = new ShareAppDialog(activity);
        // Reads the current account from LoginModel on each call, so the title uses whoever is
        // signed in when share is tapped.
        String name = LoginModel.getInstance().getCurrentAccount().account_name;
        switch (tagShowTargetFragement) {
        case SHOW_MY_WORK:
            ArticleShareAndWork works = (ArticleShareAndWork) obj;
            // shareContent and shareUrl are fields overwritten on every call, and the emptiness
            // check below reads the value just set.
            shareContent = works.content;
            shareUrl = works.detail_url;
            dialog.setTitle(String.format(res.getString(R.string.welcome_to_browse_someone_work), name));
            dialog.setShareImage(ImageLoadUtil.getCompleteURL(works.main_photo));
            dialog.setLink(works.detail_url);
            break;
        case SHOW_GOODS:
            Product product = (Product) obj;
            shareContent = product.product_name;
            shareUrl = product.comment_share_url;
            dialog.setTitle(String.format(res.getString(R.string.xxx_share_you_a_good_product), name));
            dialog.setShareImage(ImageLoadUtil.getCompleteURL(product.product_photo));
            dialog.setLink(product.comment_share_url);
            break;
        case SHOW_IMAGE_TEXT_SHARE:
            ArticleShareAndWork share = (ArticleShareAndWork) obj;
            shareContent = share.content;
            shareUrl = share.detail_url;
            dialog.setTitle(String.format(res.getString(R.string.xxx_is_share_his_dynamic), name));
            dialog.setShareImage(ImageLoadUtil.getCompleteURL(share.main_photo));
            dialog.setLink(share.detail_url);
            break;
        }
        // TextUtils.isEmpty treats null and "" the same way, so both fall back to the stock text.
        if (TextUtils.isEmpty(shareContent)) {
            dialog.setContent(res.getString(R.string.hurry_to_look_up));
        }else {
            dialog.setContent(shareContent);
        }
        dialog.show();
    }

    @Override
    public ListViewItemHolder buildViewHolder(View item) {
        // Looks up every child view once per row view; buildItem relies on all of them being
        // present in the row layout, whatever the mode.
        ViewHolder holder = new ViewHolder();
        holder.tvProductName = (TextView) item.findViewById(R.id.tv_product_name);
        holder.tvTime = (TextView) item.findViewById(R.id.tv_time);
        holder.tvPraiseNum = (TextView) item.findViewById(R.id.tv_praise_num);
        holder.ivPraiseIcon = (ImageView) item.findViewById(R.id.iv_praise_icon);
        holder.ivBrowseIcon = (ImageView) item.findViewById(R.id.iv_browse_icon);
        holder.tvBrowseNum = (TextView) item.findViewById(R.id.tv_browse_num);
        holder.tvShareBtn = (TextView) item.findViewById(R.id.tv_share_btn);
        holder.tvHomePageRecommendBtn = (TextView) item.findViewById(R.id.tv_homepage_recommend_btn);
        holder.tvEditBtn = (TextView) item.findViewById(R.id.tv_edit_btn);
        holder.ivWorkImage = (ImageView) item.findViewById(R.id.iv_work_image);
        holder.ivGarbageBtn = (ImageView) item.findViewById(R.id.iv_garbage_btn);
        return holder;
    }

    private class ViewHolder extends ListViewItemHolder {

        private TextView tvProductName;
        private TextView tvTime;
        private TextView tvPraiseNum;
        private ImageView ivPraiseIcon;
        private ImageView ivBrowseIcon;
        private TextView tvBrowseNum;
        private TextView tvShareBtn;
        private TextView tvHomePageRecommendBtn;
        private TextView tvEditBtn;
        private ImageView ivWorkImage;
        private ImageView ivGarbageBtn;
    }

    /**
     * Implemented by the hosting screen; clickDelete receives the adapter's mode as its first
     * argument because one CallBack type serves all three kinds of list.
     */
    public interface CallBack {
        public void clickDelete(int what, int id, int idx);

        public void clickHomePageRecommend(int id, View v);

    }

}

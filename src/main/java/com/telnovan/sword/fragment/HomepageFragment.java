/*
 * Builds the shop owner's home dashboard: report figures, a banner pager, shop logo, promotion
 * text and many entry points to other screens. Shop data comes from the getShopHomePage request,
 * sent on every onResume, from updateAccountInfo while no data is held, and from click handlers
 * that find it missing. A successful reply is stored in homepageData and drawn by initData, which
 * also records the agent flag and may show the operate guide once. onClick blocks most entries
 * until that data exists. The publish action sheet shows a different item array for agents, and
 * actionSheetOnItemClick maps its indexes to match.
 */
package com.telnovan.sword.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.ChooseCommodityActivity;
import com.telnovan.sword.activity.CommodityManageActivity;
import com.telnovan.sword.activity.CompleteProfessionalDataActivity;
import com.telnovan.sword.activity.ContactServerActivity;
import com.telnovan.sword.activity.ContentManageActivity;
import com.telnovan.sword.activity.DataCenterActivity;
import com.telnovan.sword.activity.DresserPublishDetailActivity;
import com.telnovan.sword.activity.GMArtisanPublishDetailActivity;
import com.telnovan.sword.activity.ImageTextPublishDetailActivity;
import com.telnovan.sword.activity.MyAccountActivity;
import com.telnovan.sword.activity.MyActivity;
import com.telnovan.sword.activity.OrdersActivity;
import com.telnovan.sword.activity.PromotionSpreadActivity;
import com.telnovan.sword.activity.RootActivity;
import com.telnovan.sword.activity.ServiceAndCommodityCommentActivity;
import com.telnovan.sword.activity.SetServiceProjectActivity;
import com.telnovan.sword.activity.ShopManageActivity;
import com.telnovan.sword.activity.StylistPublishDetailActivity;
import com.telnovan.sword.activity.TdcWebViewActivity;
import com.telnovan.sword.activity.UnFinishActivity;
import com.telnovan.sword.adapter.HomepageBannerAdapter;
import com.telnovan.sword.data.dialog.ActionSheetDialog;
import com.telnovan.sword.data.dialog.OperateGuideDialog;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.ReportDataItem;
import com.telnovan.sword.data.response.GetShopHomePage;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.RoundImageView;
import com.telnovan.view.pager.PageView;
import com.telnovan.view.pager.PageViewHelper;

import java.util.HashMap;

public class HomepageFragment extends BaseFragment implements View.OnClickListener, ServerTask.CallBack, ActionSheetDialog.ActionSheetDialogCallBack {
    /**
     * Value passed to receiveData to ask for the operate guide after the next successful load.
     */
    public static final int OPEN_OPERATE_GUIDE = 1;
    /**
     * Null until the first successful reply; later replies replace it, while failures keep the old
     * one.
     */
    private GetShopHomePage homepageData;
    private ImageView imConver;
    private RoundImageView ivHead;
    /**
     * Set by receiveData and cleared in initData, so the guide is shown once per request.
     */
    private boolean isOpenOperateGuide = false;
    private LinearLayout lytDataContent;
    /**
     * Replaced on each publish tap; both action sheet callbacks dismiss the current one.
     */
    private ActionSheetDialog publishWorkActionSheet;
    private PageView pvScrollAd;
    /**
     * Built on the first share tap and reused afterwards, so it keeps the share link and text of
     * the data loaded at that time.
     */
    private ShareStoreDialog shareDialog;
    private TextView tvCustomerCommentUnreadCount;
    private TextView tvMyAccountUnreadCount;
    private TextView tvName;
    private TextView tvSpreadDetail;
    private View vAdContent;

    /**
     * Returns true when data is loaded; otherwise it starts a request with a progress indicator
     * and returns false, so callers must not read homepageData on false.
     */
    private boolean checkHomepageData() {
        if (this.homepageData != null) {
            return true;
        }
        sendGetShopHomepageRequest(true);
        return false;
    }

    private void gotoContactCustomerServices() {
        ContactServerActivity.startActivity(this.activity);
    }

    private void gotoContentManager() {
        ContentManageActivity.startActivity(this.activity);
    }

    private void gotoCustomerComment() {
        ServiceAndCommodityCommentActivity.startActivity(this.activity);
    }

    private void gotoDetail() {
        DataCenterActivity.startActivity(this.activity);
    }

    private void gotoDistributeProduct() {
        RootActivity.startActivity(this.activity, 2);
    }

    private void gotoMyAccount() {
        MyAccountActivity.startActivity(this.activity);
    }

    private void gotoMyInfo() {
        MyActivity.startActivity(this.activity);
    }

    private void gotoMyWork() {
        UnFinishActivity.startActivity(this.activity);
    }

    private void gotoOrderMananger() {
        OrdersActivity.startActivity(this.activity, 0);
    }

    private void gotoPreview() {
        // Opens the preview only when data is loaded and has a non-empty preview address;
        // otherwise the tap does nothing.
        if (this.homepageData != null && !TextUtils.isEmpty(this.homepageData.preview_url)) {
            TdcWebViewActivity.startActivity(this.activity, this.homepageData.preview_url, this.res.getString(R.string.preview));
        }
    }

    private void gotoProductManager() {
        CommodityManageActivity.startActivity(this.activity);
    }

    private void gotoPromotionSpread() {
        PromotionSpreadActivity.startActivity(this.activity);
    }

    /**
     * Reads is_agents without a null check; onClick reaches it only after checkHomepageData
     * returned true. Agents get publish_works_type, others publish_works_type_no_recommend.
     */
    private void gotoPublishWorkNews() {
        if (this.homepageData.is_agents) {
            this.publishWorkActionSheet = new ActionSheetDialog(this.activity, this.res.getStringArray(R.array.publish_works_type), this.res.getString(R.string.cancel), this);
        } else {
            this.publishWorkActionSheet = new ActionSheetDialog(this.activity, this.res.getStringArray(R.array.publish_works_type_no_recommend), this.res.getString(R.string.cancel), this);
        }
        this.publishWorkActionSheet.show();
    }

    private void gotoServerItem() {
        SetServiceProjectActivity.startActivity(this.activity);
    }

    /**
     * Loads the data first if missing and returns; the user taps again once it has arrived.
     */
    private void gotoShareSpread() {
        if (this.homepageData == null) {
            sendGetShopHomepageRequest(true);
            return;
        }
        if (this.shareDialog == null) {
            this.shareDialog = new ShareStoreDialog(this.activity, this.homepageData.share_url);
            // Title is the account name followed by the artisan_store string.
            this.shareDialog.setTitle(LoginModel.getInstance().getCurrentAccount().account_name + this.res.getString(R.string.artisan_store));
            // An empty shop description falls back to a default text.
            if (TextUtils.isEmpty(this.homepageData.shop.shop_desc)) {
                this.shareDialog.setContent(this.res.getString(R.string.here_to_live_together_with_artisan));
            } else {
                this.shareDialog.setContent(this.homepageData.shop.shop_desc);
            }
            String accountPhoto = LoginModel.getInstance().getCurrentAccount().account_photo;
            // A share image is set only when the account has a photo, made into a full address by
            // ImageLoadUtil.
            if (!TextUtils.isEmpty(accountPhoto)) {
                this.shareDialog.setShareImage(ImageLoadUtil.getCompleteURL(accountPhoto));
            }
            this.shareDialog.setLink(this.homepageData.share_url);
            this.shareDialog.qrcodeTitle = this.res.getString(R.string.scan_the_qrcode_blow_to_visit_my_win_store);
        }
        this.shareDialog.show();
    }

    private void gotoStoreManager() {
        // Passes the loaded data object to the shop screen; without data the tap does nothing.
        if (this.homepageData != null) {
            ShopManageActivity.startActivity(this.activity, this.homepageData);
        }
    }

    /**
     * Draws the dashboard from homepageData and expects it and its shop field to be set;
     * onServerSuccess calls it only after storing a successful reply.
     */
    private void initData() {
        // With no report items the section becomes INVISIBLE (4), so it still takes its space.
        if (this.homepageData.report_form == null || this.homepageData.report_form.size() <= 0) {
            findViewById(R.id.lyt_statistic_content).setVisibility(4);
        } else {
            // Old rows are removed first because every onResume reply runs this again; without it
            // the rows would double.
            this.lytDataContent.removeAllViews();
            findViewById(R.id.lyt_statistic_content).setVisibility(0);
            for (int i = 0; i < this.homepageData.report_form.size(); i++) {
                View view = this.inflater.inflate(R.layout.data_item_layout, this.lytDataContent, false);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
                ReportDataItem data = this.homepageData.report_form.get(i);
                tvTitle.setText(data.title);
                // Appending an empty string turns the value into text before it is set.
                tvDetail.setText(data.value + "");
                this.lytDataContent.addView(view);
            }
        }
        // Without banners the pager becomes GONE (8) and takes no space; otherwise the pager loads
        // the list.
        if (this.homepageData.banners == null || this.homepageData.banners.size() == 0) {
            this.vAdContent.setVisibility(8);
        } else {
            this.vAdContent.setVisibility(0);
            this.pvScrollAd.loadPage(this.homepageData.banners);
        }
        // The logo is set only when non-empty; the drawable given is the image used when loading
        // fails.
        if (!TextUtils.isEmpty(this.homepageData.shop.shop_logo)) {
            ImageLoadUtil.setImage(this.imConver, this.homepageData.shop.shop_logo, R.drawable.my_wei_store_bg);
        }
        if (!(this.homepageData.extension_content == null || TextUtils.isEmpty(this.homepageData.extension_content.extension_content))) {
            this.tvSpreadDetail.setText(this.homepageData.extension_content.extension_content);
        }
        // Stores the agent flag in the shared app config for other screens.
        AppConfigManager.getInstance().setIsAgent(this.homepageData.is_agents);
        // The flag is cleared before the dialog is shown, so a later reply does not open it again.
        if (this.isOpenOperateGuide) {
            this.isOpenOperateGuide = false;
            new OperateGuideDialog(this.activity).show();
        }
        // Refreshes name and photo; homepageData is set by now, so no new request is sent.
        updateAccountInfo();
    }

    /**
     * The publish screen is chosen by account type: dresser is checked first, then stylist, and
     * any other account gets the general screen.
     */
    private void publishNewWork() {
        if (LoginModel.getInstance().getCurrentAccount().isDresser()) {
            ImagePickupByGalleryActivity.startActivity(this.activity, DresserPublishDetailActivity.class, 6, null);
        } else if (LoginModel.getInstance().getCurrentAccount().isStylist()) {
            ImagePickupByGalleryActivity.startActivity(this.activity, StylistPublishDetailActivity.class, 6, null);
        } else {
            ImagePickupByGalleryActivity.startActivity(this.activity, GMArtisanPublishDetailActivity.class, 6, null);
        }
    }

    public void actionSheetOnDestructionClick() {
        this.publishWorkActionSheet.dismiss();
    }

    /**
     * For agents, index 1 opens goods choice and index 2 opens image-text; for others, index 1
     * opens image-text. Index 0 always publishes a work, and the sheet is dismissed in every case.
     */
    public void actionSheetOnItemClick(int which) {
        switch (which) {
            case 0:
                UMStatisticEvent.onEvent(this.activity, "home_pub_work");
                publishNewWork();
                break;
            case 1:
                // Reads is_agents again, so this mapping follows the array chosen in
                // gotoPublishWorkNews.
                if (!this.homepageData.is_agents) {
                    UMStatisticEvent.onEvent(this.activity, "home_pub_pic");
                    ImagePickupByGalleryActivity.startActivity(this.activity, ImageTextPublishDetailActivity.class, 6, null);
                    break;
                }
                UMStatisticEvent.onEvent(this.activity, "home_pub_goods");
                ChooseCommodityActivity.startActivity(this.activity);
                break;
            case 2:
                UMStatisticEvent.onEvent(this.activity, "home_pub_pic");
                ImagePickupByGalleryActivity.startActivity(this.activity, ImageTextPublishDetailActivity.class, 6, null);
                break;
        }
        this.publishWorkActionSheet.dismiss();
    }

    protected int getContentView() {
        return R.layout.homepage_fragment;
    }

    /**
     * checkHomepageData runs first for every view, so a tap on the head also starts a load when no
     * data exists, but still opens the profile. Every other view, the name included, shows a
     * loading toast and stops.
     */
    public void onClick(View v) {
        if (!checkHomepageData() && v.getId() != R.id.iv_head) {
            ToastUtil.showLongToastBottom(R.string.loading_homepage_data);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
            case R.id.lyt_more_setting:
                // The more-settings row and the head or name open the same screen but record
                // different statistic events.
                if (v.getId() == R.id.lyt_more_setting) {
                    UMStatisticEvent.onEvent(this.activity, "home_moreset");
                } else {
                    UMStatisticEvent.onEvent(this.activity, "home_favicon");
                }
                gotoMyInfo();
                return;
            case R.id.tv_detail:
            case R.id.lyt_data_content:
                UMStatisticEvent.onEvent(this.activity, "home_data");
                gotoDetail();
                return;
            case R.id.tv_spread:
                UMStatisticEvent.onEvent(this.activity, "home_share");
                gotoShareSpread();
                return;
            case R.id.iv_preview:
                UMStatisticEvent.onEvent(this.activity, "home_preview");
                gotoPreview();
                return;
            case R.id.lyt_publish_work_news:
                UMStatisticEvent.onEvent(this.activity, "home_publish");
                gotoPublishWorkNews();
                return;
            case R.id.lyt_order_manager:
                UMStatisticEvent.onEvent(this.activity, "home_order");
                gotoOrderMananger();
                return;
            case R.id.lyt_distribute_product:
                UMStatisticEvent.onEvent(this.activity, "home_gooddistr");
                gotoDistributeProduct();
                return;
            case R.id.lyt_store_manager:
                UMStatisticEvent.onEvent(this.activity, "home_storemng");
                gotoStoreManager();
                return;
            case R.id.lyt_server_item:
                UMStatisticEvent.onEvent(this.activity, "home_servicemng");
                gotoServerItem();
                return;
            case R.id.lyt_product_manager:
                UMStatisticEvent.onEvent(this.activity, "home_goodmng");
                gotoProductManager();
                return;
            case R.id.lyt_my_account:
                UMStatisticEvent.onEvent(this.activity, "home_account");
                gotoMyAccount();
                return;
            case R.id.lyt_customer_comment:
                UMStatisticEvent.onEvent(this.activity, "home_comment");
                gotoCustomerComment();
                return;
            case R.id.lyt_content_manager:
                UMStatisticEvent.onEvent(this.activity, "home_contentmng");
                gotoContentManager();
                return;
            // The only entry that records no statistic event.
            case R.id.lyt_my_work:
                gotoMyWork();
                return;
            case R.id.lyt_promotion_spread:
                UMStatisticEvent.onEvent(this.activity, "home_promotion");
                gotoPromotionSpread();
                return;
            case R.id.lyt_contact_customer_services:
                UMStatisticEvent.onEvent(this.activity, "home_customerser");
                gotoContactCustomerServices();
                return;
            default:
                return;
        }
    }

    /**
     * Finds views and sets this fragment as their click listener. It then builds the banner pager
     * with HomepageBannerAdapter items and an auto-play value of 5, and shows account info, which
     * may send the first request.
     */
    protected void onCreateView() {
        this.ivHead = (RoundImageView) findViewById(R.id.iv_head);
        this.tvName = (TextView) findViewById(R.id.tv_name);
        this.ivHead.setOnClickListener(this);
        this.tvName.setOnClickListener(this);
        findViewById(R.id.tv_spread).setOnClickListener(this);
        findViewById(R.id.iv_preview).setOnClickListener(this);
        this.lytDataContent = (LinearLayout) findViewById(R.id.lyt_data_content);
        this.lytDataContent.setOnClickListener(this);
        this.tvSpreadDetail = (TextView) findViewById(R.id.tv_spread_detail);
        this.imConver = (ImageView) findViewById(R.id.im_cover);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        findViewById(R.id.lyt_publish_work_news).setOnClickListener(this);
        findViewById(R.id.lyt_order_manager).setOnClickListener(this);
        findViewById(R.id.lyt_distribute_product).setOnClickListener(this);
        findViewById(R.id.lyt_store_manager).setOnClickListener(this);
        findViewById(R.id.lyt_server_item).setOnClickListener(this);
        findViewById(R.id.lyt_product_manager).setOnClickListener(this);
        findViewById(R.id.lyt_my_account).setOnClickListener(this);
        findViewById(R.id.lyt_customer_comment).setOnClickListener(this);
        findViewById(R.id.lyt_content_manager).setOnClickListener(this);
        findViewById(R.id.lyt_my_work).setOnClickListener(this);
        findViewById(R.id.lyt_promotion_spread).setOnClickListener(this);
        findViewById(R.id.lyt_contact_customer_services).setOnClickListener(this);
        findViewById(R.id.lyt_more_setting).setOnClickListener(this);
        this.tvMyAccountUnreadCount = (TextView) findViewById(R.id.tv_my_account_unread_account);
        this.tvCustomerCommentUnreadCount = (TextView) findViewById(R.id.tv_customer_comment_unread_account);
        this.vAdContent = findViewById(R.id.pv_scroll_ad);
        PageViewHelper pageViewHelper = new PageViewHelper();
        pageViewHelper.setPosition(false);
        pageViewHelper.setItemBuilder(new HomepageBannerAdapter());
        pageViewHelper.setMode(1);
        pageViewHelper.setDrawable(0);
        pageViewHelper.setHeight(this.res.getDimensionPixelOffset(R.dimen.d30));
        pageViewHelper.setAutoPlay(5);
        // The pager is kept under the tag "scroll_ad" in the child fragment manager and placed in
        // pv_scroll_ad.
        this.pvScrollAd = PageView.getInstance(this.childFragmentManager, R.id.pv_scroll_ad, "scroll_ad", pageViewHelper);
        updateAccountInfo();
    }

    public void onResume() {
        // Reloads on every resume without a progress indicator, so the dashboard shows fresh
        // figures when the user comes back.
        sendGetShopHomepageRequest(false);
        super.onResume();
    }

    /**
     * Both homepage and popularize address errors show the same network toast; loaded data is
     * kept.
     */
    public void onServerError(Action action, long id, Object... objects) {
        switch (action) {
            case getShopHomePage:
            case getPopularizeAddress:
                ToastUtil.showLongToastBottom(R.string.network_error);
                return;
            default:
                return;
        }
    }

    public void onServerSuccess(Action action, Object data, long id, Object... objects) throws Exception {
        switch (action) {
            case getShopHomePage:
                GetShopHomePage resp = (GetShopHomePage) data;
                // A successful reply replaces the stored data and redraws the dashboard; a failed
                // one keeps the old data and shows the server's error text.
                if (resp.isSuccess()) {
                    this.homepageData = resp;
                    initData();
                    return;
                }
                ToastUtil.showLongToastBottom(resp.getError());
                // the professional profile has not been completed yet
                if (resp.getErrorCode() == 2111) {
                    // Opens the profile completion screen with the current phone and finishes the
                    // host activity.
                    CompleteProfessionalDataActivity.startActivity(this.activity, LoginModel.getInstance().getCurrentAccountPhone(), 0);
                    this.activity.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only OPEN_OPERATE_GUIDE is acted on; the flag waits for the next successful load.
     */
    protected void receiveData(int action, Object... data) {
        switch (action) {
            case 1:
                this.isOpenOperateGuide = true;
                return;
            default:
                return;
        }
    }

    /**
     * Sends no parameters, so the shop is taken from the current session; showProgress chooses
     * whether a progress indicator is shown.
     */
    public void sendGetShopHomepageRequest(boolean showProgress) {
        HashMap<String, Object> params = new HashMap<>();
        ServerTask.asyncJson(this, new ServerTask(Controller.shop, Action.getShopHomePage, GetShopHomePage.class), params, showProgress);
    }

    /**
     * Name and photo come from the logged-in account, with default_head as the image used when
     * loading fails. When no shop data is loaded yet, this also requests it with a progress
     * indicator.
     */
    public void updateAccountInfo() {
        this.tvName.setText(LoginModel.getInstance().getCurrentAccount().account_name);
        ImageLoadUtil.setImage(this.ivHead, LoginModel.getInstance().getCurrentAccount().account_photo, R.drawable.default_head);
        if (this.homepageData == null) {
            sendGetShopHomepageRequest(true);
        }
    }
}

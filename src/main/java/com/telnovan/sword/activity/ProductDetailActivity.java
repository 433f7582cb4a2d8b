/*
 * Shows a commodity's detail page in a web view fragment and lets the user apply as its agent,
 * cancel that, write a comment or share it. The commodity arrives as an intent extra under
 * KCOMMODITY. It is changed locally when the server confirms saveAgent or cancelAgent, or when the
 * comment screen returns a new one. Each change goes through setResultReturn, which hands the
 * commodity back to the caller and refreshes the two bottom bars. onCreateView must read the
 * commodity before initData runs, because initData and updateUI dereference it.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.telnovan.ServerTask;
import com.telnovan.activity.SuperActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.sword.data.response.SaveAgent;
import com.telnovan.sword.fragment.WebViewFragment;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;

import java.util.HashMap;

public class ProductDetailActivity extends SuperActivity implements View.OnClickListener, ServerTask.CallBack {

    /**
     * Intent extra key used both for the incoming commodity and for the commodity returned to the
     * caller as the result.
     */
    public static final String KCOMMODITY    = "commodity";
    /**
     * Request code that onActivityResult matches to recognise the comment screen's result.
     */
    private static final int   KREQUEST_CODE = 1001;
    /**
     * Confirmation dialog for cancelling, created on first use in showDialog and reused after
     * that.
     */
    private YesOrNoDialog      dialog;
    /**
     * Cached share dialog; setResultReturn sets it to null so the next share rebuilds it from the
     * updated commodity.
     */
    private ShareStoreDialog   shareDialog;
    
    private Commodity          commodity;

    /**
     * Server failures are ignored here, so the local commodity and the bottom bars keep their
     * previous state.
     */
    @Override
    public void onServerError(Action action, long id, Object... args) {

    }

    /**
     * Each success branch updates the local commodity before calling setResultReturn, so the
     * returned intent and the bottom bars show the new state. Each failure branch only shows the
     * server's error text.
     */
    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... argv) throws Exception {
        switch (action) {
            case saveAgent:// 申请代言
                SaveAgent saveAgent = (SaveAgent) result;
                if (saveAgent.isSuccess()) {
                    commodity.is_agent = 1;// 1是已代言
                    // For example, agent_num 5 becomes 6 after a successful save, and a later
                    // cancel brings it back to 5.
                    commodity.agent_num++;// 代言及分享数量加1
                    // The share dialog is rebuilt from share_url after setResultReturn clears the
                    // cached one, so it picks up this new link.
                    commodity.share_url = saveAgent.share_url;// 分享的连接
                    ToastUtil.showLongToastCenter(R.string.agent_success);
                    setResultReturn();
                } else {
                    ToastUtil.showLongToastCenter(saveAgent.getError());
                }
                break;
            case cancelAgent:// 取消代言
                BaseDataImpl baseData = (BaseDataImpl) result;
                if (baseData.isSuccess()) {
                    commodity.is_agent = 0;// 1是已代言
                    commodity.agent_num--;// 代言及分享数量减1
                    // Cleared to empty, so a share dialog built after cancelling gets an empty
                    // link.
                    commodity.share_url = "";
                    ToastUtil.showLongToastCenter(R.string.cancel_agent_success);
                    setResultReturn();// 取消代言成功
                } else {
                    ToastUtil.showLongToastCenter(baseData.getError());
                }
                break;
            default:
                break;
        }
    }

    WebViewFragment webviewFragment;

    /**
     * No response class is given to the task, and onServerSuccess casts the cancelAgent result to
     * BaseDataImpl.
     */
    private void cancelAgent() {
        UMStatisticEvent.onEvent(this, "goods_agent_cancel");//统计事件
        HashMap<String, Object> params = new HashMap<String, Object>();// 封装请求参数
        params.put("productId", commodity.product_id);// 商品Id
        ServerTask task = new ServerTask(Controller.market, Action.cancelAgent);// 创建一个请求对象
        ServerTask.asyncJson(this, task, params);// 开始发送任务
    }

    private void initData() {
        // 拿到商品详情的连接地址
        String url = commodity.detail_url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        webviewFragment.loadURL(url);
        updateUI();
    }

    /**
     * The commodity that comes back from the comment screen is picked up in onActivityResult
     * through KREQUEST_CODE.
     */
    private void openWriteComment() {
        WriteCommentActivity.startActivityForResult(this, commodity, KREQUEST_CODE);

    }

    /**
     * Only an OK result for the comment request is handled. The returned commodity replaces the
     * local one completely and is then passed on to this screen's caller. Other codes or a cancel
     * leave the state unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KREQUEST_CODE && resultCode == RESULT_OK) {
            commodity = (Commodity) data.getSerializableExtra("commodity");
            setResultReturn();
        }
    }

    /**
     * tv_agented asks for confirmation before cancelling, while tv_want_agent sends the save
     * request straight away.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:// 返回
                finish();
                break;
            case R.id.lyt_write_comment:// 写评论
                UMStatisticEvent.onEvent(this, "goods_comment");
                openWriteComment();
                break;
            case R.id.lyt_share:// 分享商品详情信息
                UMStatisticEvent.onEvent(this, "goods_share");
                showShareDialog();
                break;
            case R.id.tv_agented:// 已代言
                showDialog();
                break;
            case R.id.tv_want_agent:// 想要代言
                saveAgent(v);
                break;
        }
    }

    /**
     * Order matters here: the listeners, the fragment and the commodity extra must all be in place
     * before initData loads the URL and switches the bars.
     */
    @Override
    protected void onCreateView() {
        setContentView(R.layout.product_detail_layout);
        findViewById(R.id.v_back).setOnClickListener(this);
        findViewById(R.id.tv_want_agent).setOnClickListener(this);
        findViewById(R.id.lyt_write_comment).setOnClickListener(this);
        findViewById(R.id.lyt_share).setOnClickListener(this);
        findViewById(R.id.tv_agented).setOnClickListener(this);
        webviewFragment = (WebViewFragment) findFragmentById(R.id.webview_fragment);
        commodity = (Commodity) getIntent().getSerializableExtra(KCOMMODITY);
        initData();
    }

    /**
     * The intent is read in onCreateView instead, so nothing happens here.
     */
    @Override
    protected void onIntent(Intent intent) {

    }

    /**
     * SaveAgent.class is the response type, so onServerSuccess can cast the saveAgent result to
     * SaveAgent. The clicked view is passed into the task as well.
     */
    private void saveAgent(View v) {
        UMStatisticEvent.onEvent(this, "goods_agent_detail");
        HashMap<String, Object> params = new HashMap<String, Object>();// 封装请求参数
        params.put("productId", commodity.product_id);// 商品ID
        ServerTask task = new ServerTask(Controller.market, Action.saveAgent, SaveAgent.class, v);// 创建一个请求对象
        ServerTask.asyncJson(this, task, params);
    }

    /**
     * Runs after every change to the commodity. It sets it as the RESULT_OK extra so the caller
     * gets the latest state whenever this screen finishes. It also drops the cached share dialog
     * and refreshes the bottom bars.
     */
    private void setResultReturn() {
        Intent intent = new Intent();
        intent.putExtra(KCOMMODITY, commodity);
        setResult(RESULT_OK, intent);
        shareDialog = null;
        updateUI();
    }

    /**
     * Only the yes answer sends the cancel request; the no answer does nothing.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new YesOrNoDialog(this, new com.telnovan.dialog.YesOrNoDialog.CallBack() {
                @Override
                public void yes() {
                    cancelAgent();
                }

                @Override
                public void no() {
                }
            });
        }
        dialog.showDialog(getString(R.string.sure_to_cancel));
        dialog.setCanceledOnTouchOutside(true);
    }

    private void showShareDialog() {
        // The share dialog is built from the current commodity. Later opens reuse that dialog
        // until the commodity changes.
        if (shareDialog == null) {
            shareDialog = new ShareStoreDialog(this, commodity.share_url);
            shareDialog.setLink(commodity.share_url);//设置分享链接
            shareDialog.qrcodeTitle = res.getString(R.string.scan_the_qrcode_blow_to_visit_my_commodity);//设置二维码标题
            shareDialog.setTitle(commodity.product_name);//标题
            shareDialog.setShareImage(ImageLoadUtil.getCompleteURL(commodity.product_photo));//图片
            // TextUtils.isEmpty is true for null or empty text, and either case falls back to the
            // fixed content string.
            if (!TextUtils.isEmpty(commodity.artisan_said)) {
                shareDialog.setContent(commodity.artisan_said);//分享内容
            } else {
                shareDialog.setContent(res.getString(R.string.here_to_live_together_with_artisan));
            }
        }
        shareDialog.show();
    }

    /**
     * The result is delivered to the fragment's onActivityResult, not the host activity's. A slide
     * transition is also applied on the host activity.
     */
    public static void startActivityForFragment(Fragment fragment, Commodity commodity, int REQUEST_CODE) {
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        intent.putExtra(KCOMMODITY, commodity);
        fragment.startActivityForResult(intent, REQUEST_CODE);
        fragment.getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Unlike the fragment variant, no transition is overridden here.
     */
    public static void startActivityForResult(Activity activity, Commodity commodity, int REQUEST_CODE) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra(KCOMMODITY, commodity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Exactly one bottom bar is visible. An is_agent of 0 shows the bar for not yet applied, and
     * any other value shows the applied bar.
     */
    private void updateUI() {
        findViewById(R.id.lyt_agented_bottombar).setVisibility(commodity.is_agent == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.lyt_disagented_bottombar).setVisibility(commodity.is_agent == 0 ? View.VISIBLE : View.GONE);
    }

}

/*
 * Lets the user write or edit the comment for one product and choose whether to push it, then
 * saves it and hands the edited Commodity back to the caller. The screen opens with either a
 * product id or a Commodity in the intent. With an id, onIntent fetches the product through
 * getArtisanSaid and builds a Commodity from the reply. Both paths end in initData, which fills
 * the views. The confirm item in the navigation bar calls sendComment, and a successful
 * saveArtisanSaid reply sets RESULT_OK with the updated Commodity and finishes.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.sword.data.response.GetArtisanSaid;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.CheckBox;

import java.util.HashMap;

public class WriteCommentActivity extends BaseActivity implements ServerTask.CallBack {

    /**
     * Serves as the intent extra key and also as the request field name for the product id.
     */
    public static final String PRODUCTID = "productId";

    public static final String KCOMMODITY = "commodity";

    private CheckBox checkbox;

    private ImageView ivImage;

    private EditText etComment;

    private TextView tvTitle;

    private TextView tvSalePrice;

    /**
     * Null until the intent or the getArtisanSaid reply provides one; sendComment does nothing
     * while it is null.
     */
    private Commodity commodity;

    private int productId;

    /**
     * Both starters use the same slide animations. This one makes onIntent load the product from
     * the server.
     */
    public static void startActivityForResult(Activity activity, int productId, int requestCode) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra(PRODUCTID, productId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The Commodity is read back in onIntent with getSerializableExtra.
     */
    public static void startActivityForResult(Activity activity, Commodity commodity, int requestCode) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra(KCOMMODITY, commodity);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Does nothing without a commodity. An existing comment is put in the editor with the cursor
     * moved to its end.
     */
    private void initData() {
        if (commodity != null) {
            tvTitle.setText(commodity.product_name);
            tvSalePrice.setText(commodity.price);
            ImageLoadUtil.setImage(ivImage, commodity.product_photo, R.drawable.default_commodity);
            checkbox.setChecked(commodity.is_push);
            if (commodity.artisan_said != null) {
                etComment.setText(commodity.artisan_said);
                etComment.setSelection(etComment.getText().length());
            }
        }
    }

    @Override
    protected void buildNavigationRight(LinearLayout rightNavigationBar) {
        // Adds a "sure" text view to the right bar. duplicateParentState makes its color selector
        // follow the bar's pressed and enabled state. The click listener sits on the bar itself,
        // so onClick receives the bar, not the text view.
        rightNavigationBar.setBackgroundColor(Color.WHITE);
        rightNavigationBar.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res
                .getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                res.getDimensionPixelOffset(R.dimen.d18));
        TextView tvArrow = new TextView(this);
        tvArrow.setId(R.id.id_arrow_left);
        tvArrow.setDuplicateParentStateEnabled(true);
        tvArrow.setLayoutParams(lp);
        tvArrow.setText(R.string.sure);
        tvArrow.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
        rightNavigationBar.addView(tvArrow);
        rightNavigationBar.setOnClickListener(this);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        tvTitle.setText(R.string.write_comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_right:
                sendComment();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.write_comment_activity);
        checkbox = (CheckBox) findViewById(R.id.cb_send_timeline);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivImage = (ImageView) findViewById(R.id.iv_product_image);

    }

    @Override
    protected void onIntent(Intent intent) {
        // -1 means no product id was passed, so the code falls back to the Commodity extra. If
        // that is absent too, commodity stays null and initData leaves the views as laid out.
        productId = getIntent().getIntExtra(PRODUCTID, -1);
        if (productId != -1) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(PRODUCTID, productId);
            ServerTask.asyncJson(this, new ServerTask(Controller.market, Action.getArtisanSaid, GetArtisanSaid.class),
                    data);
        } else {
            commodity = (Commodity) getIntent().getSerializableExtra(KCOMMODITY);
            initData();
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... extras) {
        // Only a failed save is reported. A failed getArtisanSaid leaves commodity null, so the
        // confirm item then does nothing.
        switch (action) {
            case saveArtisanSaid:
                showBottomCenterThoast(R.string.network_error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object obj, long id, Object... extras) throws Exception {
        switch (action) {
            case saveArtisanSaid:
                BaseDataImpl data = (BaseDataImpl) obj;
                if (data.isSuccess()) {
                    showBottomCenterThoast(R.string.comment_success);
                    // The result is set before finish, so the caller receives the Commodity whose
                    // fields sendComment already updated.
                    setResultReturn();
                    finish();

                } else {
                    showBottomCenterThoast(data.getError());
                }
                break;
            case getArtisanSaid:
                // The reply is copied field by field into a fresh Commodity, so both entry paths
                // share initData and setResultReturn.
                commodity = new Commodity();
                GetArtisanSaid getArtisanSaid = (GetArtisanSaid) obj;
                commodity.is_push = getArtisanSaid.is_push;
                commodity.price = getArtisanSaid.price;
                commodity.product_id = getArtisanSaid.product_id;
                commodity.product_name = getArtisanSaid.product_name;
                commodity.product_photo = getArtisanSaid.product_photo;
                commodity.artisan_said = getArtisanSaid.artisan_said;
                initData();
                break;
        }
    }

    private void sendComment() {
        if (commodity == null) {
            return;
        }
        // The text is trimmed, so a comment of only spaces counts as empty and is not sent.
        String commentStr = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            showBottomCenterThoast(R.string.please_input_comment_content);
        } else {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(PRODUCTID, commodity.product_id);
            data.put("artisanSaid", commentStr);
            data.put("isPush", checkbox.isChecked());
            // The local copy is updated when the request is sent, before any reply. A rejected
            // save leaves these values in place, but they reach the caller only after a successful
            // save.
            commodity.artisan_said = commentStr;
            commodity.is_push = checkbox.isChecked();
            ServerTask.asyncJson(this, new ServerTask(Controller.market, Action.saveArtisanSaid), data);
        }
    }

    /**
     * Returns the whole Commodity under KCOMMODITY, the same key the second starter uses to pass
     * one in.
     */
    private void setResultReturn() {
        Intent intent = new Intent();
        intent.putExtra(KCOMMODITY, commodity);
        setResult(RESULT_OK, intent);
    }
}

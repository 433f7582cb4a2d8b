/*
 * Gathers the details of a published work and uploads them to the server. The details are photos
 * from the embedded image fragment, up to three style words, the chosen usage scenes, typed
 * product tags, an introduction and a price. When the intent arrives, incoming image paths go to
 * the fragment and the scene list is requested; the reply builds rows of toggle buttons for the
 * scenes. Product tags are typed into a box that stays last in a grid, and a long-press with a
 * confirming dialog removes one. Tapping the right navigation area validates everything and
 * uploads; on success a preview screen opens and this one finishes.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Scene;
import com.telnovan.sword.data.entity.SelectImage;
import com.telnovan.sword.data.response.GetDresserWorksSceneList;
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.sword.fragment.PublishWorksImageFragment;
import com.telnovan.util.ToastUtil;
import com.telnovan.util.Utils;
import com.telnovan.view.FixGridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搭配师发布作品详细信息
 */
public class DresserPublishDetailActivity extends BaseActivity implements ServerTask.CallBack, View.OnClickListener {
    private LinearLayout parentLayout;
    private PublishWorksImageFragment fragment;
    private EditText introduction;
    private EditText styleType1;
    private EditText styleType2;
    private EditText styleType3;
    private EditText inputPrices;
    private LinearLayout sceneLayout;
    private LinearLayout chooseSceneLayout;
    private LinearLayout productLayout;
    private FixGridLayout inputProductLayout;
    /**
     * Loaded in onIntent; publishWork reads indexes 0 to 3 for missing photos, style, scene and
     * product, in that order.
     */
    private String[] publishThoast;
    private List<SelectImage> dataSourceList = new ArrayList<>();
    /**
     * Stays null until the scene list reply succeeds.
     */
    private ArrayList<Scene> worksSceneList;
    /**
     * The tag input box, kept as the last child of inputProductLayout so new tags are inserted
     * before it.
     */
    private EditText edit;
    /**
     * The tag view last long-pressed; the dialog's yes callback removes this view.
     */
    private View selcetView;
    private YesOrNoDialog dialog;
    /**
     * Selected scene names in the order they were tapped, capped at six by the scene click
     * handler.
     */
    private List<String> selectScenes = new ArrayList<>();
    /**
     * Tag texts in insertion order, joined with single spaces into useProduct; duplicates are
     * kept.
     */
    private List<String> inputBrands = new ArrayList<>();

    public static void startActivity(Activity activity) {
        startActivity(activity, new Intent(activity, DresserPublishDetailActivity.class));
    }

    @Override
    protected void buildNavigationRight(LinearLayout navigationRight) {
        navigationRight.setBackgroundColor(Color.WHITE);
        navigationRight.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11));
        ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, res.getDimensionPixelOffset(R.dimen.d18));
        TextView arrowLeft = new TextView(this);
        arrowLeft.setId(R.id.id_arrow_left);
        // The click listener sits on the container, so the label copies its pressed and enabled
        // state to drive the colour selector.
        arrowLeft.setDuplicateParentStateEnabled(true);
        arrowLeft.setLayoutParams(tvParams);
        arrowLeft.setText(R.string.finish);
        arrowLeft.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
        navigationRight.addView(arrowLeft);
        navigationRight.setOnClickListener(this);
    }

    @Override
    protected void buildNavigationTitle(TextView navigationTitle) {
        navigationTitle.setText(R.string.detail_edit);
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.publish_work_detail_activity);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        fragment = (PublishWorksImageFragment) findFragmentById(R.id.publish_works_image_fragment);
        introduction = (EditText) findViewById(R.id.introduction);
        styleType1 = (EditText) findViewById(R.id.style_type1);
        styleType2 = (EditText) findViewById(R.id.style_type2);
        styleType3 = (EditText) findViewById(R.id.style_type3);
        inputPrices = (EditText) findViewById(R.id.input_prices);
        sceneLayout = (LinearLayout) findViewById(R.id.scene_layout);
        chooseSceneLayout = (LinearLayout) findViewById(R.id.choose_scene_layout);
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        inputProductLayout = (FixGridLayout) findViewById(R.id.input_product_layout);

        // Both sections are made visible here because this screen always asks for scenes and
        // products.
        sceneLayout.setVisibility(View.VISIBLE);
        productLayout.setVisibility(View.VISIBLE);

        // Tapping the blank background only hides the soft keyboard.
        parentLayout.setOnClickListener(this);
        initInputProductLayout();
    }

    @Override
    protected void onIntent(Intent intent) {
        if (intent != null && intent.hasExtra("btmPaths")) {
            String[] btmPaths = intent.getStringArrayExtra("btmPaths");
            fragment.sendData(1, true, btmPaths);
        }
        // Loaded before the scene request so the messages exist before the user can publish.
        publishThoast = this.getResources().getStringArray(R.array.publish_thoast);
        getDresserWorksSceneList();
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... extras) throws Exception {
        switch (action) {
            case getDresserWorksSceneList:
                GetDresserWorksSceneList getDresserWorksSceneList = (GetDresserWorksSceneList) data;
                // On failure only the server error is shown, and no scene buttons are built.
                if (getDresserWorksSceneList.isSuccess()) {
                    worksSceneList = getDresserWorksSceneList.scene_list;
                    initChooseSceneLayout();
                } else {
                    showBottomCenterThoast(getDresserWorksSceneList.getError());
                }
                break;
            case saveArtisanWorks:
                SaveArtisanWorks saveArtisanWorks = (SaveArtisanWorks) data;
                if (saveArtisanWorks.isSuccess()) {
                    // Hands the response and the trimmed introduction to the preview screen, then
                    // finishes so Back does not return to this filled form.
                    AfterPublishWorkActivity.startActivity(this, saveArtisanWorks, res.getString(R.string.preview), introduction.getText().toString().trim(), 0);
                    this.finish();
                } else {
                    showBottomCenterThoast(saveArtisanWorks.getError());
                }
                break;
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... extras) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parent_layout:
                closeSoftkeyboard();
                break;
            case R.id.activity_navigation_right:
                publishWork();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftkeyboard() {
        Utils.closeSoftkeyboard(this);
    }

    /**
     * 获取搭配秀发布的 "使用场景"
     */
    private void getDresserWorksSceneList() {
        ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks, Action.getDresserWorksSceneList, GetDresserWorksSceneList.class));
    }

    private void initChooseSceneLayout() {
        // Lays out four scenes per row: indexes 0, 4, 8 and so on start a new horizontal row, so
        // 10 scenes give rows of 4, 4 and 2.
        if (worksSceneList.size() >= 1) {
            LinearLayout linearLayout = null;
            for (int i = 0; i < worksSceneList.size(); i++) {
                if (i % 4 == 0) {
                    linearLayout = new LinearLayout(this);
                    chooseSceneLayout.addView(linearLayout);
                }
                if (linearLayout == null) return;
                View sceneItem = inflater.inflate(R.layout.dresser_works_scene_item, linearLayout, false);
                // The scene name in the tag is the key for toggling, so two scenes with the same
                // name share one entry in selectScenes.
                sceneItem.setTag(worksSceneList.get(i).scene_name);
                sceneItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = v.getTag().toString();
                        if (selectScenes.contains(name)) {
                            v.setSelected(false);
                            selectScenes.remove(name);
                        } else {
                            // A seventh selection is refused with a message and the view stays
                            // unselected; deselecting one frees a slot again.
                            if (selectScenes.size() >= 6) {
                                showCenterThoast(R.string.six_label_is_limited);
                            } else {
                                v.setSelected(true);
                                selectScenes.add(name);
                            }
                        }

                    }

                });
                TextView tv = (TextView) sceneItem.findViewById(R.id.works_scene_name);
                tv.setText(worksSceneList.get(i).scene_name);
                linearLayout.addView(sceneItem);
            }

        }
    }

    private void initInputProductLayout() {
        edit = (EditText) inflater.inflate(R.layout.tag_edittext, inputProductLayout, false);
        edit.setHint(R.string.input_product);
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = edit.getText().toString().trim();
                // Only the Next and Done keyboard actions add a tag; returning false leaves the
                // action unconsumed for the default IME handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(content)) {
                        // Tags are later joined with single spaces, so a space inside one would
                        // split it; text is trimmed first, so only inner spaces trigger this.
                        if (content.contains(" ")) {
                            ToastUtil.showLongToastCenter(R.string.input_error);
                        } else if (content.length() > 15) {
                            ToastUtil.showLongToastCenter(R.string.input_too_many);
                        } else {
                            addProductTag(content);
                            // Cleared only when a tag is accepted, so rejected text stays in the
                            // box for editing.
                            edit.setText("");
                        }
                    }
                }
                return false;
            }
        });
        inputProductLayout.addView(edit);
        inputProductLayout.invalidate();
    }

    private void addProductTag(String content) {
        TextView tv = (TextView) inflater.inflate(R.layout.tag_textview, inputProductLayout, false);
        tv.setText(content);
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selcetView = v;
                showDialog();
                return true;
            }
        });
        // getChildCount() - 1 puts the tag just before the input box; with only the box present
        // the count is 1 and the tag goes in at index 0.
        inputProductLayout.addView(tv, inputProductLayout.getChildCount() - 1);
        inputProductLayout.invalidate();
        inputBrands.add(content);
    }

    /**
     * 删除标签
     */
    private void removeProductTag() {
        // selcetView is set by the long-press before the dialog opens, so it names the tag being
        // confirmed.
        if (selcetView != null) {
            inputProductLayout.removeView(selcetView);
            inputProductLayout.invalidate();
            inputBrands.remove(((TextView) selcetView).getText());
        }
    }

    private void showDialog() {
        // Created once and reused; the yes callback reads selcetView when pressed, so it acts on
        // the latest long-pressed tag.
        if (dialog == null) {
            dialog = new YesOrNoDialog(this, new YesOrNoDialog.CallBack() {
                @Override
                public void yes() {
                    removeProductTag();
                }

                @Override
                public void no() {

                }
            });
        }
        dialog.showDialog(getString(R.string.sure_to_del_brand));
    }

    /**
     * 发布搭配秀
     */
    private void publishWork() {
        // The fragment's list is fetched again on every publish so it reflects the current
        // selection.
        dataSourceList = fragment.getSelectImageList();
        // With several images, the first one flagged as cover is moved to index 0 so it is
        // uploaded as photo0; the loop stops right after the move, so the shifted indexes are
        // never revisited, and with no cover flag the order is unchanged.
        if (dataSourceList.size() > 1) {
            for (int i = 0; i < dataSourceList.size(); i++) {
                SelectImage img = dataSourceList.get(i);
                if (img.isCover) {
                    dataSourceList.remove(i);
                    dataSourceList.add(0, img);
                    break;
                }
            }
        } else if (dataSourceList.size() < 1) {
            showBottomCenterThoast(publishThoast[0]);
            return;
        }

        // Non-empty style fields are joined with single spaces, skipping blanks: "a", "" and "c"
        // give "a c".
        String style = "";
        String style1 = styleType1.getText().toString().trim();
        String style2 = styleType2.getText().toString().trim();
        String style3 = styleType3.getText().toString().trim();

        if (!TextUtils.isEmpty(style1)) {
            style = style + style1;
        }
        if (!TextUtils.isEmpty(style2)) {
            style = style + (style.length() > 0 ? " " + style2 : style2);
        }
        if (!TextUtils.isEmpty(style3)) {
            style = style + (style.length() > 0 ? " " + style3 : style3);
        }

        // All three style fields empty is the only case that stops here.
        if (style.length() == 0) {
            showBottomCenterThoast(publishThoast[1]);
            return;
        }
        if (selectScenes.size() < 1) {
            showBottomCenterThoast(publishThoast[2]);
            return;
        }
        // Scene names are joined with single spaces in selection order: ["x", "y"] gives "x y".
        String scene = "";
        for (int i = 0; i < selectScenes.size(); i++) {
            if (i == 0) {
                scene = scene + selectScenes.get(i);
            } else {
                scene = scene + " " + selectScenes.get(i);
            }
        }
        if (inputBrands.size() < 1) {
            showBottomCenterThoast(publishThoast[3]);
            return;
        }
        String product = "";

        for (int i = 0; i < inputBrands.size(); i++) {
            if (i == 0) {
                product = product + inputBrands.get(i);
            } else {
                product = product + " " + inputBrands.get(i);
            }
        }

        // The introduction and price are sent trimmed but are not checked; either may be empty.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("introduce", introduction.getText().toString().trim());
        params.put("style", style);
        params.put("useScene", scene);
        params.put("useProduct", product);
        params.put("price", inputPrices.getText().toString().trim());
        // Images become parts photo0 to photoN-1 in list order, so the cover moved to the front is
        // photo0.
        for (int i = 0; i < dataSourceList.size(); i++) {
            SelectImage image = dataSourceList.get(i);
            params.put("photo" + i, new File(image.path));
        }
        // The server reply arrives in onServerSuccess under saveArtisanWorks.
        ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks, Action.saveArtisanWorks, SaveArtisanWorks.class), params);
    }

}

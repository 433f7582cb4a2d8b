/*
 * Shows one of three paged lists: works, commented products or articles, chosen by the integer
 * passed to receiveData. It loads pages from the server through ServerTask and lets the user
 * delete an item or recommend a work to the home page. receiveData stores the list kind, builds
 * the ListViewHelper once, wires pull-to-refresh and load-more to requestData, and asks for page
 * 1. Each reply comes back through onServerSuccess, which keeps the response and its page number,
 * then calls appendListView to render it. Delete and recommend clicks store the row index, list
 * kind and button in fields that onServerSuccess reads later, so a newer click overwrites them
 * before an earlier reply arrives.
 */
package com.telnovan.sword.fragment;

import android.view.View;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.WorkGoodsImageTextItemAdapter;
import com.telnovan.sword.data.entity.ArticleShareAndWork;
import com.telnovan.sword.data.response.GetArticleListByAccountId;
import com.telnovan.sword.data.response.GetCommentWroksList;
import com.telnovan.sword.data.response.GetIsCommentProductList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.HashMap;

public class WorkGoodsImageTextShareFragment extends BaseFragment implements ServerTask.CallBack, WorkGoodsImageTextItemAdapter.CallBack {

    /**
     * The same value picks the request in requestData and the renderer in appendListView, and is
     * handed to the adapter, so these three switches must stay in step.
     */
    private static final int SHOW_MY_WORK = 0;
    private static final int SHOW_GOODS = 1;
    private static final int SHOW_IMAGE_TEXT_SHARE = 2;

    private ListView listView;
    private ListViewHelper listViewHelper;
    private GetCommentWroksList getCommentWorksList;
    private GetArticleListByAccountId getArticleListByAccountId;
    private GetIsCommentProductList getIsCommentProductList;

    private YesOrNoDialog dialog;
    private View vHomePageBtn;

    /**
     * Page number of the last successful list reply; load-more asks for this value plus one.
     */
    private int mPageNum;
    /**
     * List kind in effect when delete was clicked; it is compared with the current kind before a
     * row is removed, so a delete reply arriving after the kind changed leaves the list alone.
     */
    private int deleteFragmentTag;
    private int idx;
    private int entityId;

    /**
     * Defaults to the works list until receiveData replaces it.
     */
    private int tagShowTargetFragement = SHOW_MY_WORK;

    @Override
    protected int getContentView() {
        return R.layout.work_goods_image_text_share_universe_fragment;
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {

    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... args) throws Exception {
        switch (action) {
            // Each list reply is kept in its own field, and mPageNum is updated only on success;
            // appendListView then renders from the field that matches tagShowTargetFragement.
            case getContentWorksList:
                getCommentWorksList = (GetCommentWroksList) data;
                if (getCommentWorksList.isSuccess()) {
                    mPageNum = getCommentWorksList.getPageNumber();
                    appendListView();
                }
                break;
            case getArticleListByAccountId:
                getArticleListByAccountId = (GetArticleListByAccountId) data;
                if (getArticleListByAccountId.isSuccess()) {
                    mPageNum = getArticleListByAccountId.getPageNumber();
                    appendListView();
                }
                break;
            case getIsCommentProductList:
                getIsCommentProductList = (GetIsCommentProductList) data;
                if (getIsCommentProductList.isSuccess()) {
                    mPageNum = getIsCommentProductList.getPageNumber();
                    appendListView();
                }
                break;
            // The three delete replies are handled alike: on success, remove the row at the idx
            // stored by clickDelete, and only if the visible kind still matches the kind at click
            // time.
            case deleteWorks:
                if (((BaseDataImpl) data).isSuccess()) {
                    if (tagShowTargetFragement == deleteFragmentTag) {
                        listViewHelper.removeItem(idx);
                        ToastUtil.showLongToastBottom(R.string.delete_success);
                    }
                }
                break;
            case deleteCommentProduct:
                if (((BaseDataImpl) data).isSuccess()) {
                    if (tagShowTargetFragement == deleteFragmentTag) {
                        listViewHelper.removeItem(idx);
                        ToastUtil.showLongToastBottom(R.string.delete_success);
                    }
                }
                break;
            case deleteArticleById:
                if (((BaseDataImpl) data).isSuccess()) {
                    if (tagShowTargetFragement == deleteFragmentTag) {
                        listViewHelper.removeItem(idx);
                        ToastUtil.showLongToastBottom(R.string.delete_success);
                    }
                }
                break;
            // On success, disables and greys the button saved by clickHomePageRecommend and marks
            // the item in the button's tag as recommended, so that tag must be an
            // ArticleShareAndWork.
            case updateWork2IndexRecommend: {
                if (((BaseDataImpl) data).isSuccess()) {
                    ToastUtil.showLongToastBottom(res.getString(R.string.homepage_recommend_success));
                    vHomePageBtn.setEnabled(false);
                    ((TextView) vHomePageBtn).setTextColor(res.getColor(R.color.c_d5d5d5));
                    ((ArticleShareAndWork) vHomePageBtn.getTag()).is_recommended = true;
                }
            }
        }
    }

    /**
     * 刷新listview
     */
    private void appendListView() {
        // Every kind follows the same steps. When the total record count is below 1, nothing
        // changes: current rows and pull state stay as they were. Otherwise the pull state is
        // reset, telling the helper whether more pages exist. The rows are replaced when the reply
        // is page 1 and appended otherwise, then the adapter is notified. Example: page 1 with 10
        // rows replaces the list, and a page 2 reply adds its rows after those 10.
        switch (tagShowTargetFragement) {
            case SHOW_MY_WORK: {
                if (getCommentWorksList.getTotalRecord() >= 1) {
                    listViewHelper.pullReset(getCommentWorksList.hasNextPage());
                    if (getCommentWorksList.getPageNumber() == 1) {
                        listViewHelper.appendDataList(getCommentWorksList.getList(), true);
                    } else {
                        listViewHelper.appendDataList(getCommentWorksList.getList());
                    }
                    listViewHelper.notifyDataSetChanged();
                }
            }
            break;
            case SHOW_GOODS: {
                if (getIsCommentProductList.getTotalRecord() >= 1) {
                    listViewHelper.pullReset(getIsCommentProductList.hasNextPage());
                    if (getIsCommentProductList.getPageNumber() == 1) {
                        listViewHelper.appendDataList(getIsCommentProductList.getList(), true);
                    } else {
                        listViewHelper.appendDataList(getIsCommentProductList.getList());
                    }
                    listViewHelper.notifyDataSetChanged();
                }
            }
            break;
            case SHOW_IMAGE_TEXT_SHARE: {
                if (getArticleListByAccountId.getTotalRecord() >= 1) {
                    listViewHelper.pullReset(getArticleListByAccountId.hasNextPage());
                    if (getArticleListByAccountId.getPageNumber() == 1) {
                        listViewHelper.appendDataList(getArticleListByAccountId.getList(), true);
                    } else {
                        listViewHelper.appendDataList(getArticleListByAccountId.getList());
                    }
                    listViewHelper.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreateView() {

    }

    @Override
    protected void receiveData(int tagShowTargetFragement, Object... data) {
        this.tagShowTargetFragement = tagShowTargetFragement;

        listView = (ListView) findViewById(R.id.listView);
        // The helper and adapter are built only on the first call, and the adapter gets the kind
        // at that point, so a later call with another kind changes the requests but not the
        // adapter's kind.
        if (listViewHelper == null) {
            listViewHelper = new ListViewHelper(activity, listView, R.layout.work_goods_imagetext_item_layout, new WorkGoodsImageTextItemAdapter(this.tagShowTargetFragement, this));
        }

        // Both refresh and load-more are switched on, and the listener is registered again on
        // every call.
        listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

            @Override
            public boolean isOpenRefresh() {
                return true;
            }

            @Override
            public boolean isOpenLoadMore() {
                return true;
            }

            @Override
            public void onRefresh() {
                requestData(0);
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one that arrived; for example, mPageNum 3
                // requests page 4.
                requestData(mPageNum + 1);
            }
        });
        // Only the three known kinds trigger the first load; any other value leaves the list
        // empty.
        switch (this.tagShowTargetFragement) {
            case SHOW_MY_WORK:
            case SHOW_GOODS:
            case SHOW_IMAGE_TEXT_SHARE:
                requestData(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only pageNum is sent; the kind picks the controller, action and response class, and an
     * unknown kind sends nothing.
     */
    private void requestData(int pageNum) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        switch (tagShowTargetFragement) {
            case SHOW_MY_WORK:
                ServerTask.asyncJson(this, new ServerTask(Controller.artisanContent, Action.getContentWorksList, GetCommentWroksList.class), map);
                break;
            case SHOW_GOODS:
                ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct, Action.getIsCommentProductList, GetIsCommentProductList.class), map);
                break;
            case SHOW_IMAGE_TEXT_SHARE:
                ServerTask.asyncJson(this, new ServerTask(Controller.artisanContent, Action.getArticleListByAccountId, GetArticleListByAccountId.class), map);
                break;
        }
    }

    @Override
    public void clickDelete(int currShowingType, int worksId, int idx) {
        deleteFragmentTag = currShowingType;
        this.idx = idx;
        this.entityId = worksId;
        dialog = new YesOrNoDialog(activity, new YesOrNoDialog.CallBack() {
            @Override
            public void yes() {
                HashMap<String, Object> map = new HashMap<>();
                // Each kind sends the id under its own parameter name. These tasks pass no
                // response class, and onServerSuccess casts their replies to BaseDataImpl.
                switch (deleteFragmentTag) {
                    case SHOW_MY_WORK:
                        map.put("worksId", entityId);
                        ServerTask.asyncJson(WorkGoodsImageTextShareFragment.this, new ServerTask(Controller.artisanContent, Action.deleteWorks), map);
                        break;
                    case SHOW_GOODS:
                        map.put("productId", entityId);
                        ServerTask.asyncJson(WorkGoodsImageTextShareFragment.this, new ServerTask(Controller.shopProduct, Action.deleteCommentProduct), map);
                        break;
                    case SHOW_IMAGE_TEXT_SHARE:
                        map.put("articleId", entityId);
                        ServerTask.asyncJson(WorkGoodsImageTextShareFragment.this, new ServerTask(Controller.artisanContent, Action.deleteArticleById), map);
                        break;
                }
            }

            @Override
            public void no() {

            }
        });
        dialog.showDialog(getString(R.string.if_delete));
    }

    /**
     * 精选集
     *
     * @param worksId
     */
    @Override
    public void clickHomePageRecommend(int worksId, View vBtn) {
        vHomePageBtn = vBtn;
        HashMap<String, Object> map = new HashMap<>();
        map.put("worksId", worksId);
        ServerTask.asyncJson(this, new ServerTask(Controller.artisanContent, Action.updateWork2IndexRecommend), map);
    }
}

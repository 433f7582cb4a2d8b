/*
 * Builds list rows directly as child views of an ordinary container, without an adapter, and keeps
 * a data list whose positions match the order of the children. Each child carries its data
 * position in the final_index_key tag, and the ListViewItemBuilder fills a child from its data.
 * Data added through appendDataList or appendDataRow appears only after notifyDataSetChanged
 * creates views for it. insertDataRow and the removal methods change data and views together and
 * shift the stored indices of the children that follow.
 */
package com.telnovan.view.list;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovan.sword.R;
import com.telnovan.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ListViewBuilder implements ViewHelper {

    /**
     * Called by updateItemChild once for each row that contains the wanted child view.
     */
    public static interface ItemChildUpdater {
        public void upadte(View view, Object data);
    }

    private ListViewItemBuilder builder;
    private ViewGroup container;
    /**
     * Position of the next item that has no view yet. notifyDataSetChanged builds from here to the
     * end of the data.
     */
    private int idx;
    private Activity activity;
    private LayoutInflater inflater;
    private List<Object> list;
    private int layout;
    private Resources res;
    /**
     * Lock for index shifting and index-based removal.
     */
    private Object locked = new Object();

    public ListViewBuilder(Activity activity, ViewGroup container, List<? extends Object> list, int layout, ListViewItemBuilder builder) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.res = activity.getResources();
        this.container = container;
        this.layout = layout;
        this.builder = builder;
        this.list = new ArrayList<Object>();
        // Starts from a cleared state, so construction copies the given list and removes any views
        // already in the container.
        appendDataList(list, true);
    }

    /**
     * Reuses the existing child at that position if there is one. It inflates and appends a new
     * view only when the position is past the last child. Either way, the view is rebuilt from the
     * data at that index.
     */
    private void createItem(int index, View view) {
        if (view == null) {
            view = inflater.inflate(layout, container, false);
            container.addView(view);
        }
        view.setTag(R.id.final_index_key, index);
        builder.buildItem(this, view, list.get(index), index);
    }

    /**
     * Adds or subtracts one on the index tag of every child from idx onward. For example, after an
     * insert at 2, the children from 3 on move up by one so that their tags match their positions
     * again. Every child must already carry an Integer index tag.
     */
    private void updateItemIndex(int idx, boolean isUp) {
        synchronized (locked) {
            for (int i = idx; i < container.getChildCount(); i++) {
                View item = container.getChildAt(i);
                if (isUp) {
                    item.setTag(R.id.final_index_key, (Integer) item.getTag(R.id.final_index_key) + 1);
                } else {
                    item.setTag(R.id.final_index_key, (Integer) item.getTag(R.id.final_index_key) - 1);
                }
            }
        }
    }

    /**
     * With isClear, idx, the data and the views are all reset. Without it, the new data waits for
     * notifyDataSetChanged. A null list only clears.
     */
    public void appendDataList(List<? extends Object> list, boolean isClear) {
        if (isClear) {
            idx = 0;
            this.list.clear();
            container.removeAllViews();
        }

        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void appendDataRow(Object data) {
        this.list.add(data);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public Object getItemData(int idx) {
        return list.get(idx);
    }

    @Override
    public List<Object> getListData() {
        return list;
    }

    @Override
    public Resources getRes() {
        return res;
    }

    /**
     * index must lie between 0 and the data size. The new view is built with that index before it
     * is placed, and then the children after it are renumbered.
     */
    public void insertDataRow(Object data, int index) {
        if (index == list.size()) {
            this.list.add(data);
        } else {
            this.list.add(index, data);
        }

        View view = inflater.inflate(layout, container, false);
        view.setTag(R.id.final_index_key, index);
        builder.buildItem(this, view, list.get(index), index);
        // Both branches renumber from index + 1. When the view is appended at the end, no children
        // follow it, so nothing changes.
        if (index == container.getChildCount()) {
            container.addView(view);
            updateItemIndex(index + 1, true);
        } else {
            container.addView(view, index);
            updateItemIndex(index + 1, true);
        }
    }

    /**
     * Steps idx back one first, so the last built row is also rebuilt and picks up any changes.
     * With 5 rows built and 3 appended, the rows at 4 to 7 are built. isRebuild drops all views
     * and builds every row again.
     */
    public void notifyDataSetChanged(boolean isRebuild) {
        if (idx > 0) {
            idx -= 1;
        }

        if (isRebuild) {
            container.removeAllViews();
            idx = 0;
        }

        for (; idx < this.list.size(); idx++) {
            createItem(idx, container.getChildAt(idx));
        }
    }

    /**
     * The index is both the child position and the data position, so the two must still line up.
     * Lowering idx keeps the next notifyDataSetChanged from skipping an item.
     */
    public void removeItemByIndex(int idx) {
        synchronized (locked) {
            container.removeViewAt(idx);
            list.remove(idx);
            updateItemIndex(idx, false);
            if (this.idx > 0) {
                this.idx -= 1;
            }
        }
    }

    /**
     * Finds the first child whose tag under key equals tag and removes it by its stored index.
     * Later matches are left in place.
     */
    public synchronized void removeItemByTag(int key, String tag) {
        View item = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            item = container.getChildAt(i);
            if (tag.equals(item.getTag(key))) {
                removeItemByIndex(Integer.valueOf(item.getTag(R.id.final_index_key).toString()));
                break;
            }
        }
    }

    /**
     * Same search as above, using each child's default tag.
     */
    public void removeItemByTag(String tag) {
        synchronized (locked) {
            View item = null;
            for (int i = 0; i < container.getChildCount(); i++) {
                item = container.getChildAt(i);
                if (tag.equals(item.getTag())) {
                    removeItemByIndex(Integer.valueOf(item.getTag(R.id.final_index_key).toString()));
                    break;
                }
            }
        }
    }

    /**
     * Reads the position from the view's index tag. A null view is ignored.
     */
    public synchronized void removeItemByView(View view) {
        if (view != null) {
            removeItemByIndex(Integer.valueOf(view.getTag(R.id.final_index_key).toString()));
        }
    }

    /**
     * Rebuilds one existing child in place from its current data, for example after that data
     * object has changed.
     */
    public void updateItemByIdx(int idx) {
        builder.buildItem(this, container.getChildAt(idx), list.get(idx), idx);
    }

    /**
     * Pairs child i with data i, so views and data must be in step. Rows that lack the child view
     * are skipped.
     */
    public void updateItemChild(int childKey, ItemChildUpdater upadte) {
        View item = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            item = container.getChildAt(i).findViewById(childKey);
            if (item != null) {
                upadte.upadte(item, list.get(i));
            }
        }
    }

    public void updateItemChildVisibility(int childKey, final int visibility) {
        updateItemChild(childKey, new ItemChildUpdater() {
            @Override
            public void upadte(View view, Object data) {
                view.setVisibility(visibility);
            }
        });
    }
}

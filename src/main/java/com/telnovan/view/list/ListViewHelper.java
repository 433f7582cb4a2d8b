/*
 * Feeds the custom ListView through a BaseAdapter and lets rows of different data classes use
 * their own layout and builder. Types are registered by class name, and the constructor's layout
 * and builder form the default type 0. The first notifyDataSetChanged turns the names into a
 * name-to-index map and creates and sets the adapter, so every type must be registered before that
 * call. The remaining methods pass header, footer and pull actions through to the ListView.
 */
package com.telnovan.view.list;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovan.sword.R;
import com.telnovan.util.Log4Trace;
import com.telnovan.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewHelper implements ViewHelper {

    private ListView listView;
    /**
     * Filled only by the first notifyDataSetChanged. Until then it is null and the adapter does
     * not exist.
     */
    private Map<String, Integer> itemClassName;
    private List<String> _itemClassName; // 后续释放掉，类名变成itemClassName中的下标
    /**
     * itemLayout and itemBuilder share positions with the class names, so one type index selects
     * one layout and one builder.
     */
    private List<Integer> itemLayout;
    private List<ListViewItemBuilder> itemBuilder;
    private MyAdapter adapter;

    private Activity activity;
    private LayoutInflater inflater;
    private List<Object> listData;
    private Resources res;

    public ListViewHelper(Activity activity, ListView listView, int layout, ListViewItemBuilder builder) {
        this._itemClassName = new ArrayList<String>(3);
        this.itemLayout = new ArrayList<Integer>(3);
        this.itemBuilder = new ArrayList<ListViewItemBuilder>(3);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.res = activity.getResources();
        this.listView = listView;
        this.listData = new ArrayList<Object>();
        this._itemClassName.add("default");
        this.itemLayout.add(layout);
        this.itemBuilder.add(builder);
    }

    /**
     * index counts from one. With five items, index 3 inserts at position 2, index 0 or 1 inserts
     * at the front, and an index past the size appends. The adapter refresh means this needs
     * notifyDataSetChanged to have run.
     */
    public void addDiversityDataRow(int index, Object data) {
        if (listData.size() < index) {
            this.listData.add(data);
        } else {
            int idx = index - 1;
            if (idx <= 0) {
                idx = 0;
            }

            this.listData.add(idx, data);
        }
        adapter.reload();
    }

    public void addDiversityItemBuilder(String className, int layout, ListViewItemBuilder builder) {
        this._itemClassName.add(className);
        this.itemLayout.add(layout);
        this.itemBuilder.add(builder);
    }

    public View addFooterView(int layoutId) {
        return listView.addFooterView(layoutId);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    public View addHeaderView(int layoutId) {
        return listView.addHeaderView(layoutId);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    /**
     * Only changes the data. The list updates on the next notifyDataSetChanged.
     */
    public void appendDataList(List<? extends Object> list) {
        appendDataList(list, false);
    }

    public void appendDataList(List<? extends Object> list, boolean isClear) {
        if (isClear) {
            this.listData.clear();
        }

        if (list != null) {
            this.listData.addAll(list);
            Log4Trace.d(list.size() + "");
        }
    }

    /**
     * Null data is skipped because getItemViewType reads the class of each row's data.
     */
    public void appendDataRow(int index, Object data) {
        if (data != null) {
            this.listData.add(index, data);
        }
    }

    public void appendDataRow(Object data) {
        if (data != null) {
            this.listData.add(data);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    public int getFooter() {
        return listView.getFooter();
    }

    public int getHeader() {
        return listView.getHeader();
    }

    @Override
    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public Object getItemData(int idx) {
        // Reads through the adapter, so it needs notifyDataSetChanged to have run.
        return adapter.getItem(idx);
    }

    @Override
    public List<Object> getListData() {
        return listData;
    }

    @Override
    public Resources getRes() {
        return res;
    }

    /**
     * The first call builds the type map and sets the adapter. Later calls only refresh the
     * adapter.
     */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            itemClassName = new HashMap<String, Integer>(_itemClassName.size());
            for (int i = 0; i < _itemClassName.size(); i++) {
                itemClassName.put(_itemClassName.get(i), i);
            }
            _itemClassName.clear();
            _itemClassName = null;
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
        }
        adapter.reload();
    }

    public void openRefreshAndLoadMore(ListView.CallBack callBack) {
        openRefreshAndLoadMore(callBack, 1);
    }

    public void openRefreshAndLoadMore(ListView.CallBack callBack, int lastIdx) {
        listView.openRefreshAndLoadMore(callBack, lastIdx);
    }

    public void pullReset(boolean isMore) {
        listView.pullReset(isMore);
    }

    public void removeHeaderView() {
        listView.removeHeaderView();
    }

    /**
     * Indices out of range are ignored. The list refreshes only when the removed entry was not
     * null.
     */
    public void removeItem(final int index) {
        if (index >= 0 && index < adapter.getCount()) {
            Object d = this.listData.remove(index);
            if (d != null) {
                adapter.reload();
            }
        }
    }

    /**
     * Removes the first element equal to data, and refreshes only if one was found.
     */
    public void removeItem(Object data) {
        if (this.listData.remove(data)) {
            adapter.reload();
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the runtime class name of the row's data. A subclass of a registered class
         * therefore falls back to type 0 unless it is registered itself.
         */
        @Override
        public int getItemViewType(int position) {
            Object data = listData.get(position);
            Integer index = itemClassName.get(data.getClass().getName());
            return index != null ? index : 0;
        }

        /**
         * The platform recycles views per type, so a reused view already has the layout chosen
         * here. The position goes into the index tag before the builder runs.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            int index = getItemViewType(position);
            if (view == null) {
                view = inflater.inflate(itemLayout.get(index), listView, false);
            }
            view.setTag(R.id.final_index_key, position);
            itemBuilder.get(index).buildItem(ListViewHelper.this, view, listData.get(position), position);
            return view;
        }

        /**
         * The platform list reads this when the adapter is set, which is one more reason all types
         * must exist before the first notifyDataSetChanged.
         */
        @Override
        public int getViewTypeCount() {
            return itemBuilder.size();
        }

        public void reload() {
            this.notifyDataSetChanged();
        }
    }
}

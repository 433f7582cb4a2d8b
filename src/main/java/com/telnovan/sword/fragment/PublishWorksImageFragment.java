/*
 * Manages a grid of up to six picked images for a publish screen, with an optional cover image.
 * receiveData must run first: it sets the cover mode, creates the adapter and can load initial
 * paths. The adapter's add and delete callbacks open an image picker or a confirmation dialog. The
 * picker's result returns through onActivityResult and replaces the whole list. Every rebuild goes
 * through initList, which also resizes the grid.
 */
package com.telnovan.sword.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.GridView;

import com.telnovan.dialog.ImagePickupDialog;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.PicturesAdapter;
import com.telnovan.sword.data.entity.SelectImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作品选择图片界面
 * 
 */
public class PublishWorksImageFragment extends BaseFragment implements PicturesAdapter.OnPicClickListener {

	/** ImagePickupDialog请求code */
	public static final int KEY_SERVICE_REQUESTCODE = 10002;

	private GridView gridView;
	private PicturesAdapter adapter;
	/**
	 * The same list object is shared with the adapter and returned by getSelectImageList, so it is
	 * changed in place and never replaced.
	 */
	private List<SelectImage> dataSourceList = new ArrayList<SelectImage>();
	private YesOrNoDialog yesOrNoDialog;
	private String title;
	/** 是否带封面 */
	private boolean hasCover = false;
	/**
	 * The position awaiting delete confirmation. onDelete sets it, and removeItem reads it once
	 * the user confirms.
	 */
	private int index = 0;
	private int height;
	private int margin;

	private ImagePickupDialog pickupDialog;

	private void changeHeight(int size) {
		// Fewer than three items use one row's height. Three or more use two rows plus the gap:
		// with a height of 100 px and a margin of 14 px, that is 214 px.
		if (size < 3) {
			gridView.getLayoutParams().height = height;
		} else {
			gridView.getLayoutParams().height = height * 2 + margin;
		}
	}

	private int getIndex() {
		return index;
	}

	/**
	 * 接收数据处理
	 * 
	 * @param data
	 */
	private void getIntent(Intent data) {
		// A result without "btmPaths" leaves the grid empty.
		dataSourceList.clear();
		if (data.hasExtra("btmPaths")) {
			initList(data.getStringArrayExtra("btmPaths"));
		}
		notifyDataSetChanged();
	}

	/**
	 * 初始化列表的数据处理
	 * 
	 * @param btmPaths
	 */
	private void initList(String[] btmPaths) {
		dataSourceList.clear();
		boolean has = false;

		for (int i = 0; i < btmPaths.length; i++) {
			if (!TextUtils.isEmpty(btmPaths[i])) {
				SelectImage model = new SelectImage();
				model.path = btmPaths[i];
				// In cover mode, any path the adapter reports through isHoverPath is marked as a
				// cover.
				if (hasCover && adapter.isHoverPath(model.path)) {
					model.isCover = true;
					has = true;
				}
				dataSourceList.add(model);
			}
		}
		// If no path matched, the first image becomes the cover, so a non-empty list in cover mode
		// always has one.
		if (hasCover && !has && dataSourceList.size() > 0) {
			dataSourceList.get(0).isCover = true;
		}
		changeHeight(dataSourceList.size());
	}

	/**
	 * 删除某项item
	 */
	private void removeItem() {
		// An index beyond the list, for example after an earlier removal, is ignored.
		if (dataSourceList.size() > getIndex()) {
			dataSourceList.remove(getIndex());
			// In cover mode the list is rebuilt from the remaining paths, so deleting the cover
			// moves it to the new first image.
			if (hasCover) {
				String[] paths = new String[dataSourceList.size()];
				int index = 0;
				for (SelectImage item : dataSourceList) {
					paths[index] = item.path;
					index++;
				}
				initList(paths);
			} else {
				changeHeight(dataSourceList.size());
			}
			notifyDataSetChanged();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.gridview;
	}

	/**
	 * 获取图片选择集合
	 * 
	 * @return
	 */
	public List<SelectImage> getSelectImageList() {
		return dataSourceList;
	}

	/**
	 * 更新UI
	 */
	public void notifyDataSetChanged() {
		// adapter is created in receiveData, so this and every caller need receiveData to have run
		// first.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or unrelated results leave the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case KEY_SERVICE_REQUESTCODE:
				getIntent(data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAdd() {
		if (pickupDialog == null) {
			// The picker is created once, with the request code and a limit of 6.
			pickupDialog = new ImagePickupDialog(this, KEY_SERVICE_REQUESTCODE, 6);
		}
		// Slots past the current count stay null, so the picker always gets an array of six.
		String[] paths = new String[6];
		for (int i = 0; i < dataSourceList.size(); i++) {
			paths[i] = dataSourceList.get(i).path;
		}
		pickupDialog.show(paths);
	}

	@Override
	protected void onCreateView() {
		gridView = (GridView) findViewById(R.id.gridView);
		height = (int) getResources().getDimension(R.dimen.d100);
		margin = (int) getResources().getDimension(R.dimen.d14);
	}

	@Override
	public void onDelete(int index) {
		this.index = index;
		// The dialog and its callback are built once and reused; the index field tells each
		// confirmation which item to remove.
		if (yesOrNoDialog == null) {
			title = activity.getString(R.string.sure_to_del);
			yesOrNoDialog = new YesOrNoDialog(getActivity(), new YesOrNoDialog.CallBack() {

				@Override
				public void yes() {
					/**
					 * 移除指定的图片
					 */
					removeItem();
				}

				@Override
				public void no() {
				}
			});
		}
		yesOrNoDialog.showDialog(title);
	}

	@Override
	protected void receiveData(int what, Object... args) {
		// args[0] must be a Boolean cover flag. Each call builds a new adapter over the same list.
		hasCover = (Boolean) args[0];
		adapter = new PicturesAdapter(activity, dataSourceList, hasCover, this);
		gridView.setAdapter(adapter);
		switch (what) {
		// Code 1 loads args[1] as the initial paths. If args[1] is null, the method returns before
		// refreshing.
		case 1:
			if (args[1] != null) {
				initList((String[]) args[1]);
			} else {
				return;
			}
			break;
		}
		notifyDataSetChanged();
	}

}

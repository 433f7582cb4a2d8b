/*
 * Lets the user pick up to a given number of images from the device's media store, browsing first
 * by folder and then by the images in one folder. onIntent reads the preselected paths and the
 * limit, then loadLocalPhoto queries the store on a worker thread. It groups the existing files
 * into mGalleryFolderMap, keyed by last directory name, while mGalleryFolderList keeps the folder
 * order. Tapping a folder shows its images in the second grid, and tapping images updates
 * mSelectPaths, which the image adapter also reads to mark preselected items. The next-step button
 * calls nextStep, which returns the selection or opens a target activity, as chosen by static
 * fields set in the launcher methods.
 */
package com.telnovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.telnovan.AppInit;
import com.telnovan.dialog.ProgressDialog;
import com.telnovan.sword.R;
import com.telnovan.util.ImageLoadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePickupByGalleryActivity extends BaseActivity {
    private static String HAS_PHOTO_NUM = "HAS_PHOTO_NUM";
    private static String HAS_PHOTOS = "HAS_PHOTOS";

    /**
     * Static and set by the launcher methods, so the values from the most recent launch apply when
     * any instance completes.
     */
    private static boolean isResult = false;//拍完照之后是返回结果还是跳转
    private static Class<?> target = null;

    /**
     * Format string for the limit message; the click handler fills it with hasPhotoNum.
     */
    private String upperLimit;

    /**
     * Maximum number of images selectable at once; onIntent forces it to at least 1.
     */
    private int hasPhotoNum;//还能选择几个照片

    private ImageFolderAdapter mFolderAdapter;
    /**
     * Folder names in display order; the folder adapter holds this same list object, not a copy.
     */
    private List<String> mGalleryFolderList = new ArrayList<String>();
    /**
     * Images per folder name, newest first because of the query's sort order.
     */
    private HashMap<String, List<Gallery>> mGalleryFolderMap = new HashMap<String, List<Gallery>>();
    private GridView mFolderGv;

    private ImageListAdapter mImageAdapter;
    private GridView mImageGv;
    /**
     * Paths of the selected images; this list, not the Gallery flags, is what nextStep returns.
     */
    private List<String> mSelectPaths = new ArrayList<String>();

    private final String[] mImageProjections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

    @Override
    protected void onCreateView() {
        setContentViewBase(com.telnovan.sword.R.layout.image_pickup_by_gallery_activity);
        upperLimit = getString(R.string.upper_limit);
        mFolderGv = (GridView) findViewById(com.telnovan.sword.R.id.folder_list);
        mImageGv = (GridView) findViewById(com.telnovan.sword.R.id.image_list);
        // Pauses image loading during flings but not during ordinary scrolling.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoadUtil.getInstance(), false, true);
        mImageGv.setOnScrollListener(listener);
        mFolderAdapter = new ImageFolderAdapter();
        mFolderGv.setAdapter(mFolderAdapter);
        mImageAdapter = new ImageListAdapter();
        mImageGv.setAdapter(mImageAdapter);
        mFolderGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the chosen folder's images and swaps which grid is visible; back() swaps
                // them back.
                String folderName = mGalleryFolderList.get(position);
                //显示该文件夹下的图片
                mImageAdapter.setData(mGalleryFolderMap.get(folderName));
                mImageAdapter.notifyDataSetChanged();
                mImageGv.setVisibility(View.VISIBLE);
                mFolderGv.setVisibility(View.GONE);
            }
        });

        mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the last item picked through this listener, so single-pick mode can unmark
            // it when another is picked.
            private ImageListAdapter.ImageFileViewHolder selectedView = null;
            private Gallery selectedPhoto = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageListAdapter.ImageFileViewHolder fvh = (ImageListAdapter.ImageFileViewHolder) view.getTag();
                Gallery gallery = mImageAdapter.getItem(position);
                // Tapping a selected image unselects it and removes its path.
                if (gallery.isSelected()) {
                    fvh.mSelectV.setVisibility(View.GONE);
                    gallery.setSelected(false);
                    mSelectPaths.remove(gallery.path);
                    selectedView = null;
                    selectedPhoto = null;
                } else {
                    // Single-pick mode: a new pick replaces the old one instead of hitting the
                    // limit. When this listener knows no earlier pick, the selection may come from
                    // preselected paths. In that case every Gallery whose path is selected is
                    // cleared across all folders, the path list is emptied and the grid is
                    // redrawn.
                    if (hasPhotoNum == 1) {
                        if (selectedView != null) {
                            selectedView.mSelectV.setVisibility(View.GONE);
                            selectedPhoto.setSelected(false);
                            mSelectPaths.remove(selectedPhoto.path);
                        } else {
                            for (List<Gallery> gs : mGalleryFolderMap.values()) {
                                for (Gallery g : gs) {
                                    if (mSelectPaths.contains(g.path)) {
                                        g.setSelected(false);
                                    }
                                }
                            }
                            mSelectPaths.clear();
                            mImageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Multi-pick mode: with a limit of 3 and 3 paths already chosen, a fourth
                        // tap shows the limit message with 3 and changes nothing.
                        if (hasPhotoNum == mSelectPaths.size()) {
                            showCenterThoast(String.format(upperLimit, hasPhotoNum));
                            return;
                        }
                    }
                    fvh.mSelectV.setVisibility(View.VISIBLE);
                    gallery.setSelected(true);
                    mSelectPaths.add(gallery.path);
                    selectedView = fvh;
                    selectedPhoto = gallery;
                }
            }
        });
    }

    @Override
    protected void onIntent(Intent intent) {
        // Null or empty entries in the preselected array are skipped.
        mSelectPaths.clear();
        if (intent.hasExtra(HAS_PHOTOS)) {
            String[] selectedPhotos = intent.getStringArrayExtra(HAS_PHOTOS);
            if (selectedPhotos != null) {
                for (String selectedPhoto : selectedPhotos) {
                    if (!TextUtils.isEmpty(selectedPhoto)) {
                        mSelectPaths.add(selectedPhoto);
                    }
                }
            }
        }
        // A missing extra defaults to 1, and values below 1, such as 0 or -2, are raised to 1,
        // which puts the click handler in single-pick mode.
        hasPhotoNum = intent.getIntExtra(HAS_PHOTO_NUM, 1);//最少能选一张
        if (hasPhotoNum < 1) {
            hasPhotoNum = 1;
        }
        loadLocalPhoto();
    }

    /**
     * 加载本地的图片出来
     */
    private void loadLocalPhoto() {
        // Folder data is cleared on the UI thread before the worker starts; in both outcomes below
        // the progress dialog is closed on the UI thread.
        ProgressDialog.show(getString(R.string.data_loading));
        mGalleryFolderList.clear();
        mGalleryFolderMap.clear();
        new Thread() {
            @Override
            public void run() {
                // Sorted by date_added descending, so each folder list starts with its newest
                // image, which the folder grid shows as its thumbnail.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mImageProjections, null, null, "date_added desc");
                if (c != null) {
                    String id;
                    String path;

                    int idColumn = c.getColumnIndex(mImageProjections[0]);
                    int dataColumn = c.getColumnIndex(mImageProjections[1]);

                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        id = c.getString(idColumn);
                        path = c.getString(dataColumn);
                        // Rows with no path, or whose file no longer exists, are skipped.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            Gallery gallery = new Gallery(id, path);
                            // The folder key is the last directory segment:
                            // "/sdcard/DCIM/Camera/x.jpg" gives "/sdcard/DCIM/Camera" and then
                            // "Camera". Two directories with the same last segment share one
                            // entry.
                            String dir = path.substring(0, path.lastIndexOf("/"));//获取文件夹路径
                            dir = dir.substring(dir.lastIndexOf("/") + 1);
                            if (mGalleryFolderMap.containsKey(dir)) {
                                mGalleryFolderMap.get(dir).add(gallery);
                            } else {
                                List<Gallery> gallerys = new ArrayList<Gallery>();
                                gallerys.add(gallery);
                                mGalleryFolderMap.put(dir, gallerys);
                                // Folders whose name contains the app root directory name go to
                                // the front; if several match, the one found last ends up first.
                                if (dir.contains(AppInit.getRootDir())) {//如果包含这个，我们需要让其跑到第一个文件夹
                                    mGalleryFolderList.add(0, dir);
                                } else {
                                    mGalleryFolderList.add(dir);
                                }
                            }
                        }
                    }
                    c.close();
                    // The collected lists are handed to the adapter on the UI thread, where the
                    // grid reads them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.close();
                            mFolderAdapter.setData(mGalleryFolderList);
                            mFolderAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.close();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 加载下一步
     */
    private void nextStep() {
        Intent i = null;
        if (target != null) {
            i = new Intent(this, target);
        } else {
            i = new Intent();
        }
        // For example, two selected paths give a two-element array with RESULT_OK; none gives an
        // empty array with RESULT_CANCELED.
        int costPhotoNum = mSelectPaths.size();
        String[] ret = mSelectPaths.toArray(new String[costPhotoNum]);
        i.putExtra("btmPaths", ret);
        if (isResult)
            setResult(costPhotoNum > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, i);
        // With a target, the paths are passed on to it as a new screen.
        if (target != null) {
            startActivity(i);
        }
        finish();
    }

    @Override
    protected boolean isOpenSlidingClose() {
        return false;
    }

    /**
     * 启动图片选择器
     *
     * @param target          选择完成后跳转的界面
     * @param hasPhotoNum     还能够选择多少图片
     * @param hasSelectPhotos 已选择的图片
     */
    public static void startActivity(Activity activity, Class<?> target, int hasPhotoNum, String[] hasSelectPhotos) {
        ImagePickupByGalleryActivity.target = target;
        ImagePickupByGalleryActivity.isResult = false;
        Intent intent = new Intent(activity, ImagePickupByGalleryActivity.class);
        if (hasSelectPhotos != null) {
            intent.putExtra(HAS_PHOTOS, hasSelectPhotos);
        }
        intent.putExtra(HAS_PHOTO_NUM, hasPhotoNum);
        BaseActivity.startActivity(activity, intent);
    }

    /**
     * 启动图片选择器
     */
    public static void startActivityForResult(Activity activity, int requestCode, int hasPhotoNum, String[] hasSelectPhotos) {
        ImagePickupByGalleryActivity.target = null;
        ImagePickupByGalleryActivity.isResult = true;
        Intent intent = new Intent(activity, ImagePickupByGalleryActivity.class);
        if (hasSelectPhotos != null) {
            intent.putExtra(HAS_PHOTOS, hasSelectPhotos);
        }
        intent.putExtra(HAS_PHOTO_NUM, hasPhotoNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动图片选择器，接收到Activity返回值
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, int hasPhotoNum, String[] hasSelectPhotos) {
        ImagePickupByGalleryActivity.target = null;
        ImagePickupByGalleryActivity.isResult = true;
        Intent intent = new Intent(fragment.getActivity(), ImagePickupByGalleryActivity.class);
        if (hasSelectPhotos != null) {
            intent.putExtra(HAS_PHOTOS, hasSelectPhotos);
        }
        intent.putExtra(HAS_PHOTO_NUM, hasPhotoNum);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // super handles the left back arrow; the right slot's id leads to nextStep.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_navigation_right:
                nextStep();
                break;
        }
    }

    /**
     * 创建右侧下一步
     */
    protected void buildNavigationRight(LinearLayout ll) {
        // Fills the right slot with a next-step text label, then calls super so the slot's click
        // listener is still set.
        ll.setPadding(res.getDimensionPixelOffset(R.dimen.d11), 0, res.getDimensionPixelOffset(R.dimen.d11), 0);
        TextView tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelOffset(R.dimen.s15));
        tv.setTextColor(res.getColorStateList(R.color.text_d_333333_fps_999999_e_d5d5d5_selector));
        tv.setText(R.string.next_step);
        ll.addView(tv);
        super.buildNavigationRight(ll);
    }

    protected void buildNavigationTitle(TextView tv) {
        tv.setText(R.string.select_picture);
    }

    @Override
    public void finish() {
        super.finish();
        if (isResult)
            setResult(Activity.RESULT_CANCELED, new Intent());
    }

    /**
     * 返回选择
     */
    protected void back() {
        // From the image grid, back returns to the folder list; only from the folder list does it
        // leave the screen.
        if (mImageGv.getVisibility() == View.VISIBLE) {
            mImageGv.setVisibility(View.GONE);
            mFolderGv.setVisibility(View.VISIBLE);
        } else {
            super.back();
        }
    }

    /**
     * One cell per folder name, showing the folder's newest image and its image count.
     */
    private class ImageFolderAdapter extends BaseAdapter {
        private List<String> mDatas;

        public void setData(List<String> datas) {
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mDatas != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageFolderViewHolder vh;
            if (convertView == null) {
                // Recycled cells reuse the holder stored as the view's tag.
                convertView = inflater.inflate(R.layout.image_pickup_folder_item, null);
                vh = new ImageFolderViewHolder(convertView);
            } else {
                vh = (ImageFolderViewHolder) convertView.getTag();
            }
            String folderName = mDatas.get(position);
            // Each list in the map is created holding one image and only grows, so gs.get(0)
            // always has an element.
            List<Gallery> gs = mGalleryFolderMap.get(folderName);
            vh.mNameTv.setText(folderName);
            vh.mNumTv.setText(gs.size() + "");
            ImageLoadUtil.setImageFromLocal(vh.mSampleImageIv, gs.get(0).path, 0);
            return convertView;
        }

        private class ImageFolderViewHolder {
            private ImageView mSampleImageIv;
            private TextView mNameTv;
            private TextView mNumTv;

            private ImageFolderViewHolder(View v) {
                mSampleImageIv = (ImageView) v.findViewById(R.id.font_image);
                mNameTv = (TextView) v.findViewById(R.id.tv_customer_name);
                mNumTv = (TextView) v.findViewById(R.id.file_num);
                v.setTag(this);
            }
        }
    }

    private class ImageListAdapter extends BaseAdapter {
        private List<Gallery> mDatas;

        public void setData(List<Gallery> datas) {
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Gallery getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mDatas != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageFileViewHolder vh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.image_pickup_file_item, null);
                vh = new ImageFileViewHolder(convertView);
            } else {
                vh = (ImageFileViewHolder) convertView.getTag();
            }
            Gallery gallery = mDatas.get(position);
            // Syncs the flag from mSelectPaths so preselected paths appear marked when first
            // drawn; this only ever sets the flag, never clears it.
            if (!gallery.isSelected() && mSelectPaths.contains(gallery.path)) {
                gallery.setSelected(true);
            }
            ImageLoadUtil.setImageFromLocal(vh.mSampleImageIv, gallery.path, 0);
            if (gallery.isSelected())
                vh.mSelectV.setVisibility(View.VISIBLE);
            else
                vh.mSelectV.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Stored as the cell's tag, which the image click listener reads to show or hide the
         * marker directly.
         */
        private class ImageFileViewHolder {
            private ImageView mSampleImageIv;
            private View mSelectV;

            private ImageFileViewHolder(View v) {
                mSampleImageIv = (ImageView) v.findViewById(R.id.font_image);
                mSelectV = v.findViewById(R.id.select);
                v.setTag(this);
            }
        }
    }

    /**
     * One media store image; selected tracks whether its path is in mSelectPaths.
     */
    private class Gallery {
        private String id;
        private String path;
        private boolean selected = false;

        private Gallery(String id, String path) {
            this.id = id;
            this.path = path;
        }

        private boolean isSelected() {
            return selected;
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

/*
 * Feeds a picture grid of up to six selected images, plus one trailing add cell while there are
 * fewer than six. The add cell calls onAdd. Each picture cell shows a mask when its SelectImage is
 * the cover. Tapping a picture makes it the only cover when covers are enabled, and a long press
 * reports its index through onDelete. The adapter works on the caller's bmpPaths list directly: it
 * flips the isCover flags in place and records the last chosen cover's path in hoverPath.
 */
package com.telnovan.sword.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.SelectImage;
import com.telnovan.util.SmallImageManager;

import java.util.List;

public class PicturesAdapter extends BaseAdapter {
    /** Default tag */
    public static final int INVALID_TAG = -1;

    protected Context context;

    /** Hover Picture */
    private String hoverPath;

    /** The original picture paths. */
    protected List<SelectImage> bmpPaths;

    /** Whether hover or not */
    protected boolean hasCover;

    /** Listener */
    private OnPicClickListener listener;

    /**
     * Constructor
     * @param context Context
     * @param bmpPaths Picture path
     * @param hasCover Whether hover or not
     * @param listener Listener
     */
    public PicturesAdapter(
            Context context,
            List<SelectImage> bmpPaths,
            boolean hasCover,
            OnPicClickListener listener) {
        this.hoverPath = "";
        this.context = context;
        this.bmpPaths = bmpPaths;
        this.hasCover = hasCover;
        this.listener = listener;
    }

    /**
     * Whether the path equal to cover path or not.
     *
     * @param path The image path.
     * @return true: equal to cover path, otherwise not.
     */
    public boolean isHoverPath(String path) {
        // This is a suffix test. For example, hoverPath "/a/b/c.jpg" matches the path "c.jpg" as
        // well as the full path.
        return hoverPath.endsWith(path);
    }

    @Override
    public int getCount() {
        // Five pictures give 6 cells, five pictures plus the add cell; six give 6 cells with no
        // add cell. Any larger list reports its own size.
        int size = bmpPaths.size();
        return size < 6 ? size + 1 : size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the SelectImage, so callers must read bmpPaths
        // to get the data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        // The add cell exists only at index size while the list is under six. It is inflated fresh
        // every time, and any recycled view is ignored.
        if (bmpPaths.size() < 6 && position == bmpPaths.size()) {
            contentView = LayoutInflater.from(context).inflate(R.layout.add_photo_grid_item, null);
            ImageView addPhotoIcon = (ImageView) contentView.findViewById(R.id.add_Photo_Icon);
            addPhotoIcon.setImageResource(R.drawable.add_photo);
            // INVALID_TAG marks the add cell, while picture cells carry their index as the tag.
            contentView.setTag(INVALID_TAG);
            contentView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAdd();
                            }
                        }
                    });
        } else {
            // A recycled view may be the add-cell layout, which has no R.id.pic, so a picture
            // layout is inflated in that case.
            if (contentView == null || contentView.findViewById(R.id.pic) == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.pictures_grid_item, null);
            }

            SelectImage selectImage = bmpPaths.get(position);
            ImageView image = (ImageView) contentView.findViewById(R.id.pic);

            ImageView maskView =
                    (ImageView) contentView.findViewById(R.id.publish_detail_image_mask);

            // Both visibilities are set because a reused cell may have shown the mask for another
            // picture.
            if (selectImage.isCover) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.INVISIBLE);
            }

            image.setImageDrawable(SmallImageManager.getInstance().loadImage(selectImage.path));
            // The click handlers read the index from this tag, so it is refreshed on every bind to
            // match the cell's current position.
            contentView.setTag(position);
            contentView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mark the clicked picture as the only cover
                            if (hasCover) {
                                // Clearing every flag before setting one keeps at most one cover.
                                // The index check skips the set if the list shrank since the bind.
                                // notifyDataSetChanged redraws all the masks. When hasCover is
                                // false, a tap changes nothing.
                                for (SelectImage image : bmpPaths) {
                                    image.isCover = false;
                                }
                                int index = (Integer) v.getTag();
                                if (index < bmpPaths.size()) {
                                    SelectImage selectImage = bmpPaths.get(index);
                                    selectImage.isCover = true;
                                    hoverPath = selectImage.path;
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });

            contentView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                // Only the index is reported; the adapter does not remove the
                                // picture, so the caller must change bmpPaths and refresh the
                                // grid.
                                listener.onDelete((Integer) v.getTag());
                            }
                            // Returning true consumes the long press, so the click handler
                            // does not run when the touch is released.
                            return true;
                        }
                    });
        }
        return contentView;
    }

    /**
     * Picture click event listener
     */
    public interface OnPicClickListener {
        /**
         * 添加照片
         */
        public void onAdd();

        /**
         * 删除照片
         * @param position 选择位置
         */
        public void onDelete(int position);
    }
}

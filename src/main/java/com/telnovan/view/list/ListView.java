/*
 * Extends the platform list with a pull-to-refresh panel at its top and a pull-to-load-more panel
 * at its bottom. The constructors put all header and footer views inside one vertical LinearLayout
 * each, and openRefreshAndLoadMore adds the two panels into those containers. onScroll records
 * whether the list sits at its top or bottom. dispatchTouchEvent turns a drag that starts at that
 * edge into pullControl calls, which resize a panel, and releaseControl on lift either collapses
 * the panel or enters the loading state and calls the CallBack. The owner calls pullReset when the
 * request ends, to collapse the panel and leave that state.
 */
package com.telnovan.view.list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.telnovan.sword.R;
import com.telnovan.util.AnimFlipHorizontal;
import com.telnovan.util.AnimHeightCompute;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.EventDelegates;

import java.util.Date;

public class ListView extends android.widget.ListView implements AbsListView.OnScrollListener {

    public ListView(Context context) {
        super(context);
        initView(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Supplied by the owner. The two isOpen methods are asked on every drag step, and onRefresh or
     * onLoadMore is called when the list enters its loading state.
     */
    public static interface CallBack {

        public boolean isOpenLoadMore();

        public boolean isOpenRefresh();

        public void onLoadMore();

        public void onRefresh();
    }

    /**
     * Turns on both features by default, so a subclass only implements the two load callbacks.
     * Because it is an inner class, each instance needs an enclosing ListView.
     */
    public abstract class CallBackAdapter implements CallBack {

        @Override
        public boolean isOpenLoadMore() {
            return true;
        }

        @Override
        public boolean isOpenRefresh() {
            return true;
        }
    }

    /**
     * Optional. When set, it sees every touch event after the pull handling and before the
     * platform list does.
     */
    private EventDelegates delegate;

    private Context context;
    private CallBack callBack;
    private LayoutInflater inflater;

    /**
     * How many trailing items may still be unseen while onScroll counts the list as at its bottom.
     * Zero also turns off the automatic load-more in onScroll.
     */
    private int lastIdx = 0;
    private LinearLayout header;
    private LinearLayout footer;

    /**
     * Shared by every instance. Forwarding the scroll callbacks to it makes the image loader pause
     * during a fling (third argument) but keep loading during a plain touch scroll.
     */
    private static PauseOnScrollListener posl = new PauseOnScrollListener(ImageLoadUtil.getInstance(), false, true);

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Each container is added to the list only once, through the super method. The overrides
        // below then add views inside these containers instead of as separate list headers, and
        // the ids let getHeader and getFooter report them.
        header = new LinearLayout(context);
        header.setId(R.id.final_list_header_key);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        header.setOrientation(LinearLayout.VERTICAL);
        super.addHeaderView(header);

        footer = new LinearLayout(context);
        footer.setId(R.id.final_list_footer_key);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setOrientation(LinearLayout.VERTICAL);
        super.addFooterView(footer);
    }

    /**
     * The view is inflated with footer as its parent so that the layout's own params resolve. It
     * is attached by hand so that the inflated view, not the container, is returned.
     */
    public View addFooterView(int layoutId) {
        View view = inflater.inflate(layoutId, footer, false);
        footer.addView(view);
        return view;
    }

    /**
     * Extra footers go inside the single footer container rather than becoming list footers of
     * their own.
     */
    @Override
    public void addFooterView(View view) {
        footer.addView(view);
    }

    public View addHeaderView(int layoutId) {
        View view = inflater.inflate(layoutId, header, false);
        header.addView(view);
        return view;
    }

    /**
     * The refresh panel is later inserted at position 0, so it stays above views added here.
     */
    @Override
    public void addHeaderView(View view) {
        header.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pull handling is skipped until openRefreshAndLoadMore has run and while a refresh or
        // load is running, so a second request cannot start.
        if (isOpen && status != STATUS_REFRESH) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag starts only if onScroll last reported the top or the bottom. That
                    // edge is copied into isTop and isBottom so that further scrolling cannot
                    // change which panel this gesture drives.
                    if (status == STATUS_NONE && (_isTop || _isBottom)) {
                        isTop = _isTop;
                        isBottom = _isBottom;
                        touchStartY = ev.getY();
                        status = STATUS_PULL;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On lift the distance is measured again. For example, a 240 pixel downward
                    // drag becomes 120 after the divide, and releaseControl decides from that
                    // value.
                    moveLen = (int) (ev.getY() - touchStartY);
                    moveLen /= slow; // 移动快感要减少
                    if (status != STATUS_NONE) {
                        releaseControl(moveLen);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (status == STATUS_PULL) {
                        // Positive when the finger has moved down from touchStartY, negative when
                        // it has moved up. pullControl picks the panel from isTop and isBottom and
                        // from this sign.
                        moveLen = (int) (ev.getY() - touchStartY);
                        moveLen /= slow; // 移动快感要减少
                        pullControl(moveLen);
                    }
                    break;
            }
        }

        if (delegate != null) {
            delegate.delegates(this, ev);
        }
        // The event always reaches the platform list as well, so normal scrolling keeps working
        // during a pull.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the id of the footer container, not the view itself.
     */
    public int getFooter() {
        return R.id.final_list_footer_key;
    }

    public int getHeader() {
        return R.id.final_list_header_key;
    }

    /**
     * These two track the scroll position on every onScroll. The unprefixed isTop and isBottom
     * hold the edge that the current gesture or load started from.
     */
    private boolean _isTop = false;
    private boolean _isBottom = false;

    public boolean isBottom() {
        return _isBottom;
    }

    public boolean isTop() {
        return _isTop;
    }

    /**
     * 判断是否在ListView顶部或底部
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        posl.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Counts as the top when the first visible row is the header container and it has scrolled
        // at most 20 pixels above the list's top edge.
        _isTop = (firstVisibleItem == 0 && header.getTop() >= -20);
        if (_isTop) {
            _isBottom = false;
        } else {
            // Example with lastIdx 1, 20 rows in total and rows 10 to 18 visible (first 10, count
            // 9): 10 + 9 + 1 = 20 is not below 20, so the list counts as at its bottom while the
            // last row is still unseen.
            _isBottom = (!(firstVisibleItem + visibleItemCount + lastIdx < totalItemCount));
            // Automatic load-more needs all of the following: isMore set by pullReset, a nonzero
            // lastIdx, no load already recorded in isBottom, and no running request. Pulling to
            // loadMoreH and then releasing at loadMoreH shows the full panel and calls onLoadMore
            // at once, with no drag.
            if (isMore && _isBottom && lastIdx > 0 && !isBottom && status != STATUS_REFRESH) {
                isTop = false;
                isBottom = _isBottom;
                pullLoadMore(loadMoreH);
                releaseLoadMore(loadMoreH);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded only for the image loader's pause handling; edge detection happens in
        // onScroll.
        posl.onScrollStateChanged(view, scrollState);
    }

    /**
     * Uses 1 as the default lastIdx.
     */
    public void openRefreshAndLoadMore(CallBack callBack) {
        openRefreshAndLoadMore(callBack, 1);
    }

    /**
     * Must run before any pull can work, and the cast below needs an Activity as the context. Each
     * call inflates and adds a new pair of panels.
     */
    public void openRefreshAndLoadMore(CallBack callBack, int lastIdx) {
        this.callBack = callBack;
        this.lastIdx = lastIdx;

        // 预读
        this.flip = new AnimFlipHorizontal((Activity) context);
        // Both panels use the same height. A pull must reach that height before a release starts a
        // request.
        Resources res = context.getResources();
        refreshH = loadMoreH = res.getDimensionPixelOffset(R.dimen.d56);
        // The array is read by index: 0 is shown below the threshold, 1 at or past it, 2 while
        // loading, and 3 is a format filled with the time of the last update.
        refreshText = res.getStringArray(R.array.list_refresh);
        refresh = (ViewGroup) inflater.inflate(R.layout.default_list_refresh, header, false);
        refreshArrow = refresh.findViewById(R.id.refresh_arrow_image);
        refreshProgress = (ProgressBar) refresh.findViewById(R.id.refresh_progress_bar);
        refreshNotice = (TextView) refresh.findViewById(R.id.refresh_notice);
        refreshLastUpdated = (TextView) refresh.findViewById(R.id.refresh_last_updated);
        refreshNotice.setText(refreshText[0]);
        refreshLastUpdated.setText(String.format(refreshText[3], DateUtil.STYLE6.format(new Date())));
        // Sets the panel to zero height before it is shown. The flip must already exist at this
        // point, but because refreshAnim is still false and 0 is below refreshH, no flip runs
        // here.
        pullRefresh(0);
        // Index 0 keeps the refresh panel above any header views added earlier.
        header.addView(refresh, 0);

        loadMoreText = res.getStringArray(R.array.list_loadmore);
        loadMore = (ViewGroup) inflater.inflate(R.layout.default_list_loadmore, footer, false);
        loadMoreArrow = loadMore.findViewById(R.id.loadmore_arrow_image);
        loadMoreProgress = (ProgressBar) loadMore.findViewById(R.id.loadmore_progress_bar);
        loadMoreNotice = (TextView) loadMore.findViewById(R.id.loadmore_notice);
        loadMoreNotice.setText(loadMoreText[0]);
        // Same as for the refresh panel: the footer panel starts at zero height with no flip.
        pullLoadMore(0);
        footer.addView(loadMore);

        // The list listens to its own scrolling so that onScroll can track the edges. isOpen is
        // set last, and only then do touches drive the panels.
        setOnScrollListener(this);
        isOpen = true;
    }

    /**
     * Ends a refresh or load. isMore says whether more data exists, and it gates both dragged and
     * automatic load-more. Passing one pixel less than the panel height sends the release methods
     * into their collapse branch, which clears status and the edge flag. If neither edge flag is
     * set, nothing happens.
     */
    public void pullReset(boolean isMore) {
        if (isOpen) {
            this.isMore = isMore;
            if (isTop) {
                refreshLastUpdated.setText(String.format(refreshText[3], DateUtil.STYLE6.format(new Date())));
                releaseRefresh(refreshH - 1);
            } else if (isBottom) {
                releaseLoadMore(loadMoreH - 1);
            }
        }
    }

    /**
     * Clears the header container but puts the refresh panel back, so pull-to-refresh keeps
     * working after the owner's headers are removed.
     */
    public void removeHeaderView() {
        header.removeAllViews();
        if (refresh != null) {
            header.addView(refresh, 0);
        }
    }

    public void setEventDelegates(EventDelegates delegate) {
        this.delegate = delegate;
    }

    /**
     * These stay null until openRefreshAndLoadMore inflates the panels. Every path that reads them
     * is guarded by isOpen.
     */
    private ViewGroup refresh;
    private TextView refreshNotice;
    private TextView refreshLastUpdated;
    private View refreshArrow;
    private ProgressBar refreshProgress;

    private ViewGroup loadMore;
    private TextView loadMoreNotice;
    private View loadMoreArrow;
    private ProgressBar loadMoreProgress;

    /**
     * Zero until openRefreshAndLoadMore reads the panel height.
     */
    private int loadMoreH = 0;
    private int refreshH = 0;

    private static final int STATUS_NONE = 0;
    private static final int STATUS_PULL = 1;
    private static final int STATUS_REFRESH = 2;

    /**
     * NONE waits for a gesture. PULL follows a drag that started at an edge. REFRESH blocks
     * touches and automatic load-more until a release below the threshold or pullReset collapses
     * the panel.
     */
    private int status = STATUS_NONE;

    /**
     * Divides finger travel, so a panel grows by half the drag distance.
     */
    private static final int slow = 2;

    private boolean isTop = false;
    private boolean isBottom = false;
    private boolean isOpen = false;
    private boolean isMore = false;
    /**
     * True while the arrow is flipped to its release state. This keeps the flip from replaying on
     * every move past the threshold.
     */
    private boolean refreshAnim;
    private boolean loadMoreAnim;
    private String[] refreshText;
    private String[] loadMoreText;
    private float touchStartY = 0;
    private int moveLen = 0;

    /**
     * The refresh branch wins if both flags are set. A drag back past the starting point leaves
     * the panel at its last height instead of going below zero. The selection is pinned to the
     * first or last row so that the list does not scroll while the panel grows. If the needed
     * feature is off, or isMore is false for load-more, the gesture is dropped by resetting
     * status.
     */
    private void pullControl(int marginTop) {
        if (isTop && callBack.isOpenRefresh()) {
            // An earlier request may have hidden the arrow, so it is shown again in place of the
            // progress bar.
            if (refreshArrow.getVisibility() != View.VISIBLE) {
                refreshArrow.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
            }

            if (marginTop >= 0) {
                pullRefresh(marginTop);
                setSelection(0);
            }
        } else if (isBottom && callBack.isOpenLoadMore() && isMore) {
            if (loadMoreArrow.getVisibility() != View.VISIBLE) {
                loadMoreArrow.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
            }

            if (marginTop <= 0) {
                pullLoadMore(Math.abs(marginTop));
                setSelection(getCount() - 1);
            }
        } else {
            status = STATUS_NONE;
        }
    }

    private AnimFlipHorizontal flip;

    /**
     * Crossing loadMoreH in either direction flips the arrow once and swaps the text. With
     * loadMoreH 56, a pull of 60 flips to the release text, and shrinking back to 50 flips it
     * back. The panel height then follows the pull exactly.
     */
    private void pullLoadMore(int marginBottom) {
        if (!loadMoreAnim && marginBottom >= loadMoreH) {
            flip.start(loadMoreArrow);
            loadMoreNotice.setText(loadMoreText[1]);
            loadMoreAnim = true;
        } else if (loadMoreAnim && marginBottom < loadMoreH) {
            flip.start(loadMoreArrow);
            loadMoreNotice.setText(loadMoreText[0]);
            loadMoreAnim = false;
        }

        ViewGroup.LayoutParams lp = loadMore.getLayoutParams();
        lp.height = marginBottom;
        loadMore.setLayoutParams(lp);
        loadMore.requestLayout();
    }

    /**
     * Uses the same threshold and flip logic as pullLoadMore, applied to the refresh panel.
     */
    private void pullRefresh(int marginTop) {
        if (!refreshAnim && marginTop >= refreshH) {
            flip.start(refreshArrow);
            refreshNotice.setText(refreshText[1]);
            refreshAnim = true;
        } else if (refreshAnim && marginTop < refreshH) {
            flip.start(refreshArrow);
            refreshNotice.setText(refreshText[0]);
            refreshAnim = false;
        }

        ViewGroup.LayoutParams lp = refresh.getLayoutParams();
        lp.height = marginTop;
        refresh.setLayoutParams(lp);
        refresh.requestLayout();
    }

    /**
     * A downward drag from the top releases the refresh panel, and an upward drag from the bottom
     * releases the load-more panel. A drag the other way, or a gesture with no edge, only clears
     * the state.
     */
    private void releaseControl(int marginTop) {
        if (isTop) {
            if (marginTop > 0) {
                releaseRefresh(marginTop);
            } else {
                isTop = false;
                status = STATUS_NONE;
            }
        } else if (isBottom) {
            if (marginTop < 0) {
                releaseLoadMore(Math.abs(marginTop));
            } else {
                isBottom = false;
                status = STATUS_NONE;
            }
        } else {
            status = STATUS_NONE;
        }
    }

    /**
     * Below the threshold, status and isBottom are cleared, AnimHeightCompute.collapse is called
     * with target 0, and the idle text returns after 200 ms. At or past it, status blocks further
     * pulls, clearAnimation stops any running flip, and the arrow is swapped for the progress bar.
     * collapse is then called with loadMoreH before onLoadMore runs, and isBottom stays set so
     * that pullReset knows which panel to close.
     */
    private void releaseLoadMore(int marginTop) {
        if (marginTop < loadMoreH) {
            status = STATUS_NONE;
            isBottom = false;
            AnimHeightCompute.collapse(loadMore, 0, marginTop);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreNotice.setText(loadMoreText[0]);
                }
            }, 200);
        } else {
            status = STATUS_REFRESH;

            loadMoreAnim = false;
            loadMoreArrow.clearAnimation();
            loadMoreArrow.setTag(R.id.final_arrow_key, false);
            loadMoreArrow.setVisibility(View.GONE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            loadMoreNotice.setText(loadMoreText[2]);

            AnimHeightCompute.collapse(loadMore, loadMoreH, marginTop);
            callBack.onLoadMore();
        }
    }

    /**
     * Mirrors releaseLoadMore for the refresh panel. A short pull clears isTop and status. A full
     * pull keeps isTop set, shows the progress bar and calls onRefresh.
     */
    private void releaseRefresh(int marginTop) {
        if (marginTop < refreshH) {
            status = STATUS_NONE;
            isTop = false;
            AnimHeightCompute.collapse(refresh, 0, marginTop);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshNotice.setText(refreshText[0]);
                }
            }, 200);
        } else {
            status = STATUS_REFRESH;

            refreshAnim = false;
            refreshArrow.clearAnimation();
            refreshArrow.setTag(R.id.final_arrow_key, false);
            refreshArrow.setVisibility(View.GONE);
            refreshProgress.setVisibility(View.VISIBLE);
            refreshNotice.setText(refreshText[2]);

            AnimHeightCompute.collapse(refresh, refreshH, marginTop);
            callBack.onRefresh();
        }
    }
}

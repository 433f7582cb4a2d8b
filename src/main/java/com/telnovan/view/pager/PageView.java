/*
 * Fragment that pages a list of objects through a ViewPager, groups pageSize items per page and
 * draws an indicator bar with dots and a title. Settings come from initContentConfig,
 * initIndicatorConfig or a PageViewHelper in the arguments. Layout changes, scroller setup, list
 * reloads and page moves are all sent through super.sendData with codes 0 to 3, which receiveData
 * handles. On a reload, loadPageView asks the PageViewItemBuilder for each page's view, title and
 * indicator and caches them in parallel lists indexed by page. Optional auto play uses two Handler
 * runnables: one advances the page each interval, the other holds advancing back for one interval
 * after a touch.
 */
package com.telnovan.view.pager;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.view.ViewHelper;
import com.telnovan.view.scroll.FixedSpeedScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可设置一个超类将--ViewPager---包裹起来，
 * 用来控制的超类提供数据，具体的内容可以由自行填充。
 * <b>或直接使用当前选定的对象</b>
 *
 */
public class PageView extends BaseFragment implements ViewHelper{

	/** 屏幕下方 */
	public static final boolean INDICATOR_POSITION_OUTSIDE = false ;
	
	/** 屏幕内 */
	public static final boolean INDICATOR_POSITION_INSIDE = true ;
	
	/** 指示器显示模式-不显示 */
	public static final int INDICATOR_MODE_NONE = -1 ;
	
	/** 指示器显示模式-全部显示 */
	public static final int INDICATOR_MODE_ALL = 0 ;
	
	/** 指示器显示模式-显示图标 */
	public static final int INDICATOR_MODE_ICON = 1 ;
	
	/** 指示器显示模式-显示标题 */
	public static final int INDICATOR_MODE_TITLE = 2 ;
	
	/** 指示器背景默认 */
	public static final int INDICATOR_DEAWABLE_DEFAULT = -1 ;
	
	/** 指示器背景--无 */
	public static final int INDICATOR_DEAWABLE_NONE = 0 ;
	
	/** 指示器高度--默认 */
	public static final int INDICATOR_HEIGHT_DEFAULT = -1 ;
	
	/** 项内容管理 */
	private List<Object> list = new ArrayList<Object>();
	
	/** 页面内项大小 */
	private int pageSize = 1 ;
	
	/** true--指示器位置在内;false--指示器位置在外 */
	private boolean side = true ;
	
	/** 显示方式--取INDICATOR_MODE_*的值 */
	private int mode = INDICATOR_MODE_ALL ;
	
	/** 设置标题-按钮--背景 */
	private int drawable = INDICATOR_DEAWABLE_DEFAULT ;
	
	/** 设置标题-按钮--高度 */
	private int height = INDICATOR_HEIGHT_DEFAULT ;
	
	/** 当前图片索引 */
	protected int current = 0;
	
	/** 页面标题 */
	private List<String> titles  = new ArrayList<String>() ;
	
	/** 页面内内容 */
	private List<View> pages  = new ArrayList<View>() ;
	
	/** 支持按钮组 */
	private List<View> handlers = new ArrayList<View>();
	
	/** 连接自定义的页面生成器 */
	private PageViewItemBuilder builder ;
	
	/** viewpager */
	private android.support.v4.view.ViewPager pager ;
	
	/** 控制点 */
	private LinearLayout handler;
	
	/** 标题控制块 */
	private RelativeLayout info ;
	
	/** 标题 */
	private TextView title ;
	
	/** 默认Layout */
	private LinearLayout.LayoutParams lp ;
	
	/**
	 * 获得管理器验证PageView是否存在;
	 * @param manager 管理器
	 * @param resId 容器id
	 * @param tag 容器标识
	 * @return
	 */
	public static PageView getInstance(FragmentManager manager ,int resId,String tag){
		return getInstance(manager,resId,tag,null);
	}
	
	/**
	 * 获得管理其验证PageView是否存在;并配置信息
	 * @param manager 管理器
	 * @param resId 容器id
	 * @param tag 容器标识
	 * @param helper 配置信息
	 * @return
	 */
	public static PageView getInstance(FragmentManager manager ,int resId,String tag,PageViewHelper helper){
		// A non-null helper is packed into the arguments Bundle under the key "helper", which
		// getArguments reads back to apply its settings.
		PageView view ;
		if(null != helper){
			Bundle bundle = new Bundle();
			bundle.putParcelable("helper", helper);
			view = (PageView) getInstance(manager, tag, PageView.class, bundle);
		}
		else{
			view = (PageView) getInstance(manager, tag, PageView.class);
		}
		// The instance is always placed into container resId under the tag, replacing the fragment
		// there; commit schedules the transaction rather than running it at once.
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(resId, view, tag);
		ft.commit();
		return view ;
	}
	
	/**
	 * 加载配置
	 */
	private void loadConfig(){
		// Mode NONE hides the whole indicator bar and skips every other setting, including the
		// pager placement.
		if(mode == INDICATOR_MODE_NONE){
			info.setVisibility(View.GONE);
		}
		else{
			info.setVisibility(View.VISIBLE);
			// Only values above -1 are applied, so the default height and default drawable keep
			// the layout's own values; INDICATOR_DEAWABLE_NONE (0) passes the check, and
			// setBackgroundResource(0) clears the background.
			if(height > INDICATOR_HEIGHT_DEFAULT){
				info.getLayoutParams().height = height ;
				info.setLayoutParams(info.getLayoutParams());
			}
			
			if(drawable > INDICATOR_DEAWABLE_DEFAULT){
				info.setBackgroundResource(drawable);
			}
			
			// ICON stretches the dots across the bar and hides the title, TITLE stretches the
			// title and hides the dots, and ALL wraps both so they share the bar; any other mode
			// leaves visibility as it was.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) handler.getLayoutParams();
			switch (mode) {
			case INDICATOR_MODE_ICON:
				title.setVisibility(View.GONE);
				handler.setVisibility(View.VISIBLE);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT ;
				break;
				
			case INDICATOR_MODE_TITLE:
				title.setVisibility(View.VISIBLE);
				title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT ;
				handler.setVisibility(View.GONE);
				break;
				
			case INDICATOR_MODE_ALL:
				title.setVisibility(View.VISIBLE);
				title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT ;
				handler.setVisibility(View.VISIBLE);
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
				break;
				
			default:
				break;
			}
			handler.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pager.getLayoutParams();
			// Inside drops the ABOVE rule so the pager is no longer kept above R.id.info and the
			// bar can sit over it; outside pins the pager above the bar.
			if(side){
				params2.removeRule(RelativeLayout.ABOVE);
			}
			else{
				params2.addRule(RelativeLayout.ABOVE,R.id.info);
			}
			pager.setLayoutParams(params2);
		}
	}
	
	/**
	 * 加载页面
	 */
	private void loadPageView(){
		// Splits the item list into pages of pageSize consecutive items; the loop bound is the
		// adapter's page count, so the list and pageSize must be set before this runs.
		Object[] objs = list.toArray();
		int i = 0 ;
		Object[] objs_temp ;
		View view ;
		
		for(i = 0 ;i< adapter.getCount();i++){
			// Page i holds items i*pageSize to (i+1)*pageSize-1; past the list end copyOfRange
			// pads with null, e.g. 5 items with pageSize 2 give the third page [fifth item, null].
			objs_temp = Arrays.copyOfRange(objs, i*pageSize,(i+1)*pageSize);
			titles.add(builder.getPageTitle(i,objs_temp));
			pages.add(builder.getPageView(this,pager,objs_temp,i));
			// A null from the builder falls back to the default dot, so handlers keeps one view
			// per page and stays index-aligned with titles and pages.
			view = builder.getIndicatorIcon(this, i);
			if(null == view){
				// 暂代的指示灯
				view = geBasetIndicatorIcon();
			}
			handlers.add(view);
			
			handler.addView(view);
		}
	}
	
	
	/**
	 * 更新标题或控制
	 * @param current
	 */
	private void updateInfo(int current){
		// Reads this.current as the previously shown page, so callers must update current only
		// after this call, as onPageSelected does.
		title.setText(titles.get(current));
		handlers.get(current).setSelected(true);
		// The old dot is deselected only when it differs and still exists; after a reload handlers
		// may be shorter than the old index.
		if(current != this.current && this.current < handlers.size()){
			handlers.get(this.current).setSelected(false);
		}
	}
	
	/**
	 * 获得默认样式
	 * @return
	 */
	final protected View geBasetIndicatorIcon(){
		// Default indicator dot: a translucent view using the shared lp size and margins;
		// updateInfo toggles its selected state.
		View view = new View(activity);
		view.setLayoutParams(lp);
		view.setAlpha(0.4f);
		view.setBackgroundResource(R.drawable.shape_point_d_000000_fps_ffa55c_selector);
		return view ;
	}
	
	@Override
	protected void getArguments(Bundle bundle) {
		// Applies a PageViewHelper stored by getInstance; auto play is turned on only for a
		// positive interval, since 0 is the helper's default.
		if(null != bundle && bundle.containsKey("helper")){
			PageViewHelper helper = bundle.getParcelable("helper");
			initContentConfig(helper.getItemBuilder(), helper.getPageSize());
			initIndicatorConfig(helper.getPosition(), helper.getMode(), 
					helper.getDrawable(), helper.getHeight());
			if(helper.getAutoPlay() > 0){
				setAutoPlay(helper.getAutoPlay());
			}
		}
	}
	
	@Override
	final protected int getContentView() {
		return R.layout.pager_view_fragment;
	}
	
	@Override
	final public int getCount() {
		// Counts items, not pages; the adapter divides this by pageSize.
		return (null == list)?0:list.size() ;
	}
	
	
	/**
	 * 获取当前显示索引
	 * @return
	 */
	final public int getCurrentIndex(){
		return current ;
	}
	
	
	/**
	 * 获取当前选定对象
	 * @return
	 */
	final public Object getCurrentItem(){
		return list.get(current);
	}
	
	@Override
	final public LayoutInflater getInflater() {
		return inflater ;
	}
	
	@Override
	final public Object getItemData(int position) {
		Object obj = null ;
		// Out-of-range positions return null instead of throwing.
		if(null != list && position >= 0 && position < list.size()){
			obj = list.get(position);
		}
		return obj ;
	}
	
	@Override
	final public List<Object> getListData() {
		return list;
	}
	
	@Override
	final public Resources getRes() {
		return res;
	}
	
	
	/**
	 * 获得ViewPager--只符合当前控件布局使用
	 * @return
	 */
	final public android.support.v4.view.ViewPager getViewPager(){
		return pager ;
	}

	/**
	 * 初始化内容配置
	 * @param builder 生成器
	 * @param size 页包含大小
	 */
	final public void initContentConfig(PageViewItemBuilder builder,int size){
		this.builder = null;
		this.builder = builder ;
        // A size of zero or less becomes 1, which keeps the adapter's page-count division from
        // dividing by zero.
        this.pageSize = size <= 0 ? 1 : size;
	}
	
	/**
	 * 初始化指示器配置
	 * @param side true--指示器位置在内;false--指示器位置在外
	 * @param mode 1表示显示图标;2表示显示标题;
	 */
	final public void initIndicatorConfig(boolean side,int mode){
		// Fills in the default background and, through the next overload, the default height.
		initIndicatorConfig(side,mode,INDICATOR_DEAWABLE_DEFAULT);
	}
	
	/**
	 * 初始化指示器配置
	 * @param side true--指示器位置在内;false--指示器位置在外
	 * @param mode 1表示显示图标;2表示显示标题;
	 * @param drawable 标题背景
	 */
	final public void initIndicatorConfig(boolean side,int mode,int drawable){
		initIndicatorConfig(side,mode,drawable,INDICATOR_HEIGHT_DEFAULT);
	}
	
	/**
	 * 初始化指示器配置
	 * @param side true--指示器位置在内;false--指示器位置在外
	 * @param mode 1表示显示图标;2表示显示标题;
	 * @param drawable 标题背景
	 * @param height 标题高度
	 */
	final public void initIndicatorConfig(boolean side,int mode,int drawable,int height){
		// Stores the settings, then sends code 0, which receiveData maps to loadConfig.
		this.side = side ;
		this.mode = mode ;
		this.drawable = drawable;
		this.height = height ;
		super.sendData(0);
	}

    /**
     * 加载列表
     * @param list
     */
	public void loadPage(List<? extends Object> list) {
		// Code 2 is the reload branch in receiveData, where the list's items are copied into the
		// internal list.
		super.sendData(2,list);
	}
	
	@Override
	final protected void onCreateView() {
		// Square size d7 with d5 side margins, shared by every default indicator dot.
		lp = new LinearLayout.LayoutParams((int)res.getDimension(R.dimen.d7),
				(int)res.getDimension(R.dimen.d7));
		lp.leftMargin = (int)res.getDimension(R.dimen.d5);
		lp.rightMargin = (int)res.getDimension(R.dimen.d5);
		pager = (android.support.v4.view.ViewPager)findViewById(R.id.pager);
		info = (RelativeLayout)findViewById(R.id.info);
		title = (TextView)findViewById(R.id.info_title);
		handler = (LinearLayout)findViewById(R.id.info_handler);
		// 设置pager的触摸监听事件
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from intercepting the gesture and stamps the touch time that
				// pauses auto play; returning false leaves the event to the pager.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				timeStamp = System.currentTimeMillis();
				return false;
			}
		});
		pager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Keeps parent views from taking over while the pager scrolls.
				pager.requestDisallowInterceptTouchEvent(true);
			}

            @Override
            public void onPageSelected(int current) {
				// The guard skips repeat callbacks; current is assigned after updateInfo because
				// that method reads the old value.
				if(PageView.this.current != current){
					updateInfo(current);
					PageView.this.current = current ;
				}
			}

        });
		
		pager.setAdapter(adapter);
	}
	
	@Override
	final protected void receiveData(int what, Object... data) {
		Object obj = null ;
		// Codes match their senders: 0 from initIndicatorConfig, 1 from setAutoPlay, 2 from
		// loadPage, 3 from setCurrentItem.
		switch (what) {
		case 0:
			loadConfig();
			break;
			
		case 1:

			// Gives the pager a FixedSpeedScroller built with a duration value of 1000 for its
			// page changes.
			FixedSpeedScroller scroller = new FixedSpeedScroller(activity);
			scroller.setScrollDuration(1000);
			scroller.initViewPagerScroll(pager);
			break;
			
		case 2:// 重新加载列表
			// All cached per-page state and the indicator views are cleared before rebuilding, so
			// a reload never mixes old and new pages.
			list.clear();
			title.setText("");
			titles.clear();
			pages.clear();
			handlers.clear();
			handler.removeAllViews();
			
			// A missing or null list argument leaves the pager empty.
			if (data.length > 0) {
				if((obj = data[0]) != null) {
					List<Object> lObject = (List<Object>) obj;
					list.addAll(lObject);
				}
			}

			loadPageView();
			// Runs after the pages list is rebuilt, because the adapter reads pages and its
			// POSITION_NONE makes every old page be discarded.
			adapter.notifyDataSetChanged();
			
			if(adapter.getCount() > 0){
				// When already on page 0, onPageSelected would skip the change, so the title and
				// dot are set directly; otherwise moving to page 0 updates them through
				// onPageSelected.
				if(current == 0){
					updateInfo(0);
				}
				else{
					setCurrentItem(0);
				}
			}
			
			// Timers start only here, so setAutoPlay must come before loadPage; old callbacks are
			// removed first so repeated reloads do not stack extra timer chains, and a single page
			// never auto-scrolls.
			if(isOpenAutoPlay && adapter.getCount() > 1){
				scrollHandler.removeCallbacks(runTime);
				scrollHandler.removeCallbacks(run);
				scrollHandler.postDelayed(runTime, 1000);
				scrollHandler.postDelayed(run, 1000);
			}
			break;
			
		case 3:
			// Smooth-scrolls; the resulting onPageSelected updates the title, the dots and
			// current.
			pager.setCurrentItem((Integer)data[0],true);
			break;
		default:
			break;
		}
	}
	
	/**隐藏原生方法，请使用获得当前显示的对象；或直接操作容器对象*/
	@Deprecated
	@Override
	synchronized final public void sendData(int what, Object... data) {}
	
	
	/** pager的适配器 */
	private PagerAdapter adapter = new PagerAdapter() {
		
		@Override
		// 判断view和对象obj是否为同一个对象
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so comparing
			// identity is enough.
			return view == object ;
		}
		
		@Override
		public int getCount() {
			// Ceiling division: 5 items with pageSize 2 give (5+1)/2 = 3 pages.
			return (PageView.this.getCount() + pageSize - 1) / pageSize;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// which a reload needs since the pages are rebuilt.
			return POSITION_NONE;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((android.support.v4.view.ViewPager) container).removeView((View) object);
		}
		
		// Pages are prebuilt in loadPageView; this only attaches the cached view for the position.
		@Override
		public Object instantiateItem(View container, int position) {
			((android.support.v4.view.ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}
    };
    
    
    /** 自动播放间隔(毫秒) */
    private int timeSlice = 5000;
    
    /** 是否允许自动 */
    private boolean isAuto = true;
    
    /** 统计的时间戳 */
    private long timeStamp = System.currentTimeMillis();
    
    /** 滚动图handler */
    private Handler scrollHandler = new Handler();
    
    /**
     * 设置自动播放
     * @param timeSlice 间隔秒数
     */
    public final void setAutoPlay(int timeSlice){
    	// Only the first call takes effect; the interval is given in seconds and kept in
    	// milliseconds, e.g. 3 becomes 3000.
    	if(!isOpenAutoPlay){
	    	super.sendData(1);
	    	this.timeSlice = timeSlice * 1000 ;
	    	isOpenAutoPlay = true ;
    	}
    }
    
    
    public final void setCurrentItem(int item){
    	// Goes through code 3 rather than calling the pager directly.
    	super.sendData(3,item);
    }
    
    /**
     * 改变当前的对象
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps after the last: with 3 pages the order is 0, 1, 2, 0.
            if (isAuto) {// 允许自动
                /** 设置滚动变向 */
                if (current < adapter.getCount() - 1) {// 加1后还在可支持范围
                	setCurrentItem(current+1);
                } else {
                	setCurrentItem(0);
                }
            }
            // Reposts itself every interval even while paused, so the chain keeps running until
            // receiveData or onDestroy removes it.
            scrollHandler.postDelayed(this, timeSlice);
        }
    };
    
    /**
     * 改变时间状态
     */
    private Runnable runTime = new Runnable() {
        @Override
        public void run() {
            /** 设置持续多少秒 */
            if (System.currentTimeMillis() - timeStamp > timeSlice) {
                isAuto = true;// 允许自动
            } else {
                isAuto = false;// 不允许自动
            }
            scrollHandler.postDelayed(this, 1000);
        }
    };
    
    /**
     * Set once by setAutoPlay; a reload reads it to decide whether to start the timers.
     */
    private boolean isOpenAutoPlay = false;
    
    @Override
    public void onDestroy() {
    	// Both chains repost themselves, so they must be removed here to stop them running after
    	// the fragment is destroyed.
    	scrollHandler.removeCallbacks(runTime);
    	scrollHandler.removeCallbacks(run);
    	super.onDestroy();
    }
}

/*
 * Shows a list of self-guided tour entries fetched from one of two list requests. makeUrl (own
 * entries for a user and type) or makeAllUrl (popular entries for a user) stores the request in
 * url and starts the load. mListener shows a progress dialog and passes the parsed list to
 * setupView, which shows either the list or the "nodata" view. Tapping an item opens
 * MateTravelDetailView in a full-screen dialog, and its results go to the callback given to the
 * constructor.
 */
package com.cmcc.wificity.app.tour.pagefour;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.pagefour.adapter.MateTravelAdapter;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravel;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelBeanManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.AutoLoadOldListView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.FullscreenDialog;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MateTravelListView extends LinearLayout {
	/**
	 * Both templates ask for page 1 with 20 items, so at most the first 20 entries are requested;
	 * the second fixes the area and takes only the user id.
	 */
	private final String BaseUrl = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!getOwnMateTravelList.action?userId=%s&type=%s&pagesize=20&currpage=1";// 我的
	private final String BaseUrlAll = "http://203.0.113.10:9400/cqtravelinterface/task/mateTravel!getHotMateTravelList.action?userId=%s&areaId=132&pagesize=20&currpage=1";
	/**
	 * Last request built by makeUrl or makeAllUrl; startLoadCategory and the adapter both read it,
	 * so it must be set before loading.
	 */
	private String url ="";// 当前加载列表的地址
	private AutoLoadOldListView listView;
	private ProgressDialog mProgressDialog;// 进度框
	Context mContext;// 上下文
	private final String TAG = this.getClass().getSimpleName();// 定义标记

	/**
	 * Never changed in this class; it goes to the adapter and to every detail view, where it
	 * controls whether "type" is added to the success result.
	 */
	boolean isShowFlag=true;
	/**
	 * Static, so every instance shares these icons, and each new instance reloads and overwrites
	 * them in initView.
	 */
	public static Drawable d_hot;
	public static Drawable d_new;
	private FullscreenDialog fullscreenDialog;
	String type;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MateTravelListView(Context context, AttributeSet attrs,FullscreenDialog.onActivtyResult result,String appid) {
		super(context, attrs);
		mContext = context;
		this.result = result;
		this.appid = appid;
		XmlInflater.inflate(context, Utility.getLayoutPath(appid,
				"app2_myself_list_mian.xml"), this);
		initView();
	}

	private FullscreenDialog.onActivtyResult result;
	private String appid;

	public MateTravelListView(Context context,FullscreenDialog.onActivtyResult result,String appid) {
		this(context, null,result,appid);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		listView = (AutoLoadOldListView) findViewWithTag("news_list");
		listView.setDivider(ThemeManager.getInstance().getDrawable(
				"list_divider_line"));
		listView.setDividerHeight(1);
		listView.setSelector(ThemeManager.getInstance().getDrawable(
				"listview_selector"));
		
		d_hot = TYDrawableHelper.getDrawable(mContext, appid,
				"app2_tour_list_hot.png");
		
		// A Drawable needs bounds before it is drawn; here they match its minimum width and
		// height.
		d_hot.setBounds(0, 0, d_hot.getMinimumWidth(), d_hot.getMinimumHeight());
		
		d_new = TYDrawableHelper.getDrawable(mContext, appid,
				"app2_tour_list_new.png");
		
		d_new.setBounds(0, 0, d_new.getMinimumWidth(), d_new.getMinimumHeight());
		
		
	}

	/**
	 * 开始加载某一类下的具体信息
	 */
	private void startLoadCategory() {
		// Uses url as it is at call time; an empty url means neither make method has run.
		MateTravelBeanManager mManager = new MateTravelBeanManager(mContext,
				url);
		mManager.setManagerListener(mListener);
		mManager.startManager();
	}

	/**
	 * 回调接口，返回具体信息的结果
	 */
	private AbstractWebLoadManager.OnWebLoadListener<List<MateTravel>> mListener = new AbstractWebLoadManager.OnWebLoadListener<List<MateTravel>>() {
		@Override
		public void OnStart() {
			showDialog();
		}

		@Override
		public void OnCancel() {
		}

		@Override
		public void OnError(String error) {
			showToast(error + "");
			dismissDialog();
		}

		@Override
		public void OnPaserComplete(List<MateTravel> categoryList) {
			dismissDialog();
			// A null list is turned into an empty one, so null and empty both show the same toast
			// and then the "nodata" view.
			if (categoryList == null) {
				categoryList = new ArrayList<MateTravel>();
				showToast("没有相关的信息，看看别的吧");
			}else if (null!=categoryList && categoryList.size() == 0) {
				showToast("没有相关的信息，看看别的吧");
			}
				setupView(categoryList);
		}


	};

	private void setupView(List<MateTravel> categoryList) {
		if (categoryList == null) {
			categoryList = new ArrayList<MateTravel>();
		}
		// A new adapter replaces the old one on every load, and the click listener is attached
		// only when there are items.
		if (categoryList.size() > 0) {
			MateTravelAdapter adapter = new MateTravelAdapter(mContext,
					categoryList,url,isShowFlag,appid);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(mItemClickListener);
			findViewWithTag("nodata").setVisibility(View.GONE);
		} else {
			findViewWithTag("nodata").setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取url的信息
	 */
	public void makeUrl(String userId,String type) {
		// Both values are needed to fill the two %s slots; if either is missing the request is not
		// sent and the previous list stays.
		if (StringUtil.isNullOrEmpty(userId)||StringUtil.isNullOrEmpty(type)) {
			showToast("没有相关的信息，看看别的吧");
			return;
		}
		url = String.format(BaseUrl, userId,type);
		startLoadCategory();
	}
	/**
	 * 单击事件
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int postion, long id) {

			// The item comes from the adapter by position, so the adapter must return MateTravel
			// objects.
			MateTravel bean = (MateTravel) adapterView.getAdapter().getItem(
					postion);
			gotoDetail(bean);
		}
	};

	protected void gotoDetail(MateTravel bean) {
		Bundle info = new Bundle();
		info.putInt("code", 1);
		info.putString("appid", appid);
		info.putString("id", bean.getId());
		// A blank type is written back into the bean as "-1", so the detail view shows the join
		// action for it.
		if(StringUtil.isNullOrWhitespaces(bean.getType()))
			bean.setType("-1");
		info.putString("type", bean.getType());
		info.putBoolean("isShowFlag", isShowFlag);
		
		MateTravelDetailView mMateTravelDetailView = new MateTravelDetailView(mContext, info);
		fullscreenDialog = LauncherLoader
				.startLauncherForResultActivity(mContext, mMateTravelDetailView);
		// The constructor's callback, not this view, receives the detail view's result bundles.
		fullscreenDialog.setonActivtyResult(result);
	}

	/**
	 * 获取url的信息
	 */
	public void makeAllUrl(String userId) {
		if (StringUtil.isNullOrEmpty(userId)) {
			showToast("没有相关的信息，看看别的吧");
			return;
		}
		url = String.format(BaseUrlAll, userId);
		startLoadCategory();
	}
	

	/**
	 * 错误提示
	 * 
	 * @param messager
	 */
	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000).show();
	}

	/**
	 * 进度框
	 */
	protected void showDialog(CharSequence sequence) {
		try {
			if (sequence == null) {
				sequence = "正在加载...";
			}
			// Any dialog already showing is closed first, so overlapping loads never leave an
			// untracked progress dialog open.
			dismissDialog();
			mProgressDialog = ProgressDialog.show(mContext, null, sequence);
			mProgressDialog.setCancelable(true);
			if (mProgressDialog != null && (!mProgressDialog.isShowing())) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}

	/**
	 * 进度框
	 */
	protected void showDialog() {
		showDialog(null);
	}

	/**
	 * 关闭进度框
	 */
	protected void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}

/*
 * Shows a searchable, filterable list of group tours inside a LinearLayout, loaded from a web
 * service. The constructor inflates the layout for the given appid, wires up the views and starts
 * the first load with no filters. Each filter (keyword, place, days, sort) updates a field. setUrl
 * then rebuilds the query from those fields, and startLoadDataManager runs a new
 * TeamTravelListManager whose listener shows a progress dialog and either fills the list through
 * setupView or shows the no-result text. Place comes back from a full-screen picker through
 * result(); days and sort use single-choice alert dialogs.
 */
package com.cmcc.wificity.app.tour.pagethree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.TourGlobals;
import com.cmcc.wificity.app.tour.pagethree.adapter.TeamTravelListAdapter;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelBean;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelCity;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.app.tour.pagethree.manager.TeamTravelListManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.AppIdUtils;
import com.cmcc.wificity.plus.core.utils.LocalPageCountUtil;
import com.cmcc.wificity.plus.core.views.AutoLoadOldListView;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.FullscreenDialog;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

/**
 * 
 * @Description:团队游列表界面
 * @File: TeamTravelMainView.java
 */
public class TeamTravelMainView extends LinearLayout implements View.OnClickListener, FullscreenDialog.onActivtyResult {
	// 日志TAG
	private final String TAG = getClass().getSimpleName();
	private Context mContext;

	/**
	 * Read from the bundle key "appid" and left null when no bundle is given; it picks the layout
	 * path and drawables and is passed on to the adapter, the city picker and the detail launcher.
	 */
	private String appid;
	private LayoutInflater mInfalter;
	private LinearLayout search_ll, layout_search;

	private LinearLayout sort_ll, place_ll, days_ll;

	private ImageButton back_btn;

	private TextView title;

	private EditText keyword_et;

	private ImageButton search_btn;

	private FullscreenDialog fullscreenDialog;

	private AutoLoadOldListView mAutoLoadListView;

	private ProgressDialog mProgressDialog;

	private TextView sort_tv, place_tv, days_tv,noresult_tv;

	private ImageView  imageview1, imageview2, imageview3;


	Button title_search_btn;

	public TeamTravelMainView(Context context, Bundle data) {
		this(context, null, data);
	}

	/**
	 * The order matters: the layout must be inflated before initView looks views up by tag, and
	 * the load comes last so the first request uses the empty default filters.
	 */
	public TeamTravelMainView(Context context, AttributeSet attrs, Bundle data) {
		super(context, attrs);
		mContext = context;
		if (data != null) {
			appid = data.getString("appid");
		}

		XmlInflater.inflate(mContext, Utility.getLayoutPath(appid, "app2_teamtravel_main.xml"), this);
		LocalPageCountUtil.sendLocalPage(context, AppIdUtils.tourAppId, LocalPageCountUtil.getUrlData(this.getClass().getName(), "", "团队游列表"));
		initView();

		startLoadDataManager();
	}

	private void initView() {
		// The title bar's right button is reused as a toggle for the search bar, with its text
		// cleared so only the search icon shows.
		MarqueeTitleView mTitle = (MarqueeTitleView) findViewWithTag("title");
		title_search_btn = (Button) mTitle.getRightBtn();
		title_search_btn.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_right_search_top_selector"));
		title_search_btn.setVisibility(View.VISIBLE);
		title_search_btn.setText("");
		title_search_btn.setOnClickListener(this);

		search_ll = (LinearLayout) findViewWithTag("teamtravel_serach_ll");
		search_ll.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_search_title_bg.png"));
		layout_search = (LinearLayout) findViewWithTag("layout_search");
		layout_search.setBackgroundDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_input_check_bg.9.png"));
		search_btn = (ImageButton) findViewWithTag("teamtravel_search_btn");
		search_btn.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_msg_search_icon1.png"));
		search_btn.setOnClickListener(this);

		keyword_et = (EditText) findViewWithTag("teamtravel_keyword_et");

		// Hides the soft keyboard as soon as the keyword field loses focus.
		keyword_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					closeSoftInput();
				}
			}
		});
		place_ll = (LinearLayout) findViewWithTag("teamtravel_place_sel_ll");
		place_tv = (TextView) findViewWithTag("teamtravel_place_sel_tv");
		place_ll.setOnClickListener(this);

		days_ll = (LinearLayout) findViewWithTag("teamtravel_days_sel_ll");
		days_tv = (TextView) findViewWithTag("teamtravel_days_sel_tv");
		days_ll.setOnClickListener(this);

		sort_ll = (LinearLayout) findViewWithTag("teamtravel_sort_sel_ll");
		sort_tv = (TextView) findViewWithTag("teamtravel_sort_sel_tv");
		sort_ll.setOnClickListener(this);

        sort_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_tab_selector"));
        place_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_tab_selector"));
        days_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_tab_selector"));

		imageview1 = (ImageView) findViewWithTag("imageview1");
		imageview2 = (ImageView) findViewWithTag("imageview2");
		imageview3 = (ImageView) findViewWithTag("imageview3");

		imageview1.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn.png"));
		imageview2.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn.png"));
		imageview3.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn.png"));

		mAutoLoadListView = (AutoLoadOldListView) findViewWithTag("teamtravel_lines_list");
		mAutoLoadListView.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line")); //线的颜色
		mAutoLoadListView.setDividerHeight(1);
		mAutoLoadListView.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
		noresult_tv = (TextView) findViewWithTag("teamtravel_noresult_tv");
	}

	/**
	 * setUrl must run first, because the url field is read both by the new manager and later by
	 * the adapter built in setupView.
	 */
	private void startLoadDataManager() {
		setUrl();

		TeamTravelListManager manager = new TeamTravelListManager(mContext, url);
		manager.setManagerListener(mListener);
		manager.startManager();
	}

	/**
	 * Builds a fresh adapter for every successful load and passes it the bean's hasNext flag,
	 * which tells the list whether more pages exist.
	 */
	private void setupView(TeamTravelBean t) {
		TeamTravelListAdapter adapter = new TeamTravelListAdapter(mContext, t.getTeamTravelItem(), url, true, t, appid);
		mAutoLoadListView.setAdapter(adapter);
		mAutoLoadListView.setVisibility(View.VISIBLE);
		adapter.setHasMoreData(t.isHasNext());
		mAutoLoadListView.setOnItemClickListener(mItemClickListener);
	}

	/**
	 * OnStart hides the list, so after an error it stays hidden and only the toast is shown.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<TeamTravelBean> mListener = new AbstractWebLoadManager.OnWebLoadListener<TeamTravelBean>() {

		public void OnStart() {
			mAutoLoadListView.setVisibility(GONE);
			showDialog();
		}

		public void OnCancel() {
			dismissDialog();
		}

		public void OnError(String error) {
			dismissDialog();
			showToast("网络异常");
		}

		@Override
		public void OnPaserComplete(TeamTravelBean t) {
			dismissDialog();
			// A null bean and an empty item list both lead to the no-result text.
			if (t == null || t.getTeamTravelItem().size() == 0) {

				showListView(false);

			} else {
				showListView(true);
				setupView(t);

			}
		}
	};

	private void showListView(boolean b) {
		if (b) {
			mAutoLoadListView.setVisibility(View.VISIBLE);
			noresult_tv.setVisibility(View.GONE);

		} else {
			mAutoLoadListView.setVisibility(View.GONE);
			noresult_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the detail launcher for the tapped row, passing that item's id under the key "lineId".
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Adapter adapter = parent.getAdapter();

			TeamTravelItem teamTravelItem = (TeamTravelItem) adapter.getItem(position);

			Bundle bundle = new Bundle();
			bundle.putString("lineId", teamTravelItem.getId());

			LauncherLoader.startLauncherActivity(mContext, appid, "com.cmcc.wificity.app.tour.pagethree." + "TeamTravelDetailLauncher", bundle);

		}
	};

	/**
	 * Set by the days and sort dialogs: false when the user picks the choice that is already
	 * selected, so no new request is made.
	 */
	private boolean reload = true;// 当重复筛选当前值时不刷新

	/**
	 * Index into TourGlobals.teamtravel_days_arr and the dialog's checked item; 0 means no day
	 * filter.
	 */
	private int curDaysItem = 0;

	private String curDaysString = "";

	/**
	 * Index of the sort choice: 0 is the default order, 1 sorts by days and 2 by price.
	 */
	private int curSortItem = 0;

	private String curSortString = "";

	private String curCityStr = "";

	private String curKeywordStr = "";

	/**
	 * Template with four %s slots, filled in order with destination city, keyword, days and order
	 * type; the start city, page size 20 and first page are fixed.
	 */
	private String baseUrl = "http://203.0.113.10:9400/cqtravelinterface/task/groupTravel!getGroupTravelList.action?startCity=重庆&destCity=%s&keyword=%s&days=%s&orderType=%s&pagesize=20&currpage=1";

	private String url;

	// 增加地点，天数，排序等筛选条件
	private void setUrl() {

		String curDaysStr = "";
		String sortStr = "";

		// The chosen index itself is sent as the day count, e.g. choice 3 gives days=3, while
		// index 0 leaves the parameter empty.
		if (curDaysItem == 0) {
			curDaysStr = "";
		} else {
			curDaysStr = String.valueOf(curDaysItem);
		}

		// Maps the sort index to the service's orderType value; any other index leaves it empty.
		switch (curSortItem) {
		case 0:
			sortStr = "";
			break;
		case 1:
			sortStr = "gtravelDays";
			break;
		case 2:
			sortStr = "gtravelVipPrice";
			break;
		default:
			break;
		}

		// Example: city "", keyword "a b", days index 2 and sort index 2 give
		// destCity=&keyword=ab&days=2&orderType=gtravelVipPrice.
		url = String.format(baseUrl, curCityStr, curKeywordStr.replace(" ", ""), curDaysStr, sortStr);

	}

	@Override
	public void onClick(View v) {
		// This check is not part of the else-if chain below, so it runs before the tag checks.
		if (v == title_search_btn) {
			if (search_ll.getVisibility() == View.GONE) {
				search_ll.setVisibility(View.VISIBLE);
			} else if (search_ll.getVisibility() == View.VISIBLE) {
				search_ll.setVisibility(View.GONE);
			}
		}

		if ("teamtravel_search_btn".equals(v.getTag())) {
			// 按关键词搜索

			curKeywordStr = keyword_et.getText().toString().replace(" ", "");
			// When StringUtil.StringFilter flags the keyword, a toast is shown and no request is
			// made.
			if (StringUtil.StringFilter(curKeywordStr)) {
				showToast("不能有特殊字符!");
				return;
			}
			startLoadDataManager();
			// Collapses the search bar after a keyword search has started.
			if (search_ll.getVisibility() == View.VISIBLE) {
				search_ll.setVisibility(View.GONE);
			}
		} else if ("teamtravel_place_sel_ll".equals(v.getTag())) {
			// 选择地点
			Bundle bundle = new Bundle();
			// Code 1 is the value result() checks to recognise the city picker's answer.
			bundle.putInt("code", 1);
			bundle.putString("appid", appid);
			TeamTravelCityListView view = new TeamTravelCityListView(mContext, bundle);
			fullscreenDialog = LauncherLoader.startLauncherForResultActivity(mContext, view);
			// Registers this view so the full-screen picker returns its choice through result().
			fullscreenDialog.setonActivtyResult(this);

		} else if ("teamtravel_days_sel_ll".equals(v.getTag())) {
			// 选择天数
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

			// The dialog opens with the current days choice checked.
			builder.setTitle("天数筛选").setSingleChoiceItems(TourGlobals.teamtravel_days_arr, curDaysItem, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					curDaysString = TourGlobals.teamtravel_days_arr[which];
					// The "不限" entry is shown on the tab as "天数不限".
					if ("不限".equals(curDaysString)) {
						curDaysString = "天数不限";
					}
					if (curDaysItem == which) {
						reload = false;
					} else {
						reload = true;
					}
					curDaysItem = which;
					dialog.dismiss();
					// The tab text is updated before the reload, whether or not a request follows.
					setTabView();
					//当筛选项目为当前项目不刷新
					if (reload) {
						startLoadDataManager();
					}

				}
			}).show();
		} else if ("teamtravel_sort_sel_ll".equals(v.getTag())) {
			// 选择排序
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("排序筛选").setSingleChoiceItems(TourGlobals.teamtravel_sort_arr, curSortItem, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The tab label comes from teamtravel_sort_arr_show at the same index as the
					// choice picked from teamtravel_sort_arr.
					curSortString = TourGlobals.teamtravel_sort_arr_show[which];
					if (curSortItem == which) {
						reload = false;
					} else {
						reload = true;
					}

					curSortItem = which;
					dialog.dismiss();
					setTabView();
					if (reload) {
						startLoadDataManager();
					}
				}
			}).show();
		}
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
		imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * An empty label, which is the state before any choice is made, shows the default text for
	 * that tab.
	 */
	protected void setTabView() {
		days_tv.setText("".equals(curDaysString) ? "天数不限" : curDaysString);
		sort_tv.setText("".equals(curSortString) ? "默认排序" : curSortString);

	}

	/**
	 * Only code 1 is handled. The city "0000" means no place filter and clears curCityStr, and any
	 * other city name becomes the filter. Unlike days and sort, both branches reload even when the
	 * same place is chosen again.
	 */
	public void result(Bundle data) {
		if (data != null) {
			int code = data.getInt("code");

			if (code == 1) {
				TeamTravelCity hotelCity = (TeamTravelCity) data.getSerializable("hotel_city");
				String resultStr = "";
				if ("0000".equals(hotelCity.getCity())) {
					resultStr = "地点不限";
					
					place_tv.setText(resultStr);
					curCityStr = "";
					startLoadDataManager();
				} else {
					resultStr = hotelCity.getCity();
					
					curCityStr = resultStr;
					place_tv.setText(resultStr);
					startLoadDataManager();
				}

			}
		}
	}

	private void showToast(String s) {
		// Toast shown for 3000 ms.
		NewToast.makeToast(mContext, s, 3000).show();
	}

	// 显示等待框
	protected void showDialog(CharSequence message) {
		// Any exception is only logged, so a dialog that fails to show does not stop the load.
		try {
			if (message == null)
				message = "正在加载...";
			// ProgressDialog.show already displays the dialog, so the isShowing check below
			// normally finds it showing.
			mProgressDialog = ProgressDialog.show(mContext, null, message);
			// Cancelable, so the user can close the dialog with the back key.
			mProgressDialog.setCancelable(true);

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception ex) {
			Log.d(TAG, "progressDialog error", ex);
		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	// 关闭等待框
	protected void dismissDialog() {
		// Does nothing when no dialog was created or the dialog is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}

/*
 * A city picker shown inside a dialog, with a domestic tab and an overseas tab. Each tab reads a
 * bundled JSON file, parses it on an AsyncTask, and shows the sorted cities in a ListView with a
 * letter side bar and a search box that filters the list. Tapping a city animates a copy of its
 * label toward the search box. When the animation ends, the city goes into the box and is passed
 * back, together with the request code, through the onSetResult callback. setDialog and
 * setonSetResult must be called before the user can press back, the "不限" button or a city, because
 * those paths use the fields directly.
 */
package com.cmcc.wificity.app.tour.pagethree;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagethree.adapter.TeamTravelCityAdapter;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelCity;
import com.cmcc.wificity.plus.core.utils.JSONUtils;
import com.cmcc.wificity.plus.core.views.CitySideBar;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.DataUtils;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.TYUiHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.api.onActivityResultView;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出游吧--去哪儿--城市列表View，分境内、境外两个标签
 */
public class TeamTravelCityListView extends onActivityResultView implements CitySideBar.OnSelectionListener, TextWatcher, AdapterView.OnItemClickListener {

	private ListView mListView;
	private TextView mDialogText;
	/**
	 * True while the letter popup is visible; select sets it and removeWindow clears it.
	 */
	private boolean mShowing;
	/**
	 * Gates select: it becomes true once the popup is attached to the window (or on onResume) and
	 * false on pause or destroy.
	 */
	private boolean mReady;
	private CitySideBar mSideBar;
	private TeamTravelCityAdapter adapter;//自定义Adapter 
	private Dialog dialog;
	/**
	 * City picked by the last item click, read by setValue once the fly animation finishes.
	 */
	private TeamTravelCity hotelCity;
	private onSetResult oResult;
	private EditText mSearchEditText;// 查找EditText
	private LinearLayout jingnei_ll;
	private LinearLayout jingwai_ll;

	private ProgressDialog mProgressDialog;
	private int curItem = 0;// 当前标签：0境内，1境外

	private WindowManager mWindowManager;
	/**
	 * A single instance is kept so select can cancel a pending hide with removeCallbacks before
	 * reposting it.
	 */
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	private Context mContext;
	Handler mHandler = new Handler();
	/**
	 * Starting at MIN_VALUE makes the first letter always differ from the previous one, so the
	 * first touch shows the popup.
	 */
	private char mPrevLetter = Character.MIN_VALUE;// 设置开始Letter为最小字符

	private String appid;//appid
	/**
	 * Overlay container that holds the temporary flying label during the animation.
	 */
	private FrameLayout fly_view;
	private TextView flytext;
	private int code;// 随结果一起回传的请求码

	private final String TAG = getClass().getSimpleName();

	public TeamTravelCityListView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	public TeamTravelCityListView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		this.mContext = context;
		((Activity) mContext).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// appid must be read before inflating, because the layout path is built from it.
		if(bundle != null){
			appid = bundle.getString("appid");
			code = bundle.getInt("code");
		}
		// Inflation must come before initContentView, which finds every child by tag inside this
		// layout.
		XmlInflater.inflate(context,
				Utility.getLayoutPath(appid, "app2_teamtravel_city_list.xml"), this);

		initContentView();

		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Adding the popup is posted to run later. mReady only turns true here, so select ignores
		// side bar touches until the popup is attached. The not-focusable and not-touchable flags
		// keep the popup from taking input away from the list.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mReady = true;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						// 不获取焦点
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						|
						// 不接收触摸事件
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});

		// 初始化先显示境内
		loadJingneiCityList();

	}
	/**
	 * 初始化页面元素
	 */
	private void initContentView() {

		mSideBar = (CitySideBar) this.findViewWithTag("sider_bar");
		mListView = (ListView) this.findViewWithTag("cityList");
		mListView.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line"));
		mListView.setDividerHeight(1);
		mListView.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
	        // Inflated with no parent: this TextView goes into the WindowManager as a floating
	        // window, not into this layout.
	        mDialogText = (TextView)XmlInflater.inflate(mContext, Utility.getLayoutPath(appid, "app2_flight_list_position.xml"), null);//设定查询框
		mDialogText.setVisibility(View.INVISIBLE);

		mSearchEditText = (EditText) this.findViewWithTag("editText1");
		mSearchEditText.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("self_edit_text_bg"));
		Drawable draw_btn_left = TYDrawableHelper.getDrawable(mContext, appid, "app2_search_bar_icon_normal.png");
		// setCompoundDrawables uses the drawable's bounds as given, so they must be set first or
		// the icon would not be drawn at a size.
		draw_btn_left.setBounds(0,0, draw_btn_left.getMinimumWidth(), draw_btn_left.getMinimumHeight());
		mSearchEditText.setCompoundDrawables(draw_btn_left, null, null, null);//设置搜索框左侧图标
		// Typing drives filtering through onTextChanged.
		mSearchEditText.addTextChangedListener(this);
		//标题的设定显示
		MarqueeTitleView mMarqueeTitleView = (MarqueeTitleView) this.findViewWithTag("title");
		mMarqueeTitleView.setOnBackLisener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();            
			}
		});
				
		Button right_btn = (Button) mMarqueeTitleView.getRightBtn();
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("violate_top_ok_selector"));
		right_btn.setText("不限");
		right_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点了不限按钮，传递城市代码0000
				Bundle bundle = new Bundle();
				// The "不限" result is a city whose only set field is "0000", sent under the same
				// keys as a normal pick.
				TeamTravelCity noLimitCity = new TeamTravelCity();
				noLimitCity.setCity("0000");
				bundle.putSerializable("hotel_city", noLimitCity);
				bundle.putInt("code", code);
				oResult.result(bundle);
				
			}
		});
		
		fly_view=(FrameLayout)findViewWithTag("fly_view");
		jingnei_ll = (LinearLayout) findViewWithTag("teamtravel_citylist_jingnei");
		jingnei_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_indicator"));
		jingwai_ll = (LinearLayout) findViewWithTag("teamtravel_citylist_jingwai");

		/**
		 * 顶部境内/境外标签切换
		 */
		// 境内监听事件 
		jingnei_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jingnei_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
				jingwai_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));

				// The list reloads only when switching from the overseas tab; clicking the tab
				// already shown just repaints the backgrounds.
				if (curItem == 1) {
					loadJingneiCityList();
				}
			}
		});
		// 境外监听事件 
		jingwai_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jingwai_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
				jingnei_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));

				if (curItem == 0) {
					loadJingwaiCityList();
				}
			}
		});

		// 初始化
		jingnei_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));		
		jingwai_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
	}

	/**
	 * 加载国内城市列表
	 */
	private void loadJingneiCityList() {
		// Set before loading so the tab listeners know which list is currently shown.
		curItem = 0;// 进行标记
		showDialog();
		// 解析json
		AsyncParserTravelCity parser = new AsyncParserTravelCity();
		String path = Utility.getRawPath(appid, "app2_teamtravel_jingnei.json");
		// The file is read on the UI thread; only the parsing runs in the background. The progress
		// dialog shown above is dismissed in onPostExecute.
		String json = JSONUtils.loadRawJSONStringFromPath(mContext, path);// 这里读出的就是资源目录下json文件里内容的字符串
		parser.execute(json);
	}
	/**
	 * 加载国外城市列表
	 */
	private void loadJingwaiCityList() {
		curItem = 1;// 进行标记
		showDialog();
		// 解析json
		AsyncParserTravelCity parser = new AsyncParserTravelCity();
		String path = Utility.getRawPath(appid, "app2_teamtravel_jingwai.json");
		String json = JSONUtils.loadRawJSONStringFromPath(mContext, path);// 这里读出的就是资源目录下json文件里内容的字符串
		parser.execute(json);
	}

	/**
	 * 动画效果展示选中的城市名
	 * @param v
	 * @param startx
	 * @param endx
	 * @param starty
	 * @param endy
	 */
	private void moveView(View v, float startx, float endx, float starty, float endy) { 
		// The offsets are relative to the view's own position, so the animation runs from 0 to the
		// distance between the label and the search box.
		TranslateAnimation translateAnimation = new TranslateAnimation(startx,endx, starty,endy);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The temporary label is discarded before the result is reported.
				fly_view.removeAllViews();
				setValue();
			}
		});
		translateAnimation.setDuration(500);
		// 该方法一定要设置为true(动画执行后期保存在View的状态)，动画执行完后不会回到执行前位置
		translateAnimation.setFillAfter(true);
		v.startAnimation(translateAnimation);
	}
	private void setValue() {
		// Setting the text fires onTextChanged, which filters the list down to the chosen name.
		// The list, disabled in onItemClick, is then enabled again.
		mSearchEditText.setText(hotelCity.getCity());
		mListView.setEnabled(true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("hotel_city", hotelCity);
		bundle.putInt("code", code);
		oResult.result(bundle);
		
	}	
	/*
	 * 解析去哪儿城市列表
	 */
	private class AsyncParserTravelCity extends
	AsyncTask<String, Void, List<TeamTravelCity>> {

		/**
		 * Each load creates a new task, so cities from an earlier load never build up in this
		 * list.
		 */
		private List<TeamTravelCity> travelCities = new ArrayList<TeamTravelCity>();

		@Override
		protected List<TeamTravelCity> doInBackground(String... params) {
			try {
				String json = params[0];
				// A null return (unparseable text or no "result" array) makes onPostExecute leave
				// the current list as it is.
				JSONObject jsonObject = DataUtils.stringToJsonObject(json);
				if (jsonObject == null) {
					return null;
				}
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				if (jsonArray == null) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					TeamTravelCity travelCity = new TeamTravelCity();
					// Any exception thrown in this loop is caught below, so the cities parsed up
					// to that point are still returned.
					JSONObject jObject = jsonArray.optJSONObject(i);
					travelCity.setCity(StringUtil.optString(jObject, "CITY"));
					travelCity.setId(StringUtil.optString(jObject, "ID"));
					travelCity.setRownum(StringUtil.optString(jObject, "ROWNUM"));
					travelCities.add(travelCity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return travelCities;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<TeamTravelCity> result) {
			dismissDialog();
			// For a null or empty result the dialog is still dismissed, but the adapter and side
			// bar are left unchanged.
			if (result != null && result.size() != 0) {
				mSideBar.setVisibility(View.VISIBLE);
				setupView(result);
			}
			super.onPreExecute();
		}
	}
	/**
	 * 展示listview
	 * @param list
	 */
	protected void setupView(List<TeamTravelCity> list) {
		// The adapter gets its own copy of the parsed list.
		List<TeamTravelCity> hotelCities = new ArrayList<TeamTravelCity>();
		for (TeamTravelCity fCity : list) {
			hotelCities.add(fCity);
		}
		
		adapter = new TeamTravelCityAdapter(mContext, hotelCities,appid);//自定义Adapter  
	         // 根据ListView对应条目的字符的字面顺序进行排序
		adapter.setReCall(false);
		adapter.sortByCharater();
		
		// The side bar needs the list in order to scroll it to the section for a touched letter.
		mSideBar.setListView(mListView);
		mListView.setAdapter(adapter); //ListView与Adapter关联  
		mListView.setTextFilterEnabled(true);
		
		mSideBar.setSelection(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Only hides the popup; it stays attached to the window until onDestroy removes it.
	 */
	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 页面关闭时调用方法
	 */
	@Override
	protected void onPause() {
		removeWindow();
		mReady = false;
	}

	/**
	 * 删除定义好的View
	 */
	@Override
	protected void onDestroy() {
		// Detaches the popup added in the constructor's posted runnable.
		mWindowManager.removeView(mDialogText);
		mReady = false;
	}
	/**
	 * 页面恢复时调用方法
	 */
	@Override
	protected void onResume() {
		mReady = true;
	}

	/**
	 * 动态显示选中的值
	 */
	@Override
	public void select(char c) {
		if (mReady) {
			// For example, select('A') shows the popup and it hides a second later. Touching 'A'
			// again does not show it, because the letter equals mPrevLetter, but the text and the
			// timer are still updated.
			if (!mShowing && c != mPrevLetter) {
				mShowing = true;
				mDialogText.setVisibility(View.VISIBLE);
			}
			// '@' is shown as the word 搜索 instead of a letter.
			if ('@' == c) {
				mDialogText.setText("搜索");
			} else {
				mDialogText.setText(Character.valueOf(c).toString());
			}
			// Each call restarts the timer, so the popup hides 1000 ms after the last letter
			// touched.
			mHandler.removeCallbacks(mRemoveWindow);
			mHandler.postDelayed(mRemoveWindow, 1000);
			mPrevLetter = c;
		}
	}

	private final class RemoveWindow implements Runnable {
		@Override
		public void run() {
			removeWindow();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Ignored until the first list has loaded and created the adapter.
		if (adapter != null) {
			if (charSequence == null || charSequence.length() == 0) {
				adapter.setReCall(false);
			} else {
				adapter.setReCall(true);
			}
			// Filter.filter runs asynchronously, so the list is updated when filtering completes,
			// after notifyDataSetChanged has already been called.
			adapter.getFilter().filter(charSequence); 
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id)  {
		// Blocks further taps until setValue re-enables the list after the animation.
		mListView.setEnabled(false);

		// The row's tag is expected to be the TextView that shows the city name.
		TextView tv = (TextView) view.getTag();
		// Taken from the adapter the list is bound to, so the position refers to the rows
		// currently shown.
		hotelCity = (TeamTravelCity) adapterView.getAdapter().getItem(position);
		flyView(tv);
	}
	/**
	 * 设置所在的Dialog，返回键时关闭
	 * @param dialog
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setonSetResult(onSetResult oResult) {
		this.oResult = oResult;
	}

	/**
	 * 展示Toast数据数据
	 * @param messager
	 */
	private void showToast(String messager) {
		NewToast.makeToast(mContext, messager, 3000)
		.show();
	}
	/**
	 * 显示进程框
	 */
	protected void showDialog(CharSequence message) {
		// A null message falls back to the default loading text.
		if (message == null) {
			message = "正在加载...";// 提示信息
		}
		try {
			mProgressDialog = ProgressDialog.show(mContext, null, message);
			// Cancelable lets back close the dialog; the parse keeps running and onPostExecute
			// still fills the list.
			mProgressDialog.setCancelable(true);

			// ProgressDialog.show has already displayed it, so this only acts if it is not
			// showing.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);

		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	protected void dismissDialog() {
		// Does nothing if no dialog was created or it is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private int computerHeight() {
		Rect frame = new Rect();
		((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height, for example 72 px on a screen
		// whose status bar is 72 px tall.
		int statusBarHeight = frame.top;
		((Activity) mContext).getWindow().findViewById(android.R.id.content).getTop();

		return statusBarHeight;
	}
	/**
	 * 选中项飞到搜索框
	 * @param tv
	 */
	private void flyView(TextView tv) {
		int[] location = new int[2];
		tv.getLocationOnScreen(location);
		int fromX = location[0];
		int fromY = location[1];
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP|Gravity.LEFT;
		lp.leftMargin= fromX;
		// Screen coordinates include the status bar, so its height is subtracted to get the top
		// margin inside fly_view.
		lp.topMargin = fromY - computerHeight();
		flytext = new TextView(mContext);
		flytext.setText(tv.getText().toString());
		flytext.setTextColor(tv.getTextColors());
		TYUiHelper.styleText(flytext, "16sp");
		fly_view.addView(flytext, lp);
		
		mSearchEditText.getLocationOnScreen(location);
		int toX = location[0];
		int toY = location[1];

		// Example: a label at (40, 600) and a search box at (20, 150) give an x delta of 20 − 40 +
		// 45 = 25 and a y delta of 150 − 600 + 8 = −442.
		moveView(flytext, 0, toX - fromX+45, 0, toY - fromY + 8);
	}
}

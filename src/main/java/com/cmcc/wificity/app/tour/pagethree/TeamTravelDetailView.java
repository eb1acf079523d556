/*
 * Shows the detail page for one group-tour line. The constructor reads appid and lineId from the
 * supplied Bundle and inflates a layout whose path depends on appid. If lineId is blank it
 * finishes the hosting Activity; otherwise it looks up the tagged child views and starts a web
 * load for that line. The load listener shows a progress dialog while fetching, then either fills
 * the views from the parsed TeamTravelItem or shows a toast. One onClick, keyed by view tag,
 * switches between three HTML text tabs and opens a price-note dialog, a call dialog or a picture
 * grid, reading the phone number and price note that setupView stored in fields.
 */
package com.cmcc.wificity.app.tour.pagethree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.app.tour.pagethree.manager.TeamTravelDetailManager;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.AppIdUtils;
import com.cmcc.wificity.plus.core.utils.LocalPageCountUtil;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

public class TeamTravelDetailView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * One-slot item list for the call dialog; gotoCall overwrites slot 0 with bookphone each time
	 * the dialog is built.
	 */
	private String[] phoneArr=new String[]{""};
	
	private ImageView icon_wiv;
	private TextView gallery_tv;
	private TextView linename_tv,setoffdays_tv,days_tv,source_tv,price_tv,priceins_tv;
	private LinearLayout phone_ll,book_ll;
	private LinearLayout  introduce_ll,cost_ll,bookinfo_ll;
	private TextView introduce_tv,cost_tv,bookinfo_tv;
	private ImageView imageview1,imageview2,imageview3;
	
	private String appid;	
	private String lineId;
	/**
	 * Both start empty, so the click handlers see an empty value until setupView stores the loaded
	 * ones.
	 */
	private String priceins_str="";
	private String bookphone="";
	/**
	 * Format template whose %s is replaced by lineId in startLoadNewsManager; the field is
	 * overwritten with the finished URL.
	 */
	private String baseUrl ="http://203.0.113.10:9400/cqtravelinterface/task/groupTravel!getGroupTravelDetail.action?id=%s";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built only when lineId is present; setupView uses it to load the line icon.
	 */
	private DisplayImageOptions options;
	private final String TAG=getClass().getSimpleName();
	
	
	/**
	 * appid must be read before inflating, because the layout path is resolved through it; with a
	 * null Bundle both appid and lineId stay null.
	 */
	public TeamTravelDetailView(Context context, AttributeSet attrs, Bundle data) {
		super(context, attrs);
		mContext = context;
		if(data!=null){
			appid=data.getString("appid");
			lineId=data.getString("lineId");
		}
		// Inflation must come before initView, since every child view is then found by its tag
		// inside this layout.
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_teamtravel_line_detail.xml"), this);
		LocalPageCountUtil.sendLocalPage(context, AppIdUtils.tourAppId, LocalPageCountUtil.getUrlData(this.getClass().getName(), "", "团队游详情"));
		
		// With no line id, the context is cast to Activity and finished, and initView and the load
		// are skipped, so the view fields stay null.
		if(StringUtil.isNullOrWhitespaces(lineId)){
			showToast("暂无数据");
			((Activity)mContext).finish();
		}else{
			// The same themed placeholder covers an empty URI, a failed load and the stub shown
			// while loading; RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
			options= new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
			.showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showStubImage(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
			.build();
			// Views are looked up before the load starts, because the listener's completion
			// callback writes into them through setupView.
			initView();
			startLoadNewsManager();
		}
	}
	
	public TeamTravelDetailView(Context context, Bundle bundle) {
		this(context, null, bundle);
	}

	/**
	 * Each lookup depends on the layout declaring that exact tag; a missing tag yields null and
	 * the next setter call throws.
	 */
	private void initView(){
		icon_wiv=(ImageView) findViewWithTag("teamtravel_detail_icon");
		gallery_tv=(TextView) findViewWithTag("teamtravel_detail_gallery");
		gallery_tv.setBackgroundDrawable(TYDrawableHelper.buildBackgroundDrawable(mContext,appid,"app2_teamtravel_gallery_btn.9.png",
				"app2_teamtravel_gallery_btn_selected.9.png"));
		gallery_tv.setOnClickListener(this);
		
		linename_tv=(TextView) findViewWithTag("teamtravel_detail_name");
		setoffdays_tv=(TextView) findViewWithTag("teamtravel_detail_setoffdays");
		days_tv=(TextView) findViewWithTag("teamtravel_detail_days");
		
		source_tv=(TextView) findViewWithTag("teamtravel_detail_source");
		price_tv=(TextView) findViewWithTag("teamtravel_detail_price");
		priceins_tv=(TextView) findViewWithTag("teamtravel_detail_price_ins");
		priceins_tv.setOnClickListener(this);
		
		phone_ll=(LinearLayout) findViewWithTag("teamtravel_detail_phone_ll");
		phone_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
		phone_ll.setOnClickListener(this);
		book_ll=(LinearLayout) findViewWithTag("teamtravel_detail_book_ll");
		book_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("btn_blue_selector"));
		book_ll.setOnClickListener(this);
		// The booking button starts disabled; setupView disables it again when the loaded line has
		// no phone number.
		book_ll.setEnabled(false);
		
		introduce_ll=(LinearLayout) findViewWithTag("teamtravel_introduce_ll");
		// Before data arrives, the introduce tab gets the indicator drawable; setupView later
		// gives it the selected style.
		introduce_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_indicator"));
		cost_ll=(LinearLayout) findViewWithTag("teamtravel_cost_ll");
		bookinfo_ll=(LinearLayout) findViewWithTag("teamtravel_bookinfo_ll");
		introduce_ll.setOnClickListener(this);
		cost_ll.setOnClickListener(this);
		bookinfo_ll.setOnClickListener(this);
		
		introduce_tv=(TextView) findViewWithTag("teamtravel_introduce_tv");
		cost_tv=(TextView) findViewWithTag("teamtravel_cost_tv");
		bookinfo_tv=(TextView) findViewWithTag("teamtravel_bookinfo_tv");
		
		imageview1=(ImageView) findViewWithTag("imageview1");
		imageview2=(ImageView) findViewWithTag("imageview2");
		imageview3=(ImageView) findViewWithTag("imageview3");
		imageview1.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_xiecheng_logo.png"));
		imageview2.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_teamtravel_ico_phone.png"));
		imageview3.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_teamtravel_ico_buy.png"));
	}
	
	/**
	 * For example, lineId "42" replaces %s to give a URL ending in id=42; the listener is attached
	 * before startManager so that OnStart reaches it.
	 */
	private void startLoadNewsManager(){
		baseUrl=String.format(baseUrl, lineId);
		TeamTravelDetailManager managerNew = new TeamTravelDetailManager(mContext,baseUrl);
		managerNew.setManagerListener(mListener);
		managerNew.startManager();
	}
	
	/**
	 * Called only from OnPaserComplete with a non-null item; it also stores the price note and
	 * phone number that later clicks read.
	 */
	private void setupView(final TeamTravelItem t){
		linename_tv.setText(t.getName());
		imageLoader.displayImage(t.getIcon(), icon_wiv, options);
		setoffdays_tv.setText(t.getSetOffDays());
		// Tapping the set-off days repeats the full text as a toast; the + "" turns a null value
		// into the text "null".
		setoffdays_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast(t.getSetOffDays()+"");
				
			}
		});
		// The days label is hidden when the value is blank or the literal text "null"; otherwise,
		// for example, "5" is shown followed by the day character.
		if(StringUtil.isNullOrWhitespaces(t.getDays()) || t.getDays().equalsIgnoreCase("null")){
			days_tv.setVisibility(View.GONE);
		}else{
			days_tv.setVisibility(View.VISIBLE);
			days_tv.setText(t.getDays()+"天");
		}
		source_tv.setText(t.getProvider());
		// An empty, "-1" or "0" price shows the real-time pricing label; otherwise, for example,
		// "1999" is shown between the quote prefix and the "from" suffix.
		if(StringUtil.isEmpty(t.getVipprice()) || "-1".equals(t.getVipprice()) || "0".equals(t.getVipprice())){
			price_tv.setText("实时计价");
		}else{
			price_tv.setText("报价￥"+t.getVipprice() +"起");
		}
		priceins_str=t.getPriceAbout();
		bookphone=t.getPhone();
		if(StringUtil.isEmpty(bookphone)){
			book_ll.setEnabled(false);
		}
		// All three sections are rendered from HTML with Html.fromHtml, so tags in the server text
		// become styled spans.
		introduce_tv.setText(Html.fromHtml(t.getIntroduce()));
		cost_tv.setText(Html.fromHtml(t.getPriceInfo()));
		bookinfo_tv.setText(Html.fromHtml(t.getBookInfo()));
		// The tab headers are reset to show introduce as selected, but only introduce_tv is made
		// visible here; the other two bodies keep their current visibility.
		introduce_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
		cost_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
		bookinfo_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
		introduce_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatch compares the clicked view's tag with the tag strings used in initView; a view whose
	 * tag matches none of them is ignored.
	 */
	@Override
	public void onClick(View v) {
		if("teamtravel_detail_gallery".equals(v.getTag())){
			gotoGalleryGrid();
		}else if("teamtravel_detail_phone_ll".equals(v.getTag())){
			// With no stored number, tapping the phone area does nothing.
			if(!StringUtil.isEmpty(bookphone)){
				gotoCall();
			}
		}else if("teamtravel_detail_price_ins".equals(v.getTag())){
			// The price note is shown as HTML in a dialog whose only button dismisses it; an empty
			// note gives a toast instead.
			if(StringUtil.isEmpty(priceins_str)){
				showToast("此线路没有起价说明");
			}else{
				new AlertDialog.Builder(mContext)
				.setTitle("起价说明")
				.setMessage(Html.fromHtml(priceins_str))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		}else if("teamtravel_introduce_ll".equals(v.getTag())){
			// Each tab branch gives its own header the selected style and the other two the
			// unselected style, and shows only its own text view.
			introduce_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
			cost_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			bookinfo_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			introduce_tv.setVisibility(View.VISIBLE);
			cost_tv.setVisibility(View.GONE);
			bookinfo_tv.setVisibility(View.GONE);
		}else if("teamtravel_cost_ll".equals(v.getTag())){
			introduce_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			cost_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
			bookinfo_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			introduce_tv.setVisibility(View.GONE);
			cost_tv.setVisibility(View.VISIBLE);
			bookinfo_tv.setVisibility(View.GONE);
		}else if("teamtravel_bookinfo_ll".equals(v.getTag())){
			introduce_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			cost_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_unselected_holo"));
			bookinfo_ll.setBackgroundDrawable(ThemeManager.getInstance().getDrawable("vpi__tab_selected_holo"));
			introduce_tv.setVisibility(View.GONE);
			cost_tv.setVisibility(View.GONE);
			bookinfo_tv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens the picture grid launcher, loaded through appid, passing lineId as "ID" and type "1";
	 * nothing happens when lineId is blank.
	 */
	private void gotoGalleryGrid(){
		if (!StringUtil.isNullOrWhitespaces(lineId)) {
			Bundle bundle = new Bundle();
			bundle.putString("ID",lineId);
			bundle.putString("type", "1");
			LauncherLoader.startLauncherActivity(mContext, appid, "com.cmcc.wificity.app.tour.pagetwo.PictureGridLauncher", bundle);
		}
	}
	
	/**
	 * Builds a confirm dialog; Call fires ACTION_CALL, which on Android places the call directly
	 * and needs the CALL_PHONE permission, while Cancel only dismisses.
	 */
	private void gotoCall(){
		AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		builder.setIcon(TYDrawableHelper.getDrawable(mContext, appid, "app2_teamtravel_ico_phone.png"))
		.setTitle("电话咨询")
		.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + bookphone));
				mContext.startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With one number, the list has one entry preselected at index 0, so choosing it writes
		// the same number back into bookphone.
		if(!StringUtil.isEmpty(bookphone)){
			phoneArr[0]=bookphone;
			builder.setSingleChoiceItems(phoneArr, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					bookphone=phoneArr[which];
				}
			});
		}
		builder.show();
	}
	
	private void showToast(String messager) {
        NewToast.makeToast(mContext, messager, 3000).show();
	}
	
	/**
	 * A null message is replaced with the default loading text; the dialog is cancelable, and any
	 * exception from showing it is logged, not thrown.
	 */
	protected void showDialog(CharSequence msg) {
		try {
			if (msg == null) {
				msg = "正在加载...";
			}
			mProgressDialog = ProgressDialog.show(mContext, null, msg);
        	mProgressDialog.setCancelable(true);
			if ((mProgressDialog != null) && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
		    	Log.d(TAG, "progressDialog error", e);
		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	/**
	 * Dismisses only a dialog that is showing, so calling it when none was shown, or when showing
	 * failed, does nothing.
	 */
	protected void dismissDialog() {
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Every end callback (cancel, error, complete) dismisses the progress dialog first; a null
	 * parse result shows the no-data toast and leaves the views as they were.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<TeamTravelItem> mListener = new AbstractWebLoadManager.OnWebLoadListener<TeamTravelItem>() {
		@Override
		public void OnStart() {
			showDialog();
		}
		
		@Override
		public void OnCancel() {
			dismissDialog();
		}
		
		@Override
		public void OnError(String errorMessage) {
			dismissDialog();
			showToast("网络异常");
		}

		@Override
		public void OnPaserComplete(TeamTravelItem t) {
			dismissDialog();
			if(t!=null){
				setupView(t);
			}else{
				showToast("暂无数据");
			}
		}
	};
}

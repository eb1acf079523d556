/*
 * A scenic-spot detail screen built as a LinearLayout: the constructor inflates a themed XML
 * layout, binds child views by tag, and, when the bundle carries an "ID", starts a web load for
 * that spot. A progress dialog covers the load, and only a parsed bean whose result code is "000"
 * reaches setupView. setupView fills the text sections, the cover image, the call and booking
 * buttons and the price labels. It also stores the bean, phone list and phone count in fields.
 * Later clicks read those fields to open the gallery, map, booking or dialer screens, so they
 * depend on a successful load.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagetwo.bean.ScenicSpotsDetailBean;
import com.cmcc.wificity.app.tour.pagetwo.manager.ScenicSpotsDetailManager;
import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.plus.core.cms.customcms.bean.CustomCMSItemBean;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.AppIdUtils;
import com.cmcc.wificity.plus.core.utils.LocalPageCountUtil;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.WicityUtils;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

/**
 * Registers itself as both click and touch listener on the same image views. onClick picks the
 * action by comparing the clicked view's tag string. onTouch only changes brightness, so the
 * layout tags must match the strings tested in onClick.
 */
public class ScenicSpotsDetailView extends LinearLayout implements View.OnClickListener, View.OnTouchListener{
	private ImageView detail_image;
	private LinearLayout detail_layout;
	private ImageView detail_tuku;				//导览图下的图库图
	private ImageView detail_daolantu;			//导览图下的导览图图
	private ImageView detail_map;				//导览图下的地图图
	private ImageButton detail_btn_call_order;	//预约通道的“咨询拨打”按钮
	private ImageButton detail_btn_call_buy;	//购票通道的“咨询拨打”按钮
	private ImageButton detail_btn_order;		//预约通道的“立即预约”按钮
	private ImageButton detail_btn_buy;			//购票通道的“立即购票”按钮
	private LinearLayout detail_show_total;		//点击展开按钮
	private TextView detail_introduce;			//景点介绍
	private TextView detail_ticketNotice;		//购票须知
	private TextView detail_luxian;				//交通路线
	private TextView detail_order_vipprice;		//预约门票的会员价
	private TextView detail_order_oldprice;		//预约门票的原价
	private TextView detail_buy_vipprice;		//购票门票的会员价
	private TextView detail_buy_oldprice;		//购票门票的原价
	private LinearLayout detail_layout_introduce;		//景点介绍区域的“layout”部分
	private LinearLayout detail_layout_ticketNotice;	//门票须知区域的“layout”部分
	private LinearLayout detail_layout_luxian;			//交通指南区域的“layout”部分
	private LinearLayout detail_layout_btn_order;		//预约按钮区域的“layout”部分
	private LinearLayout detail_layout_btn_buy;			//购票按钮区域的“layout”部分
	/**
	 * Flipped on each click of detail_show_total; true means the introduction is expanded to 100
	 * lines, false collapses it to 3.
	 */
	private boolean isShowTotal = false;
	private ImageView show_pin;//向下展开箭头图标
	private String id;
	/**
	 * Base of the detail request; startLoad appends the spot id taken from the bundle.
	 */
	private String url = "http://203.0.113.10:9400/cqtravelinterface/task/scenicZoneInterface!getScenicZoneDetail.action?id=";
	private ProgressDialog mProgressDialog;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private String appid;
	private String szoneNavigation = "";//导览图的网页地址
	private String lngLat = "";			//景点经纬度的字符串
	private int total_tel = 0;			//景点电话的数目（0,没有电话  1,一个电话  2,两个电话）
	/**
	 * Holds the single number shown when total_tel is 1. setupView overwrites slot 0 and gotoCall
	 * offers it as the only choice.
	 */
	private String[] arrayTelOne = {""};//景点电话数组形式
	/**
	 * Holds both numbers when total_tel is 2, landline first and mobile second, matching the
	 * default selection index 0 in gotoCall.
	 */
	private String[] arrayTelTwo = {"",""};//景点电话数组形式
	private String tel_call;			//拨打的景点电话
	/**
	 * Starts as a new bean and is replaced by the loaded one in setupView; gotoMap and gotoOrder
	 * read it.
	 */
	private ScenicSpotsDetailBean mBean = new ScenicSpotsDetailBean();
	private final String TAG = this.getClass().getSimpleName();
	
	public ScenicSpotsDetailView(Context context, Bundle bundle){
		this(context,null,bundle);
	}
	
	public ScenicSpotsDetailView(Context context, AttributeSet attrs, Bundle bundle) {
		super(context, attrs);
		mContext = context;
		if(bundle != null){
			appid = bundle.getString("appid");
			id = bundle.getString("ID");
		}
		// The layout must be inflated into this view before initView, because every
		// findViewWithTag lookup searches the inflated children.
		XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_scenicspots_detail.xml"), this);
		//本地化统计（景点门票详情页面）
		LocalPageCountUtil.sendLocalPage(mContext, AppIdUtils.tourAppId,
				LocalPageCountUtil.getUrlData(getClass().getName(), "", "景点门票详情"));
		
		// The same themed placeholder drawable is used for an empty URI, for a failed load and as
		// the stub while the cover image downloads. RGB_565 halves memory per pixel compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
				.showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showStubImage(ThemeManager.getInstance().getDrawableIdByName("predetermine_image_default_454_225"))
				.build();
       
		initView();
		// Without an "ID" in the bundle no request is made and the user sees a "data error" toast;
		// the views stay bound but unfilled.
		if(id!=null){
			initView();
			startLoad();
		}else{
			showToast("数据出错");
		}
	}
	
	
	/**
	 * 初始化UI
	 */
	private void initView(){
		detail_layout = (LinearLayout)findViewWithTag("detail_layout");
		detail_image = (ImageView)findViewWithTag("detail_image");
		detail_tuku = (ImageView)findViewWithTag("detail_tuku");
		detail_daolantu = (ImageView)findViewWithTag("detail_daolantu");
		detail_map = (ImageView)findViewWithTag("detail_map");
		// Touch listeners give the three image buttons a pressed darkening effect; the click
		// listeners set below perform the actions.
		detail_tuku.setOnTouchListener(this);
		detail_daolantu.setOnTouchListener(this);
		detail_map.setOnTouchListener(this);
		detail_tuku.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_scenic_btn_tuku.png"));
		detail_daolantu.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_scenic_btn_daolantu.png"));
		detail_map.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_scenic_btn_map.png"));
		
		detail_btn_call_order = (ImageButton)findViewWithTag("detail_btn_call_order");
		detail_btn_call_buy = (ImageButton)findViewWithTag("detail_btn_call_buy");
		detail_btn_call_order.setBackgroundDrawable(TYDrawableHelper.buildBackgroundDrawable(mContext, 
				Utility.getImagePath(appid, "app2_btn_scenic_call_normal.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_call_selected.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_call_disable.png"), null, 
				Utility.getImagePath(appid, "app2_btn_scenic_call_selected.png"),null));	
		detail_btn_call_buy.setBackgroundDrawable(TYDrawableHelper.buildBackgroundDrawable(mContext, 
				Utility.getImagePath(appid, "app2_btn_scenic_call_normal.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_call_selected.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_call_disable.png"), null, 
				Utility.getImagePath(appid, "app2_btn_scenic_call_selected.png"),null));	
		
		detail_btn_order = (ImageButton)findViewWithTag("detail_btn_order");
		detail_btn_buy = (ImageButton)findViewWithTag("detail_btn_buy");
		detail_btn_order.setBackgroundDrawable(TYDrawableHelper.buildBackgroundDrawable(mContext, 
				Utility.getImagePath(appid, "app2_btn_scenic_order_normal.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_order_selected.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_order_disable.png"), null, 
				Utility.getImagePath(appid, "app2_btn_scenic_order_selected.png"),null));	
		detail_btn_buy.setBackgroundDrawable(TYDrawableHelper.buildBackgroundDrawable(mContext, 
				Utility.getImagePath(appid, "app2_btn_scenic_buy_normal.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_buy_selected.png"), null,
				Utility.getImagePath(appid, "app2_btn_scenic_buy_disable.png"), null, 
				Utility.getImagePath(appid, "app2_btn_scenic_buy_selected.png"),null));	
		
		detail_show_total = (LinearLayout)findViewWithTag("detail_show_total");
		show_pin = (ImageView)findViewWithTag("show_pin");
		show_pin.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn.png"));
		detail_introduce = (TextView)findViewWithTag("detail_introduce");
		detail_ticketNotice = (TextView)findViewWithTag("detail_ticketNotice");
		detail_luxian = (TextView)findViewWithTag("detail_luxian");
		detail_order_vipprice = (TextView)findViewWithTag("detail_order_vipprice");
		detail_order_oldprice = (TextView)findViewWithTag("detail_order_oldprice");
		detail_buy_vipprice = (TextView)findViewWithTag("detail_buy_vipprice");
		detail_buy_oldprice = (TextView)findViewWithTag("detail_buy_oldprice");
		detail_layout_introduce = (LinearLayout)findViewWithTag("detail_layout_introduce");
		detail_layout_ticketNotice = (LinearLayout)findViewWithTag("detail_layout_ticketNotice");
		detail_layout_luxian = (LinearLayout)findViewWithTag("detail_layout_luxian");
		detail_layout_btn_order = (LinearLayout)findViewWithTag("detail_layout_btn_order");
		detail_layout_btn_buy = (LinearLayout)findViewWithTag("detail_layout_btn_buy");
		
		detail_tuku.setOnClickListener(this);
		detail_daolantu.setOnClickListener(this);
		detail_map.setOnClickListener(this);
		detail_btn_call_order.setOnClickListener(this);
		detail_btn_call_buy.setOnClickListener(this);
		detail_btn_order.setOnClickListener(this);
		detail_btn_buy.setOnClickListener(this);
		detail_show_total.setOnClickListener(this);
		//“购票”通道不可用，隐藏购票按钮区域
		detail_btn_buy.setEnabled(false);
		detail_layout_btn_buy.setVisibility(View.GONE);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Darkens the view on press and restores it on release or cancel; CANCEL matters so the
		// image does not stay dark when the finger slides away.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			changeLight(-50,v);
			break;
		case MotionEvent.ACTION_UP:
			changeLight(0, v);
			break;
		case MotionEvent.ACTION_CANCEL:
			changeLight(0, v);
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires after
		// ACTION_UP.
		return false;
	}
	
	/**
	 * 改变图片的亮度
	 * @param pi 亮度
	 * @param v  View
	 */
	private void changeLight(int pi, View v){	
		// Adds pi to each of the red, green and blue channels and leaves alpha unchanged. For
		// example pi = -50 maps a pixel of 200 to 150, while pi = 0 is the identity matrix. The
		// cast to ImageView means v must be an ImageView.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, pi, 
								  0, 1, 0, 0, pi,
								  0, 0, 1, 0, pi, 
								  0, 0, 0, 1, 0 }); 
		((ImageView)v).setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}
	
	
	/**
	 * 开始线程，初始化数据内容
	 */
	private void startLoad(){
		// The manager calls back through the listener below. The view is filled only inside
		// OnPaserComplete, so every field that setupView sets is unset until then.
		ScenicSpotsDetailManager mLoadManager = new ScenicSpotsDetailManager(mContext, url+id);
		mLoadManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<ScenicSpotsDetailBean>() {

			@Override
			public void OnStart() {
				showDialog();
				// Content stays hidden while loading; on error, cancel or a non-"000" result it is
				// never shown again.
				detail_layout.setVisibility(View.GONE);
			}

			@Override
			public void OnCancel() {
				dismissDialog();
			}

			@Override
			public void OnError(String errMsg) {
				dismissDialog();
				showToast("网络异常");
			}

			@Override
			public void OnPaserComplete(ScenicSpotsDetailBean t) {
				dismissDialog();
				// A null bean or any result code other than "000" is ignored silently apart from
				// closing the dialog.
				if(t!=null&&"000".equals(t.getResult_code())){
					setupView(t);
				}
			}
		});
		mLoadManager.startManager();
	}
	
	/**
	 * 填充UI数据
	 * @param t 填充数据的数据资源
	 */
	protected void setupView(ScenicSpotsDetailBean t) {
		// Reveals the content that OnStart hid, then caches the bean and the navigation and
		// coordinate strings for later clicks.
		detail_layout.setVisibility(View.VISIBLE);
		mBean = t;
		szoneNavigation = t.getSzoneNavigation();
		lngLat = t.getLngLat();
		// The title view is looked up here rather than in initView.
		MarqueeTitleView title = (MarqueeTitleView)findViewWithTag("title");
		title.setTilte(t.getName());
		imageLoader.displayImage(t.getIcon(), detail_image, options);
		// Each text section is parsed as HTML. A section whose text is null or only whitespace is
		// hidden entirely, so no empty header is left behind.
		if(!StringUtil.isNullOrWhitespaces(t.getIntroduce())){
			detail_introduce.setText(Html.fromHtml(t.getIntroduce()));
			detail_layout_introduce.setVisibility(View.VISIBLE);
		}else{
			detail_layout_introduce.setVisibility(View.GONE);
		}
		if(!StringUtil.isNullOrWhitespaces(t.getTicketNotice())){
			detail_ticketNotice.setText(Html.fromHtml(t.getTicketNotice()));
			detail_layout_ticketNotice.setVisibility(View.VISIBLE);
		}else{
			detail_layout_ticketNotice.setVisibility(View.GONE);
		}
		if(!StringUtil.isNullOrWhitespaces(t.getTrafficRoute())){
			detail_luxian.setText(Html.fromHtml(t.getTrafficRoute()));
			detail_layout_luxian.setVisibility(View.VISIBLE);
		}else{
			detail_layout_luxian.setVisibility(View.GONE);
		}
        //根据预订类型设置“立即预约”按钮是否可用
		if(2==t.getBookType()||4==t.getBookType()){
			detail_btn_order.setEnabled(true);
		}else{
			detail_btn_order.setEnabled(false);
		}
		//设置电话拨打按钮
		if(StringUtil.isNullOrWhitespaces(t.getMobilephone())&&StringUtil.isNullOrWhitespaces(t.getPhone())){
			detail_btn_call_order.setEnabled(false);
			total_tel = 0;
		}else if(StringUtil.isNullOrWhitespaces(t.getMobilephone())&&!StringUtil.isNullOrWhitespaces(t.getPhone())){
			total_tel = 1;
			tel_call = t.getPhone();
			arrayTelOne[0] = t.getPhone();
			detail_btn_call_order.setEnabled(true);
		}else if(!StringUtil.isNullOrWhitespaces(t.getMobilephone())&&StringUtil.isNullOrWhitespaces(t.getPhone())){
			total_tel = 1;
			tel_call = t.getMobilephone();
			arrayTelOne[0] = t.getMobilephone();
			detail_btn_call_order.setEnabled(true);
		}else {
			// Both numbers present: the landline is preset as tel_call because it sits at index 0,
			// the default choice in the dialog.
			total_tel = 2;
			tel_call = t.getPhone();
			arrayTelTwo[0] = t.getPhone();
			arrayTelTwo[1] = t.getMobilephone();
			detail_btn_call_order.setEnabled(true);
		}
		//门票的会员价格和原价显示设置（预约通道）
		int ticketPrice = (int)mBean.getTicketprice();
		int vipPrice = (int)mBean.getVipprice();
		if((vipPrice>=0&&ticketPrice<0) || (vipPrice>=0&&ticketPrice==vipPrice)){
			detail_order_vipprice.setText("￥"+vipPrice);
			detail_order_oldprice.setText("");
		}else if(ticketPrice>=0&&vipPrice<0){
			detail_order_vipprice.setText("￥"+ticketPrice);
			detail_order_oldprice.setText("");
		}else if(vipPrice>=0&&ticketPrice>=0){
			if(ticketPrice!=vipPrice){
				detail_order_vipprice.setText("￥"+vipPrice);
				detail_order_oldprice.setText("省￥"+(ticketPrice-vipPrice));
			}else{
				detail_order_vipprice.setText("");
				detail_order_oldprice.setText("");
			}	
		}else{
			detail_order_vipprice.setText("");
			detail_order_oldprice.setText("");
		}
		//门票的会员价格和原价显示设置（购票通道）
		ticketPrice = (int)mBean.getTicketprice();
		vipPrice = (int)mBean.getVipprice();
		if((vipPrice>=0&&ticketPrice<0) || (vipPrice>=0&&ticketPrice==vipPrice)){
			detail_buy_vipprice.setText("￥"+vipPrice);
			detail_buy_oldprice.setText("");
		}else if(ticketPrice>=0&&vipPrice<0){
			detail_buy_vipprice.setText("￥"+ticketPrice);
			detail_buy_oldprice.setText("");
		}else if(vipPrice>=0&&ticketPrice>=0){
			if(ticketPrice!=vipPrice){
				detail_buy_vipprice.setText("￥"+vipPrice);
				detail_buy_oldprice.setText("省￥"+(ticketPrice-vipPrice));
			}else{
				detail_buy_vipprice.setText("");
				detail_buy_oldprice.setText("");
			}	
		}else{
			detail_buy_vipprice.setText("");
			detail_buy_oldprice.setText("");
		}	
	}

	@Override
	public void onClick(View v) {
		// Dispatch relies on tag strings, so renaming a tag in the layout silently disables its
		// action here.
		if("detail_tuku".equals(v.getTag())){	
			gotoTuKu();
		}else if("detail_daolantu".equals(v.getTag())){
			gotoDaoLanTu();
		}else if("detail_map".equals(v.getTag())){
			gotoMap();
		}else if("detail_btn_call_order".equals(v.getTag())||"detail_btn_call_buy".equals(v.getTag())){
			// Both call buttons open the same dialog, and only when at least one number was
			// loaded.
			if(total_tel>0){
				gotoCall();
			}
		}else if("detail_btn_order".equals(v.getTag())){
			gotoOrder();
		}else if("detail_btn_buy".equals(v.getTag())){
			
		}else if("detail_show_total".equals(v.getTag())){
			// Toggles between a 100-line expanded and a 3-line collapsed introduction and swaps
			// the arrow icon to match.
			isShowTotal =! isShowTotal;
			if(isShowTotal){
				detail_introduce.setMaxLines(100);
				show_pin.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn_180.png"));
			}else{
				detail_introduce.setMaxLines(3);
				show_pin.setImageDrawable(TYDrawableHelper.getDrawable(mContext, appid, "app2_check_btn.png"));
			}
		}
	}
	
	/**
	 * 进入景点地图界面
	 */
	private void gotoMap(){
		// Nothing happens until a loaded bean has a name. The coordinate string is split on the
		// comma, and the first part is passed as latitude and the second as longitude.
		if(!StringUtil.isNullOrWhitespaces(mBean.getName())){
			String[] p = {"", ""};
			// The split is attempted only for strings longer than three characters that contain a
			// comma; otherwise both coordinates stay empty strings.
			if(!StringUtil.isNullOrWhitespaces(mBean.getLngLat())&&mBean.getLngLat().length()>3&&mBean.getLngLat().indexOf(",")!=-1){
				p = mBean.getLngLat().split(",");
			}
			CustomCMSItemBean bean = new CustomCMSItemBean();
			bean.setName(mBean.getName());
			bean.setLatitude(p[0]);
			bean.setLongitude(p[1]);
			bean.setAddress(mBean.getAddress());
			Intent intent = new Intent();
			intent.setClassName(mContext, "com.cmcc.wificity.cms.customcms.CustomCMSMapDatailActivity");
			intent.putExtra("bean", bean);
			intent.putExtra("zoomlevel", 15);
			// Checks that some activity resolves the explicit class name before starting it, and
			// shows a "page not found" toast otherwise.
			if (WicityUtils.isIntentAvailable(mContext, intent)) {
				mContext.startActivity(intent);
			}else{
				showToast("未找到相关页面!");
			}
		}
	}
	
	/**
	 * 进入景点导览图界面
	 */
	private void gotoDaoLanTu(){
		// The guide map always reports "no guide map yet"; szoneNavigation is stored but not used
		// here.
		showToast("暂无导览图");
	}
	
	/**
	 * 进入景点图库界面
	 */
	private void gotoTuKu(){
		// Opens the picture grid for this spot by passing the same "ID" with type "0"; nothing
		// happens if the id is empty.
		if(!StringUtil.isNullOrWhitespaces(id)){
			Bundle bundle = new Bundle();
			bundle.putString("ID", id);
			bundle.putString("type", "0");
			LauncherLoader.startLauncherActivity(mContext, appid, "com.cmcc.wificity.app.tour.pagetwo.PictureGridLauncher", bundle);
		}
	}
	
	/**
	 * 进入预约门票界面
	 */
	private void gotoOrder(){
		if(mBean!=null){
			Bundle bundle = new Bundle();
			// The whole loaded bean is passed as a JSON string, so the booking screen receives
			// every field that setupView saw.
			bundle.putString("bean", JsonUtils.getJsonFromObject(mBean));
			LauncherLoader.startLauncherActivity(mContext,appid,"com.cmcc.wificity.app.tour.pagetwo.OrderLauncher" , bundle);
		}
	}
	
	/**
	 * 打电话
	 */
	private void gotoCall(){
		// Builds a single-choice dialog of the spot's numbers; selecting an item only updates
		// tel_call, and "拨打" (dial) starts the call with it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(TYDrawableHelper.getDrawable(mContext, appid, "app2_teamtravel_ico_phone.png"))
			   .setTitle("景区电话选择")
			   .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
					// permission.
					Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel_call));
					mContext.startActivity(intent);	
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			if(total_tel==1){
				// The initial checked index 0 matches the tel_call value preset in setupView, so
				// pressing dial without choosing calls the shown default.
				builder.setSingleChoiceItems(arrayTelOne, 0, new DialogInterface.OnClickListener(){  
					public void onClick(DialogInterface dialog, int which) {
						tel_call = arrayTelOne[which];
					}
				});
			}else if(total_tel==2){
				builder.setSingleChoiceItems(arrayTelTwo, 0, new DialogInterface.OnClickListener(){  
					public void onClick(DialogInterface dialog, int which) {
		                tel_call = arrayTelTwo[which];
					}
				});
			}
			builder.show();
	}
	
	/**
	 * 弹出Toast提示界面
	 * @param messager 要显示的提示内容
	 */
	private void showToast(String messager) {
		// Every message in this view goes through this helper with the same fixed duration
		// argument.
		NewToast.makeToast(mContext, messager, 3000).show();
	}
	
	/**
	 * 进入progressDialog
	 * @param message 要显示的进入的信息
	 */
	protected void showDialog(CharSequence message) {
		try {
			if (message == null) {
				message = "正在加载...";
			}
			// ProgressDialog.show creates the dialog and displays it at once. Making it cancelable
			// lets the back key close it, and any exception here is only logged, so loading
			// continues without a dialog.
			mProgressDialog = ProgressDialog.show(mContext, null, message);
			mProgressDialog.setCancelable(true);
			if(mProgressDialog!=null&&!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
		} catch (Exception e) {
			Log.d(TAG, "progressDialog error", e);
		}
	}
	
	/**
	 * 进入progressDialog
	 */
	protected void showDialog() {
		showDialog(null);
	}

	/**
	 * 退出progressDialog
	 */
	protected void dismissDialog() {
		// Safe to call when no dialog was created or it was already closed, which the error and
		// cancel callbacks rely on.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
}

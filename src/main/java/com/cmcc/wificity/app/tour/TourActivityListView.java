/*
 * Shows the discount activities of one zone as a list inside a LinearLayout that is configured
 * from a Bundle. The constructor reads appid, zoneid and the business name, inflates the layout
 * and sets up the title bar plus a list with an ad-banner header. It then immediately requests
 * page 1 through SaleListManager. onWebLoadListener toggles a progress dialog and installs a
 * SaleListAdapter. That adapter is given the URL without a page number so it can fetch later
 * pages. Tapping a row opens the ticket detail launcher.
 */
package com.cmcc.wificity.app.tour;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;

public class TourActivityListView extends LinearLayout {

    private final String TAG = getClass().getSimpleName();
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 顶部标题栏
     */
    private MarqueeTitleView mMarqueeTitleView;
    /**
     * 标题名称
     */
    private String titleName = "";

    private ListView result_list;
    /**
     * Formatted base URL ending in "currpage=" with no page number. startLoad sets it, and it is
     * handed to every adapter, whose computeUrl replaces everything after "&currpage=" with the
     * next page.
     */
    private String url;
    private String zoneid;
    /**
     * 请求列表的基本Url
     */
    private String baseUrl = "http://203.0.113.10:9400/cqtravelinterface/task/activity!getDiscountActivityZoneList.action?zoneid=%s&pagesize=20&currpage=";
    /**
     * 列表头部 广告栏
     */
    private View header;
    private ImageView adimage;

    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    /**
     * 菜单，模块id
     */
    private String appid;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public TourActivityListView(Context context, AttributeSet attrs, Bundle data) {
        super(context, attrs);
        mContext = context;
        // Without a Bundle, appid, zoneid and titleName stay at their defaults. A null zoneid then
        // triggers the missing-parameter branch below.
        if(data != null){
            appid = data.getString("appid");
            zoneid = data.getString("zoneid");
            titleName = data.getString("businessname");
        }


        // The layout is inflated directly into this view, so the findViewWithTag calls in initView
        // search its children.
        XmlInflater.inflate(
                context, Utility.getLayoutPath(appid, "app2_activity_list.xml"),
                this);


        // A blank zone id shows a toast and finishes the hosting screen. The cast requires the
        // context to be an Activity.
        if(StringUtil.isNullOrWhitespaces(zoneid)){
            showToast("参数丢失!");
            ((Activity) mContext).finish();
        }
        //设置图片显示相关配置
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();

        // initView must run before startLoad because the load callbacks use result_list, adimage
        // and the title view.
        initView();
        startLoad();
    }

    public TourActivityListView(Context context,Bundle data) {
        this(context, null,data);
    }

    private void initView(){
        mMarqueeTitleView = (MarqueeTitleView) findViewWithTag("title");
        // The title falls back to 乐游 when no business name was passed. A non-empty zone name from
        // the server later replaces it.
        mMarqueeTitleView.setTilte(StringUtil.isNullOrWhitespaces(titleName) ? "乐游" : titleName);

        //头部广告栏的View
        header = XmlInflater.inflate(mContext, Utility.getLayoutPath(appid, "app2_activity_header.xml"),null);
        adimage = (ImageView) header.findViewWithTag("adimage");

        result_list = (ListView) findViewWithTag("result_list");
        result_list.setDivider(ThemeManager.getInstance().getDrawable("list_divider_line"));
        result_list.setDividerHeight(1);
        result_list.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
        //设置List的头部
        result_list.addHeaderView(header);
    }

    private void startLoad() {
        //加入分页参数链接
        url = String.format(baseUrl, zoneid);
        // The first request appends page "1" to the stored URL. Later pages are built by the
        // adapter.
        SaleListManager manager = new SaleListManager(mContext, url + "1");
        // The listener is attached before startManager so the start callback can show the dialog.
        manager.setManagerListener(onWebLoadListener);
        manager.startManager();
    }

    protected void setupView(SaleListBean listBean) {

        SaleListAdapter adapter = new SaleListAdapter(mContext,listBean.getmList(), url, appid);
        result_list.setAdapter(adapter);
        adapter.setHasMoreData(listBean.isHasNext());
        result_list.setOnItemClickListener(mItemClickListener);
    }

    AbstractWebLoadManager.OnWebLoadListener<SaleListBean> onWebLoadListener = new
            AbstractWebLoadManager.OnWebLoadListener<SaleListBean>() {

        public void OnStart() {
            showDialog();
        }

        public void OnCancel() {

            dismissDialog();
        }

        // On error only the dialog and a toast are handled, so the list keeps whatever adapter it
        // already had.
        public void OnError(String error) {
            dismissDialog();

            showToast("网络异常");
        }

        @Override
        public void OnPaserComplete(SaleListBean listBean) {

            dismissDialog();

            result_list.setVisibility(View.VISIBLE);

            // Content is shown only when the result code is "000" and the item list is non-empty.
            // Null, another code or an empty list all fall to the empty branch.
            if(listBean != null && "000".equals(listBean.getResult_code()) && listBean.getmList() != null && listBean.getmList().size() > 0) {

                // The ad banner loads only for a non-empty icon URI, and the title changes only
                // for a non-empty zone name.
                if(listBean.getZoneIconUri() != null && !"".equals(listBean.getZoneIconUri())){
                    //显示广告图片
                    imageLoader.displayImage(listBean.getZoneIconUri(), adimage, options);
                }

                if(listBean.getZoneName() != null && !"".equals(listBean.getZoneName())){
                    mMarqueeTitleView.setTilte(listBean.getZoneName());
                }

                // Each successful parse replaces the adapter rather than appending. Later pages
                // are loaded by the adapter itself.
                SaleListAdapter adapter = new SaleListAdapter(mContext, listBean.getmList(), url, appid);
                result_list.setAdapter(adapter);
                adapter.setHasMoreData(listBean.isHasNext());
                result_list.setDividerHeight(1);

                result_list.setOnItemClickListener(mItemClickListener);
            }else{
                // Failure or no data installs an empty adapter, removes dividers and turns off
                // loading more.
                SaleListAdapter adapter = new SaleListAdapter(mContext, new ArrayList<SaleItemBean>(), url, appid);
                result_list.setAdapter(adapter);
                result_list.setDividerHeight(0);
                adapter.setHasMoreData(false);
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(
                AdapterView<?> parent, View view, int position, long id) {

            // Positions count the header row. For the header, getItem through the wrapped adapter
            // yields null, which the null check skips.
            SaleItemBean bean = (SaleItemBean) parent.getAdapter().getItem(position);
            // An id that is blank or the literal text "null" is treated as missing, and no detail
            // screen opens.
            if (bean != null && !StringUtil.isNullOrWhitespaces(bean.getId())
                    && !bean.getId().equalsIgnoreCase("null")) {
                gotoDetailActivity(bean);
            }
        }

    };


    protected void gotoDetailActivity(SaleItemBean bean) {

        // 名字为空时使用默认标题
        String name = bean.getName();
        if (StringUtil.isNullOrEmpty(name)) {
            name = "活动详情";
        }
        // The id is checked again because this protected method can be called without going
        // through the click filter.
        if (!StringUtil.isNullOrWhitespaces(bean.getId())) {

            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putString("title", name);
            // The detail screen is started by class name under the same appid, with the item id
            // and the title in the Bundle.
            LauncherLoader.startLauncherActivity(mContext, appid, "com.cmcc.wificity.app.tour.ticket.TicketDetailLauncher", bundle);
        }
    }


    private void showToast(String messager){

        NewToast.makeToast(mContext, messager, 3000).show();
    }


    protected void showDialog(CharSequence title) {

        try {

            title = (title == null ? "正在加载..." : title);
            // ProgressDialog.show already displays the dialog, so the later isShowing check
            // normally finds it visible. Being cancelable lets the back key close it.
            mProgressDialog = ProgressDialog.show(mContext, null, title);
            mProgressDialog.setCancelable(true);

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
        // Only a dialog that is currently showing is dismissed, so repeated callbacks and a dialog
        // that was never created are both harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.dismiss();
        }
    }

}

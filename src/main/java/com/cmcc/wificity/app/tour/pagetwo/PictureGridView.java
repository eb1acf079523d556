/*
 * Shows a grid of photo thumbnails for either a scenic zone or a group tour, chosen by the "type"
 * argument. The constructor reads appid, ID and type from the Bundle, inflates the layout, sets
 * the title and grid, then starts loading at once. startLoad builds the request URL with thumbnail
 * sizes taken from the screen width. Its listener keeps the grid hidden and a progress dialog
 * shown until a non-empty list arrives, which is stored in mList and bound by setupView. Tapping a
 * cell sends the whole list as JSON, plus the tapped index, to the image viewer launcher.
 */
package com.cmcc.wificity.app.tour.pagetwo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cmcc.wificity.app.tour.TourGlobals;
import com.cmcc.wificity.app.tour.pagetwo.adapter.PictrueItemAdapter;
import com.cmcc.wificity.app.tour.pagetwo.manager.ScenicSpotsPicListManager;
import com.cmcc.wificity.app.tour.util.JsonUtils;
import com.cmcc.wificity.app.tour.views.img.PictureBean;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.views.MarqueeTitleView;
import com.cmcc.wificity.plus.core.views.NewToast;
import com.cylalix.wicity.core.api.LauncherLoader;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PictureGridView extends LinearLayout {

    private Context mContext;
    private String appid;
    private GridView mGridView;
    /**
     * After the constructor this is only ever "1" (group tour) or "0" (scenic zone), and it picks
     * both the endpoint and the title text.
     */
    private String type;
    private String id;
    private ProgressDialog mProgressDialog;
    private String scenicZoneUrl = "http://203.0.113.10:9400/cqtravelinterface/task/scenicZoneInterface!getScenicZonePhotos.action?id=";
    private String groupTravelUrl = "http://203.0.113.10:9400/cqtravelinterface/task/groupTravel!getGroupTravelPhotos.action?id=";
    /**
     * Replaced as a whole by each non-empty load result; the click handler serializes it, so it
     * must match what the adapter shows.
     */
    private List<PictureBean> mList = new ArrayList<PictureBean>();
    private int screenWidth;
    /**
     * getItem Click
     */
    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int postion,
                                long itemId) {
            gotoPicDetail(postion);
        }
    };
    private final String TAG = getClass().getSimpleName();

    public PictureGridView(Context context, Bundle args) {
        this(context, null, args);
    }

    /**
     * The args are read before inflating because appid is needed to resolve the layout path.
     * Inflation must come before initView, whose tag lookups search the inflated children.
     */
    public PictureGridView(Context context, AttributeSet attrs, Bundle args) {
        super(context, attrs);
        this.mContext = context;
        if (args != null) {
            appid = args.getString("appid");
            id = args.getString("ID");
            type = args.getString("type");
        }
        XmlInflater.inflate(context, Utility.getLayoutPath(appid, "app2_scenicspots_picture_main.xml"), this);
        // A null or any value other than "1" falls back to "0", the scenic-zone mode.
        if (type == null || !"1".equals(type)) {
            type = "0";
        }
        screenWidth = TourGlobals.getDM(mContext).widthPixels;
        initView();
        startLoad();
    }

    private void initView() {
        MarqueeTitleView mMarqueeTitleView = (MarqueeTitleView) findViewWithTag("title");
        mMarqueeTitleView.setTilte("1".equals(type) ? "团队游图集" : "图库");
        mGridView = (GridView) findViewWithTag("gv_scenicspots_picture");
        mGridView.setSelector(ThemeManager.getInstance().getDrawable("listview_selector"));
    }

    private void startLoad() {
        // Integer division: with a 1080-pixel-wide screen, (1080 - 87) / 4 = 248 and 248 * 3 / 4 =
        // 186, giving a 4:3 thumbnail size that is sent to the server.
        int itemWidth = (screenWidth - 87) / 4;
        int itemHeight = itemWidth * 3 / 4;
        String url;
        if ("1".equals(type)) {
            url = groupTravelUrl + id + "&width=" + itemWidth + "&height=" + itemHeight + "&scaleType=1";
        } else {
            url = scenicZoneUrl + id + "&width=" + itemWidth + "&height=" + itemHeight + "&scaleType=1";
        }
        ScenicSpotsPicListManager mPicListManager = new ScenicSpotsPicListManager(mContext, url);
        mPicListManager
                .setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<List<PictureBean>>() {
                    // The grid stays GONE on error or empty results, because only setupView makes
                    // it visible again.
                    public void OnStart() {
                        showDialog();
                        mGridView.setVisibility(View.GONE);
                    }

                    public void OnCancel() {
                        dismissDialog();
                    }

                    public void OnError(String errorInfo) {
                        dismissDialog();
                        showToast("网络异常");
                    }

                    @Override
                    public void OnPaserComplete(List<PictureBean> t) {
                        dismissDialog();
                        // A null or empty result leaves the previous mList unchanged and shows a
                        // toast instead.
                        if (t != null && t.size() > 0) {
                            mList = t;
                            setupView();
                        } else {
                            showToast("暂无数据");
                        }
                    }
                });
        mPicListManager.startManager();
    }

    protected void setupView() {
        PictrueItemAdapter mAdapter = new PictrueItemAdapter(mContext, mList, appid);
        mGridView.setAdapter(mAdapter);
        mGridView.setVisibility(View.VISIBLE);
        mGridView.setOnItemClickListener(mListener);
    }

    protected void gotoPicDetail(int position) {
        Bundle mBundle = new Bundle();
        if ("1".equals(type)) {
            mBundle.putString("titleName", "团队游图集");
        } else {
            mBundle.putString("titleName", "图库");
        }
        // The viewer gets the full list plus the index, not just the tapped picture.
        mBundle.putString("list", JsonUtils.getJsonFromList(mList));
        mBundle.putInt("index", position);
        LauncherLoader.startLauncherActivity(mContext, appid,
                "com.cmcc.wificity.app.tour.views.img.ImageMainLauncher",
                mBundle);
    }

    private void showToast(String messager) {
        NewToast.makeToast(mContext, messager, 3000).show();
    }

    /**
     * A null message uses the default loading text. Any exception while creating the dialog is
     * logged at debug level and swallowed, so loading continues without a dialog.
     */
    protected void showDialog(CharSequence message) {
        try {
            if (null == message) {
                message = "正在加载...";
            }
            mProgressDialog = ProgressDialog.show(mContext, null, message);
            // Cancelable, so the user can close the dialog with Back while the request keeps
            // running.
            mProgressDialog.setCancelable(true);
            if (null != mProgressDialog && mProgressDialog.isShowing() == false) {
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
     * Does nothing when no dialog was created or it is no longer showing, so every listener path
     * can call it without checks.
     */
    protected void dismissDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

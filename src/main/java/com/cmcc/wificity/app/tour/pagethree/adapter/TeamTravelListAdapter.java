/*
 * Feeds a paged list of group-tour lines, where each row shows the line's icon, name, departure
 * dates, destination and price. computeUrl rewrites the stored request URL to ask for the next
 * page. loadMoreItem turns that page's JSON into items through
 * TeamTravelListManager.paserTravelList and updates whether more pages remain. Row views are
 * inflated from a layout file chosen by appid and reused through a LinesItem holder kept in the
 * view tag. Icons are loaded by the shared ImageLoader with one set of display options built per
 * adapter.
 */
package com.cmcc.wificity.app.tour.pagethree.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelBean;
import com.cmcc.wificity.app.tour.pagethree.bean.TeamTravelItem;
import com.cmcc.wificity.app.tour.pagethree.manager.TeamTravelListManager;
import com.cmcc.wificity.plus.core.views.AbstractAutoLoadOldAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class TeamTravelListAdapter extends AbstractAutoLoadOldAdapter<TeamTravelItem> {

    private Context mContext;
    private LayoutInflater mInflater;
    private String mUrl;
    private String appid;
    private TeamTravelBean t;
    private DisplayImageOptions options;
    /**
     * Process-wide singleton; this adapter supplies only its own display options on each call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public TeamTravelListAdapter(Context context, List<TeamTravelItem> items,String url, boolean haveMoreData,TeamTravelBean t,String appid) {
        super(context, items);
        mContext = context;
        this.t = t;
        this.appid = appid;
        mInflater = LayoutInflater.from(context);
        mUrl=url;
        // The default icon shows while an image loads, when the URL is empty and when loading
        // fails. RGB_565 stores each pixel in two bytes instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
    }

    public TeamTravelListAdapter(Context context, List<TeamTravelItem> items,String url, boolean haveMoreData,String appid) {
        super(context, items);
        mContext = context;
        this.appid = appid;
        mInflater = LayoutInflater.from(context);
        mUrl=url;
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
    }

    public String computeUrl(int totalItemCount) {
        // 获取请求的页数
        setAppCountPerPage(20);
        // Page size is fixed at 20, and the next page is one past the pages already loaded. For
        // example, 40 items give 40 / 20 + 1 = 3, and a partial 45 also gives 3 by integer
        // division.
        int page = totalItemCount / getAppCountPerPage() + 1;
        // mUrl must contain "&currpage=". Everything from that point on is cut, so parameters
        // after the page number are dropped. Without it, indexOf gives -1 and substring throws.
        String newStr = mUrl.substring(0, mUrl.indexOf("&currpage="));
        return newStr + "&currpage=" + page;
    }

    public List<TeamTravelItem> loadMoreItem(String json) {
        TeamTravelBean teamTravelBean = TeamTravelListManager.paserTravelList(json);
        List<TeamTravelItem> list;
        // A null bean, from empty input or a result code other than "000", yields an empty list
        // and leaves the more-data flag as it was.
        if (teamTravelBean != null) {
            setHasMoreData(teamTravelBean.isHasNext());
            list = teamTravelBean.getTeamTravelItem();
        } else {
            list = new ArrayList<TeamTravelItem>();
        }

        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamTravelItem teamTravelItem = (TeamTravelItem) getItem(position);
        LinesItem mLinesItem;
        // A recycled row already carries its LinesItem in its tag, so only new rows pay for
        // inflating the layout and looking up views by tag.
        if (convertView != null) {
            mLinesItem = (LinesItem) convertView.getTag();
        } else {
            convertView = XmlInflater.inflate(mContext, Utility.getLayoutPath(appid,"app2_teamtravel_line_listitem.xml"), null);
            mLinesItem = new LinesItem();
            mLinesItem.icon_iv=(ImageView) convertView.findViewWithTag("teamtravel_item_icon");
            mLinesItem.name_tv = (TextView) convertView
                    .findViewWithTag("teamtravel_item_name");
            mLinesItem.setoffdays_tv = (TextView) convertView
                    .findViewWithTag("teamtravel_item_setoffdays");
            mLinesItem.destplace_tv = (TextView) convertView
                    .findViewWithTag("teamtravel_item_destplace");
            mLinesItem.price_tv = (TextView) convertView
                    .findViewWithTag("teamtravel_item_price");
            mLinesItem.price_end_tv = (TextView) convertView
                .findViewWithTag("teamtravel_item_price_up");
            convertView.setTag(mLinesItem);
        }
        
        ImageView imgView = mLinesItem.icon_iv;
        String url = teamTravelItem.getIcon();
        // Spaces are removed from the icon URL before it is handed to the loader.
        url=url.replace(" ", "");
       imageLoader.displayImage(url,imgView,options);

        
        mLinesItem.name_tv.setText(teamTravelItem.getName());
        mLinesItem.setoffdays_tv.setText("出发班期："+teamTravelItem.getSetOffDays());
        mLinesItem.destplace_tv.setText("目的地："+teamTravelItem.getDestCity());
        // A blank, "-1" or "0" VIP price means no fixed price. The row shows the live-pricing text
        // and clears the suffix field; a priced row sets it back.
        if(StringUtil.isEmpty(teamTravelItem.getVipprice()) || "-1".equals(teamTravelItem.getVipprice().trim()) || "0".equals(teamTravelItem.getVipprice().trim())){
        	
        	
        	mLinesItem.price_tv.setText("实时计价");
        	mLinesItem.price_end_tv.setText("");
        }else{
        	// For example, vipprice "1999" shows "￥1999 " with the suffix "起". Both fields are set
        	// in each branch because a recycled row may come from the other branch.
        	mLinesItem.price_tv.setText("￥" + teamTravelItem.getVipprice()+" ");
        	mLinesItem.price_end_tv.setText("起");
        }
        
        return convertView;
    }

    /**
     * Holds the row's views, found once by tag when the row is inflated and then reused through
     * the view's tag.
     */
    static final class LinesItem {
        ImageView icon_iv;
        TextView name_tv;
        TextView setoffdays_tv;
        TextView destplace_tv;
        TextView price_tv;
        TextView price_end_tv;

    }
}

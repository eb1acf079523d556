/*
 * Adapts MateTravel trips into list rows and supplies the base auto-load adapter with the URL and
 * parser for each further page. The isShowFlag value chosen at construction sets two modes. In
 * flag mode a row shows an initiated or joined label from the trip type. Otherwise a row shows a
 * hot or new icon from the state type and a participants/limit count, and every page request
 * carries the ids of the first three trips. Images go through the shared ImageLoader with memory
 * and disk caching, and the default icon is shown while loading, for an empty URL and on failure.
 */
package com.cmcc.wificity.app.tour.pagefour.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.app.tour.pagefour.MateTravelListView;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravel;
import com.cmcc.wificity.app.tour.pagefour.bean.MateTravelBeanManager;
import com.cmcc.wificity.plus.core.views.AbstractAutoLoadOldAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MateTravelAdapter extends AbstractAutoLoadOldAdapter<MateTravel> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Must contain "&currpage="; computeUrl keeps only the text before it.
     */
    private String mUrl;
    /**
     * True selects flag mode; false selects hot mode, which also fills threeHotIds.
     */
    private boolean isShowFlag = true;
    /**
     * Comma-joined ids of up to the first three trips, or "" in flag mode.
     */
    private String threeHotIds = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String appid;

    public MateTravelAdapter(Context context, List<MateTravel> data,String url, String appid) {
        super(context, data);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mUrl = url;
        isShowFlag = true;
        this.appid = appid;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
        // Called after isShowFlag is assigned, because it decides whether ids are collected.
        makeThreeHotIds(data);
    }


    public MateTravelAdapter(Context context, List<MateTravel> data,String url, boolean isShowFlag, String appid) {
        super(context, data);
        this.mContext = context;
        this.appid = appid;
        mInflater = LayoutInflater.from(context);
        mUrl = url;
        // Set before makeThreeHotIds below, which reads it.
        this.isShowFlag = isShowFlag;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
        makeThreeHotIds(data);
    }

    /**
     * 组装hotId
     *
     * @param list
     */
    private void makeThreeHotIds(List<MateTravel> list) {
        // Example: ids 7, 9, 12 and 15 build "7,9,12," and the trailing comma is removed, giving
        // "7,9,12". An empty list leaves "".
        if (!isShowFlag) {
            if (list != null) {
                threeHotIds = "";
                for (int i = 0; i < Math.min(list.size(), 3); i++) {
                    threeHotIds += list.get(i).getId() + ",";
                }
                if (!StringUtil.isNullOrWhitespaces(threeHotIds) && threeHotIds.length() > 0) {
                    if (threeHotIds.endsWith(",")) {
                        threeHotIds = threeHotIds.substring(0, threeHotIds.length() - 1);
                    }
                }
            }
        } else {
            threeHotIds = "";
        }
    }

    @Override
    public String computeUrl(int totalItemCount) {
        String url;
        // The page size is reset to 20 on each call, before it is used as the divisor.
        setAppCountPerPage(20);
        if (!isShowFlag) {
            // Example: with 40 items loaded, 40 / 20 + 1 = 3, giving
            // "...&currpage=3&hotids=7,9,12"; with 25 items the integer division gives page 2.
            url = mUrl.substring(0, mUrl.indexOf("&currpage=")) + "&currpage=" + (totalItemCount / getAppCountPerPage() + 1) + "&hotids=" + threeHotIds;
        } else {
            url = mUrl.substring(0, mUrl.indexOf("&currpage=")) + "&currpage=" + (totalItemCount / getAppCountPerPage() + 1);
        }
        return url;

    }

    @Override
    public List<MateTravel> loadMoreItem(String result) {
        List<MateTravel> loadMoreNews = MateTravelBeanManager.paserNewsList(result);
        // A null parse result becomes an empty list, so the base adapter always receives a list.
        if (loadMoreNews == null) {
            loadMoreNews = new ArrayList<MateTravel>();
        }
        return loadMoreNews;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MateTravel bean = (MateTravel) getItem(position);
        NewsItem item;
        if (convertView != null) {
            // A recycled row already carries its NewsItem holder, set when it was first inflated.
            item = (NewsItem) convertView.getTag();
        } else {
            convertView = XmlInflater.inflate(mContext, Utility.getLayoutPath(appid,"app2_myself_tour_list_item.xml"), null);
            item = new NewsItem();
            item.pic_iv = (ImageView) convertView.findViewWithTag("pic_iv");
            item.title_tv = (TextView) convertView.findViewWithTag("title_tv");
            item.place_tv = (TextView) convertView.findViewWithTag("place_tv");
            item.price_tv = (TextView) convertView.findViewWithTag("price_tv");
            item.flag_tv = (TextView) convertView.findViewWithTag("flag_tv");
            item.rs_tv = (TextView) convertView.findViewWithTag("rs_tv");
            convertView.setTag(item);
        }

        String imgUrl = bean.getIcon();
        // A null or empty icon URL hides the image instead of showing the default icon.
        if (!StringUtil.isNullOrEmpty(imgUrl)) {
                imageLoader.displayImage(imgUrl,item.pic_iv,options);
                item.pic_iv.setVisibility(View.VISIBLE);
        }else{
            item.pic_iv.setVisibility(View.GONE);
        }

            // Rows are recycled, so each branch resets every view it touches: label visibility,
            // title icons and the count line. This stops a previous row's state from carrying
            // over.
            if (isShowFlag) {
                // Type "1" means initiated and "2" means joined, per the inline note; any other
                // type hides the label.
                if ("1".equals(bean.getType())) {//1。已发起，2。已参与
                    item.flag_tv.setText("已发起");
                    item.flag_tv.setTextColor(0xff819f16);
                    item.flag_tv.setVisibility(View.VISIBLE);
                } else if ("2".equals(bean.getType())) {
                    item.flag_tv.setText("已参与");
                    item.flag_tv.setTextColor(0xffff9600);
                    item.flag_tv.setVisibility(View.VISIBLE);
                } else {
                    item.flag_tv.setVisibility(View.GONE);
                }
                item.title_tv.setCompoundDrawables(null, null, null, null);
                item.rs_tv.setVisibility(View.GONE);
            } else {
                item.flag_tv.setVisibility(View.GONE);
                // State type 1 shows the hot icon and 2 the new icon at the title's right; any
                // other value clears the icons.
                if (bean.getStateType() == 1) {
                    item.title_tv.setCompoundDrawables(null, null, MateTravelListView.d_hot, null);
                } else if (bean.getStateType() == 2) {
                    item.title_tv.setCompoundDrawables(null, null, MateTravelListView.d_new, null);
                } else {
                    item.title_tv.setCompoundDrawables(null, null, null, null);
                }
                item.rs_tv.setVisibility(View.VISIBLE);
                // Shows the current participant count and the total places as count/total.
                item.rs_tv.setText("参与人数/名额:" + bean.getCountPerson() + "/" + bean.getTotalPerson());
            }

            item.title_tv.setText(bean.getName());
            item.place_tv.setText(bean.getDestCity());
            item.price_tv.setText(bean.getPerPersonConsumption());

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips the tag lookups.
     */
    final static class NewsItem {
        ImageView pic_iv;
        TextView title_tv, place_tv, price_tv,flag_tv,rs_tv;
    }
}

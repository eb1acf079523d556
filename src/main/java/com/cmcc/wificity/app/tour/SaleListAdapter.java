/*
 * Binds discount-sale items to list rows and provides the paging hooks for its auto-loading base
 * adapter. The two paging methods work as a pair. computeUrl builds the next page's URL from the
 * number of items already loaded. loadMoreItem turns that page's JSON into items and updates the
 * has-more flag. getView fills a recycled row with the item's image, status badge, name and
 * prices, reusing cached child views through Holder.
 */
package com.cmcc.wificity.app.tour;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wificity.plus.core.utils.MathUtils;
import com.cmcc.wificity.plus.core.views.AbstractAutoLoadOldAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.TYDrawableHelper;
import com.cylalix.wicity.core.api.Utility;
import com.cylalix.wicity.core.api.XmlInflater;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SaleListAdapter extends AbstractAutoLoadOldAdapter<SaleItemBean> {

    private List<SaleItemBean> mList;
    /** app的id */
    private String appid = "";
    /** 上下文对象 */
    private Context mContext;
    /** 适配器展示的url */
    private String mUrl;
    private int mFlag;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public SaleListAdapter(Context context, List<SaleItemBean> list,
                           String jsonUrl, String appid) {
        super(context, list);
        mContext = context;
        mUrl = jsonUrl;
        mList = list;
        this.appid = appid;
        // All rows share one set of image options: cached in memory and on disk, RGB_565 decoding,
        // and the theme's icon_default drawable shown while loading, for an empty URI and on
        // failure.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
    }

    /**
     * Keeps everything before "&currpage=" in the stored URL and appends the next page number,
     * computed as loaded count / 20 + 1. With 40 items loaded this gives page 3, and with 45 it
     * also gives page 3 because of integer division. The stored URL must contain "&currpage=", or
     * indexOf returns -1 and substring throws.
     */
    public String computeUrl(int totalItemCount) {
        // Page size is fixed at 20 here before it is read back, matching pagesize=20 in the list
        // screen's base URL.
        setAppCountPerPage(20);
        String url = mUrl.substring(0,
                mUrl.indexOf("&currpage="))
                + "&currpage="
                + (totalItemCount / getAppCountPerPage() + 1);
        return url;
    }


    /**
     * Parses one page of JSON and returns its items for the base adapter to append.
     */
    public List<SaleItemBean> loadMoreItem(String json) {
        SaleListBean mListBean = SaleListManager.paserJson(json);
        List<SaleItemBean> list;
        if (mListBean != null) {
            setHasMoreData(mListBean.isHasNext());
            list = mListBean.getmList();
        } else {
            list = new ArrayList<SaleItemBean>();
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleItemBean bean = (SaleItemBean) getItem(position);
        Holder myHolder = null;
        // A recycled row already carries its Holder as its tag, so the tag lookups below run only
        // once per inflated row.
        if (convertView != null) {
            myHolder = (Holder) convertView.getTag();
        } else {
            // The layout is loaded from the app-specific path for appid and inflated without a
            // parent. Children are then found by their tag strings rather than by id.
            convertView = XmlInflater.inflate(
                    mContext, Utility.getLayoutPath(appid, "app2_tour_index_list_item.xml"),
                    null);
            myHolder = new Holder();
            myHolder.icon = (ImageView) convertView
                    .findViewWithTag("scenicspots_icon");
            myHolder.name = (TextView) convertView
                    .findViewWithTag("scenicspots_name");
            myHolder.vipprice = (TextView) convertView
                    .findViewWithTag("vipprice");
            myHolder.oldprice = (TextView) convertView
                    .findViewWithTag("oldprice");
            myHolder.icon_flag = (ImageView) convertView
                    .findViewWithTag("scenicspots_icon_flag");
            convertView.setTag(myHolder);
        }

        ImageView imgView = myHolder.icon;
        String url = bean.getIcon();
        // Spaces are removed from the icon URL before loading, so a URL containing blanks still
        // resolves.
        url = url.replace(" ", "");
        imageLoader.displayImage(url, imgView, options);

        // Maps the state to a badge: "0" to the pre image, "1" to the ing image and "2" to the end
        // image. Any other value hides the badge, which is needed so a recycled row does not keep
        // the previous item's badge.
        if ("0".equals(bean.getState())) {
            myHolder.icon_flag.setImageDrawable(TYDrawableHelper
                    .getDrawable(mContext, appid, "app2_icon_pre.png"));
            myHolder.icon_flag.setVisibility(View.VISIBLE);
        } else if ("1".equals(bean.getState())) {
            myHolder.icon_flag.setImageDrawable(TYDrawableHelper
                    .getDrawable(mContext, appid, "app2_icon_ing.png"));
            myHolder.icon_flag.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getState())) {
            myHolder.icon_flag.setImageDrawable(TYDrawableHelper
                    .getDrawable(mContext, appid, "app2_icon_end.png"));
            myHolder.icon_flag.setVisibility(View.VISIBLE);
        } else {
            myHolder.icon_flag.setVisibility(View.GONE);
        }
        myHolder.name.setText(bean.getName());
        // The formatted prices are written back into the bean, so the item itself is changed each
        // time its row is bound.
        bean.setPrice(MathUtils.div(bean.getPrice(), 1.0, 1));
        bean.setVipprice(MathUtils.div(bean.getVipprice(), 1.0, 1));
        myHolder.vipprice.setText("￥" + bean.getVipprice());
        myHolder.oldprice.setText("原￥" + bean.getPrice());
        // 标签-设置中划线
        String oldPriceText = myHolder.oldprice.getText().toString();
        SpannableString mspPrice = new SpannableString(oldPriceText);
        // The span starts at index 1 so the leading 原 stays plain. For "原￥12.5" only "￥12.5" is
        // struck through.
        mspPrice.setSpan(new StrikethroughSpan(), 1, oldPriceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        myHolder.oldprice.setText(mspPrice);

        myHolder.oldprice.setVisibility(View.VISIBLE);
        myHolder.vipprice.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Caches a row's child views so binding avoids repeated findViewWithTag calls.
     */
    static final class Holder {

        ImageView icon;
        TextView name;
        TextView vipprice;
        TextView oldprice;
        ImageView icon_flag;
    }
}

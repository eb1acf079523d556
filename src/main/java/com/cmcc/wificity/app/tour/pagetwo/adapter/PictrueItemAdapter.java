/*
 * Turns a list of PictureBean into fixed-height grid cells, each a single ImageView filled from
 * the bean's small-image URL by the shared Universal Image Loader instance. The constructor works
 * out the cell height and the display options once, and getView only creates a view when none is
 * recycled, then starts the image load for that position.
 */
package com.cmcc.wificity.app.tour.pagetwo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cmcc.wificity.app.tour.TourGlobals;
import com.cmcc.wificity.app.tour.views.img.PictureBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.List;

/**
 * Picture grid cells: one ImageView per cell showing the picture's small image.
 */
public class PictrueItemAdapter extends ArrayAdapter<PictureBean> {

    private Context mContext;
    private int itemHeight;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public PictrueItemAdapter(Context context, List<PictureBean> list, String appid) {
        super(context, 0, list);
        // Each division truncates: a 480-pixel-wide screen gives (480 - 87) / 4 = 98, times 3 =
        // 294, then / 4 = 73 pixels of cell height.
        mContext = context;
        // The same cell height PictureGridView asks the server for.
        itemHeight = (TourGlobals.getDM(context).widthPixels - 87) / 4 * 3 / 4;
        // Images are cached in memory and on disc and decoded as RGB_565, two bytes per pixel
        // instead of four. The themed default icon stands in while loading, on failure and for an
        // empty URL.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever returns ImageViews, so any recycled view
        // is one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Size and scale type are set only on creation; a recycled cell keeps them.
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The item at position must exist; a missing small URL shows the default icon.
        imageLoader.displayImage(getItem(position).getSurl(), imageView, options);
        return imageView;
    }
}

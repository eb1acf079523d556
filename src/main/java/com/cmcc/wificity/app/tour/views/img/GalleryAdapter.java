/*
 * Turns a list of PictureBean into Gallery cells, each an ImageView loading the full-size URL with
 * the same caching, RGB_565 decoding and default-icon placeholders as the grid adapter. The
 * picture is scaled to fit whole inside a cell that fills the gallery.
 */
package com.cmcc.wificity.app.tour.views.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylalix.wicity.core.manager.ThemeManager;

import java.util.List;

/**
 * Gallery cells: one ImageView per picture showing the full picture.
 */
public class GalleryAdapter extends ArrayAdapter<PictureBean> {

    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public GalleryAdapter(Context context, List<PictureBean> list, String appid) {
        super(context, 0, list);
        mContext = context;
        // Options are built once per adapter and shared by every cell.
        options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showImageForEmptyUri(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .showImageOnFail(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(ThemeManager.getInstance().getDrawableIdByName("icon_default"))
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because getView only ever returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // FIT_CENTER shows the whole picture inside the cell, where the grid's CENTER_CROP
            // fills the cell and cuts the edges off.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // A cell zoomed by ImageMainView gets its full size back when reused.
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The full picture URL is loaded here, not the small one the grid uses.
        imageLoader.displayImage(getItem(position).getUrl(), imageView, options);
        return imageView;
    }
}

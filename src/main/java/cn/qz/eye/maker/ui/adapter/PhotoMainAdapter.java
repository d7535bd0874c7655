/*
 * Shows photo thumbnails from an array of file paths in ZQImageViewRoundOval cells and keeps one
 * selected position. The constructor sizes square cells from the shorter screen side. getView
 * loads each thumbnail at cell width and gives the selected cell the pic_bg_on2 background.
 * setSelect repaints the old and new selected views at once. pre_pos and viewPos are shared by
 * getView and setSelect, and selection here always takes the view that should show it.
 */
package cn.qz.eye.maker.ui.adapter;

import app.util.DeviceUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.view.ZQImageViewRoundOval;

public class PhotoMainAdapter extends BaseAdapter {
    public Context context;
    public String pathRes[];

    /**
     * Shorter of the display's width and height, so sizing does not depend on orientation.
     */
    public int screenW;
    public int viewW = 158;
    public int viewH = 158;

    /**
     * Highlighted index, or -1 for none.
     */
    public int pre_pos = -1;
    /**
     * View that setSelect switches back to the off2 background.
     */
    public View viewPos;

    /**
     * context must be an Activity for the cast that reads display metrics.
     */
    public PhotoMainAdapter(Context context, String pathRes[]) {
        this.context = context;
        this.pathRes = pathRes;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenW = dm.heightPixels< dm.widthPixels?dm.heightPixels: dm.widthPixels;

        Configuration mConfiguration = this.context.getResources().getConfiguration(); //获取设置的配置信息
        int ms = mConfiguration.orientation; //获取屏幕方向
        if (ms == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        }
        if (ms == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏

        }

        // Example: on a 720 px side, 720*115/480 = 172 after integer division.
        viewW = screenW * 115 / 480;
        viewH = screenW * 115 / 480;

        // With an empty array pre_pos stays -1, so no cell is marked.
        if (pathRes.length > 0) {
            pre_pos = 0;
        }
    }

    @Override
    public int getCount() {
        return pathRes.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        String item;
        // An out-of-range index yields the exception's text rather than an exception.
        try {
            item = pathRes[position];
        } catch (Exception e) {
            item = e.toString();
        }
        return item;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView = null;

        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView =new ZQImageViewRoundOval(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(viewW, viewH));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(4, 4, 4, 4);
            // The first created cell stands in as the selected view until the selected position is
            // bound.
            if (viewPos == null) {
                viewPos = imageView;
            }

        } else {
            imageView = (ImageView) convertView;
        }
        String fileName =pathRes[position];
        // The thumbnail is reloaded on every bind at the cell width.
        Bitmap bitmap= DeviceUtil.loadThumbnail(fileName, viewW);
        imageView.setImageBitmap(bitmap);

        // Reset on every bind since recycled cells keep the previous background; the cell that
        // shows the selection is the one setSelect un-highlights.
        if (pre_pos == position) {
            imageView.setBackgroundResource(R.drawable.pic_bg_on2);
            viewPos = imageView;
        } else {
            imageView.setBackgroundResource(R.drawable.pic_bg_off2);
        }
        return imageView;
    }

    /**
     * Sizes are given for a 480 px side: 200 on a 720 px side becomes 200*720/480 = 300.
     */
    public void setChildSize(int w, int h) {
        viewW = w;
        viewH = h;
        viewW = viewW * screenW / 480;
        viewH = viewH * screenW / 480;
    }

    public void setPaths(String[] _paths) {
        pathRes = _paths;
        // Keeps the selection inside the new array: 3 paths turn a selection of 5 into 2, and an
        // empty array gives -1.
        if (pre_pos >= _paths.length) {
            pre_pos = _paths.length - 1;
        }
        notifyDataSetInvalidated();
    }

    public void setSelect(int pos, View v) {
        // v must be an ImageView; the old highlight is cleared only when both a selection and a
        // recorded view exist.
        if (pre_pos > -1 && viewPos != null) {
            ((ImageView) viewPos).setBackgroundResource(R.drawable.pic_bg_off2);
        }
        ((ImageView) v).setBackgroundResource(R.drawable.pic_bg_on2);
        pre_pos = pos;
        viewPos = v;
    }

}

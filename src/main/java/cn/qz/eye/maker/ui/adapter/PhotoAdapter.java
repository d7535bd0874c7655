/*
 * Shows photo thumbnails from an array of file paths, one ImageView cell per path, and keeps one
 * selected position. The constructor sizes square cells from the shorter screen side. getView
 * loads each thumbnail at cell width and gives the selected cell the on background. The two
 * setSelect overloads move the selection: one repaints the old and new views at once, the other
 * only records the position for the next bind. pre_pos and viewPos are shared by getView and
 * setSelect, so the view treated as highlighted is whichever was bound as selected or passed in
 * last.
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

public class PhotoAdapter extends BaseAdapter {
    public Context context;
    public String pathRes[];

    /**
     * Shorter of the display's width and height, so cell sizes come out the same in portrait and
     * landscape.
     */
    public int screenW;
    public int viewW = 158;
    public int viewH = 158;

    /**
     * Highlighted index, or -1 when nothing is selected.
     */
    public int pre_pos = -1;
    /**
     * Cell last painted as selected; setSelect(int, View) turns it back to the off background.
     */
    public View viewPos;

    /**
     * context must be an Activity, because it is cast to read the window's display metrics.
     */
    public PhotoAdapter(Context context, String pathRes[]) {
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

        // Cells are 115/480 of the shorter side; on a 1080 px side, 1080*115/480 = 258 after
        // integer division.
        viewW = screenW * 115 / 480;
        viewH = screenW * 115 / 480;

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
        // An index outside the array returns the exception's text instead of throwing.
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
            imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(viewW, viewH));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(4, 4, 4, 4);
            // Holds the first created cell until a bind of the selected position or setSelect
            // replaces it, so setSelect has a view to un-highlight.
            if (viewPos == null) {
                viewPos = imageView;
            }

        } else {
            imageView = (ImageView) convertView;
        }
        String fileName =pathRes[position];
        // The thumbnail is loaded again on every bind, recycled cells included, at the current
        // cell width.
        Bitmap bitmap= DeviceUtil.loadThumbnail(fileName, viewW);
        imageView.setImageBitmap(bitmap);
        // Both branches set the background because a recycled view keeps whatever it showed
        // before.
        if (pre_pos == position) {
            imageView.setBackgroundResource(R.drawable.pic_bg_on);
            viewPos = imageView;
        } else {
            imageView.setBackgroundResource(R.drawable.pic_bg_off);
        }
        return imageView;
    }

    /**
     * Scales sizes given for a 480 px side to this screen, e.g. 100 on a 1080 px side gives 225;
     * only cells created afterwards pick up the new layout size.
     */
    public void setChildSize(int w, int h) {
        viewW = w;
        viewH = h;
        viewW = viewW * screenW / 480;
        viewH = viewH * screenW / 480;
    }

    public void setPaths(String[] _paths) {
        pathRes = _paths;
        // Keeps the selection inside the new array: with 3 paths a selection of 5 becomes 2, and
        // an empty array gives -1.
        if (pre_pos >= _paths.length) {
            pre_pos = _paths.length - 1;
        }
        notifyDataSetInvalidated();
    }

    public void setSelect(int pos, View v) {
        // v must be an ImageView; the previous highlight is cleared only when a selection exists
        // and a view has been recorded.
        if (pre_pos > -1 && viewPos != null) {
            ((ImageView) viewPos).setBackgroundResource(R.drawable.pic_bg_off);
        }
        ((ImageView) v).setBackgroundResource(R.drawable.pic_bg_on);
        pre_pos = pos;
        viewPos = v;
    }

    /**
     * Only records the position; nothing is repainted until getView runs again and marks that
     * position's cell.
     */
    public void setSelect(int pos) {
        pre_pos = pos;
    }

}

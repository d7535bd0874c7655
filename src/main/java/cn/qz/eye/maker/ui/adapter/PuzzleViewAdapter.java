/*
 * Backs a grid of choices built from DataNode items in one of two modes. TYPE_IMAGE cells show the
 * node's log image plus a lock badge. TYPE_COLOR cells show either an image or a solid colour made
 * from the node's colour node. A selection can be set by index, or left pending as an icon string
 * or as a colour-and-scene value that getView resolves to the first bound node that matches. That
 * match fixes select and preSelect and clears the pending values. select decides which cell gets
 * the on background on each bind, and callers read back select, preSelect, the mode and the tab
 * index.
 */
package cn.qz.eye.maker.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.image.PhotoLoader;

import app.stat.StoragePathUtil;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.gson.DataNode;

import java.util.ArrayList;
import java.util.List;

public class PuzzleViewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * imageView and imageAds hold the views of the most recently bound cell and are overwritten on
     * every getView.
     */
    public ImageView imageView;
    public LayoutInflater mInflater;
    public PhotoLoader imageLoader;
    public int viewW;
    public int viewH;
    /**
     * Shorter of the display's width and height.
     */
    public int screenW;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_COLOR = 2;
    /**
     * Fixed in the constructor; decides how getView fills each cell.
     */
    public int Type = TYPE_IMAGE;
    public int TabPos=0;
    public ArrayList<DataNode> photos = new ArrayList<DataNode>();
    public Context context;
    /**
     * Highlighted position, or -1 while none is set or a pending match is still awaited.
     */
    public int select = -1;
    public int preSelect = -1;
    /**
     * initIcon, initColorFrom, initColorFroms and initSence hold a pending selection that getView
     * tests against nodes as they are bound.
     */
    public String initIcon = null;
    public List<Integer> initColorFrom=null;
    public List<List<Integer>> initColorFroms=null;
    public int initSence=-1;
    public ImageView imageAds = null;
    public RelativeLayout relativeLayout = null;
    public ImageView imageDel = null;
    public ImageView imageEdit = null;

    /**
     * context must be an Activity, since it is cast to read display metrics.
     */
    public PuzzleViewAdapter(Context context, int type, int tabpos) {
        this.context = context;
        Type = type;
        TabPos = tabpos;
        mInflater = LayoutInflater.from(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenW = dm.heightPixels< dm.widthPixels?dm.heightPixels: dm.widthPixels;

        Configuration mConfiguration = this.context.getResources().getConfiguration(); //获取设置的配置信息
        int ms = mConfiguration.orientation; //获取屏幕方向
        if (ms == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        }
        if (ms == Configuration.ORIENTATION_PORTRAIT) {
        }

        // Example: on a 1080 px side each cell is 1080*115/480 = 258 px square.
        viewW = screenW * 115 / 480;
        viewH = screenW * 115 / 480;
    }

    public void setLoadImageList(ArrayList<DataNode> urls) {
        PuzzleViewAdapter.class.toString();
        urls.size();
        clearCache();
        // Keeps the caller's list object itself, so later changes to that list show up here after
        // the next notify.
        this.photos = urls;
        notifyDataSetChanged();
    }
    public void clearCache() {
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    public String getIcon(int pos) {
        return photos.get(pos).getIcon();
    }

    public Boolean isEnabledDelete() {
        // Reads the delete flag of the last node; with an empty list the index is -1 and
        // ArrayList.get throws.
        return photos.get(getCount()-1).getDelete();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ("etView:L  " + position + "," + photos.get(position) + "," + (convertView == null)).toString();
        final View res;
        if (convertView == null) {
            // Inflated with no parent, so the cell size is applied here as AbsListView layout
            // params.
            res = mInflater.inflate(R.layout.view_custom_grid_image_item, null);
            res.setLayoutParams(new AbsListView.LayoutParams(viewW, viewH));
        } else {
            res = convertView;
        }

        imageView=res.findViewById(R.id.imageView);
        imageAds = res.findViewById(R.id.imageAds);

        // The node's log string is the image path used by both modes.
        String str = photos.get(position).getLog();
        if (Type == TYPE_IMAGE) {
            String bgIcon = photos.get(position).getIcon();

            //用来判断锁
            if(photos.get(position).isLock()){
                imageAds.setImageResource(R.mipmap.lock);
                imageAds.setVisibility(View.VISIBLE);
            }else{
                imageAds.setVisibility(View.GONE);
            }

            // Resolves a pending icon: initIcon.contains(bgIcon) is a substring test, so the first
            // bound node whose icon occurs in the pending string wins, and clearing the pending
            // values stops later cells from also matching.
            if (select == -1 && bgIcon != null && this.initIcon != null && this.initIcon.contains(bgIcon)) {
                this.preSelect = position;
                select = position;
                this.initIcon = null;
                this.initColorFrom=null;
                this.initSence = -1;
            }
            StoragePathUtil.loadImage(str, imageView);
        } else if (Type == TYPE_COLOR) {
            List<Integer> colorNode = photos.get(position).getColorNode();
            List<List<Integer>>colorNodes = photos.get(position).getColorNodes();
            List<Integer> senceNode = photos.get(position).getSenceNode();
            senceNode.contains(this.initSence);

            if (select == -1 && senceNode.contains(this.initSence) && colorNode != null && this.initColorFrom != null && equalList(colorNode,this.initColorFrom)) {
            } else {
            }
            // A pending colour matches only when the node's scene list holds initSence and either
            // its colour node equals initColorFrom or its three colour lists equal initColorFroms.
            if (select == -1 && senceNode.contains(this.initSence) && colorNode != null && this.initColorFrom != null &&
                (equalList(colorNode,this.initColorFrom) || (equalList(colorNode,this.initColorFrom, colorNodes,this.initColorFroms)))) {
                this.preSelect = position;
                select = position;
                this.initIcon = null;
                this.initColorFrom=null;
                this.initSence = -1;
            }

            // These paths are drawn as images; any other node is filled with a solid colour taken
            // from the first three colour-node entries as red, green and blue, so that list needs
            // at least three entries, expected in 0..255.
            if (str.endsWith("/s00.png")||
                    str.endsWith("/clear.png")||
                    str.startsWith("icon/color/mc")
                    ) {
                StoragePathUtil.loadImage(str, imageView);
            } else {
                List<Integer> c = photos.get(position).getColorNode();
                ColorDrawable bg = new ColorDrawable(Color.rgb(c.get(0), c.get(1), c.get(2)));
                imageView.setImageDrawable(bg);
            }
        }

        // Checked after pending resolution, so a node matched in this bind is highlighted at once.
        if (select == position) {
            imageView.setBackgroundResource(R.drawable.pic_bg_on);
        } else {
            imageView.setBackgroundResource(R.drawable.pic_bg_off);
        }

        ("etView:L  " + position + "," + photos.get(position)).toString();
        return res;
    }

    @Override
    public void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        int id = view.getId();
    }

    //set child width and height
    public void setChildWidth(int w, int h) {
        viewW = w;
        viewH = h;
        // Sizes are given for a 480 px side: 100 on a 1080 px side becomes 225.
        viewW = viewW * screenW / 480;
        viewH = viewH * screenW / 480;
    }
    public void setSelect(int pos) {
        // Shifts the old selection into preSelect so callers can read both; nothing repaints until
        // the grid is bound again.
        preSelect = select;
        select = pos;
    }
    public void setSelect(String icon) {
        // Clearing select makes getView search for the node whose icon matches.
        select = -1;
        this.initIcon=icon;
    }
    public void setSelect(List<Integer> color, List<List<Integer>> colors, int sence) {
        // Clearing select makes getView search for a node matching this colour and scene.
        select = -1;
        this.initColorFrom = color;
        this.initColorFroms=colors;
        this.initSence = sence;
    }

    public int getPreSelect() {
        return preSelect;
    }

    public int getSelect() {
        return select;
    }

    public int getType() {
        return Type;
    }

    public int getTabPos() {
        return TabPos;
    }

    /**
     * Compares three colour lists pairwise with the two-list check, and returns false unless both
     * outer lists are non-null and each holds exactly three lists.
     */
    private boolean equalList(List fromList, List toList, List<List<Integer>> fromLists, List<List<Integer>> toLists) {
        Boolean h = false;
        if (fromLists != null && toLists != null) {
            h = false;
            if (fromLists.size() == 3 && toLists.size() == 3)
                h = (equalList(fromLists.get(0), toLists.get(0)) &&
                        equalList(fromLists.get(1), toLists.get(1)) &&
                        equalList(fromLists.get(2), toLists.get(2)));
        }
        return h;
    }

    private boolean equalList(List fromList, List toList) {
        // True when the sizes match and fromList contains every element of toList, in any order,
        // so [255,0,0] equals [0,0,255]. A first entry of -1 never matches, and fromList must be
        // non-empty.
        return (fromList.size() == toList.size() && fromList.containsAll(toList)) && ((Integer) fromList.get(0)).intValue() != -1;
    }


}

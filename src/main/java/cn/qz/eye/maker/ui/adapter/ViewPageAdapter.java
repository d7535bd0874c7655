/*
 * Turns each LayoutNode tab into a pager fragment. A tab with tips 0 gets the background fragment,
 * a name containing "text" gets one shared text fragment, positive tips get an image grid and
 * negative tips get a color palette. Tab contents come from parsing the asset JSON at the node's
 * path into DataNode lists, and the background tab also lists files from the background directory.
 * Fragments are cached in listHash by tab name, so getItem reuses them and refills any that are
 * empty. setSelecteds and notifySelected walk these cached fragments to push scene selection into
 * their adapters.
 */
package cn.qz.eye.maker.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.scene.SceneItem;
import app.stat.AssetImageLoader;
import app.stat.StoragePathUtil;
import base.app.common.core.util.ToastHolder;

import cn.qz.eye.maker.data.LayoutNode;
import cn.qz.eye.maker.gson.ConfigColorFromData;
import cn.qz.eye.maker.gson.ConfigImageFromData;
import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.fragment.ImageViewBgFragment;
import cn.qz.eye.maker.ui.fragment.ImageViewFragment;
import cn.qz.eye.maker.ui.fragment.ImageViewTxtFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Static, so every instance shares it, and each constructor overwrites it from preferences.
     * When it is false, getDataImageTab sets no lock flag on any node.
     */
    public static Boolean isOpenLock = true;
    public Context context;
    public ArrayList<LayoutNode> list;
    /**
     * Keyed by tab name, or by "color"+position for color tabs. Text tabs are stored with a null
     * value, because their fragment lives in txtFragment and getItem returns it before the map is
     * read.
     */
    public HashMap<String, ImageViewFragment> listHash = new HashMap<>();
    public ArrayList<String> listUnLock;
    public ImageViewBgFragment bgFragment;
    public AdapterView.OnItemClickListener onItemClick;
    public ImageViewTxtFragment txtFragment;
    public ArrayList<SceneItem> listIvInfo;

    public ViewPageAdapter(FragmentManager fm, AdapterView.OnItemClickListener onItemClick, Context context, ArrayList<LayoutNode> list) {
        super(fm);
        this.iconPath = StoragePathUtil.getIconPath(context);
        this.context = context;
        this.list = list;
        // The page count is fixed here. getCount returns this field, so growing list later adds no
        // pages unless count is also updated.
        this.count = list.size();
        this.onItemClick = onItemClick;

        // A missing key counts as true, so locks are on by default.
        isOpenLock =  context.getSharedPreferences("ANDROID_UTIL_CODE", Context.MODE_PRIVATE).getBoolean("StateSettingLock", true);
    }

    @Override
    public Fragment getItem(int position) {
        // A negative position yields null. Otherwise the tab name is the cache key; color tabs are
        // renamed first, e.g. position 3 with tips -1 becomes "color3", which is also what makes
        // getIsColor true for them.
        ViewPageAdapter.class.toString();
        if (position < 0) {
            return null;
        }

        ViewPageAdapter.class.toString();
        String typePos = this.list.get(position).name;
        if (this.list.get(position).tips < 0) {
            typePos = "color" + position;
            this.list.get(position).name = typePos;
        }

        ViewPageAdapter.class.toString();

        ImageViewFragment fragment;
        // Every text tab returns the same txtFragment once one exists, whatever its position.
        if (typePos.contains("text")){
            if (txtFragment != null)
                return txtFragment;
        }
        if (listHash.containsKey(typePos)) {
            fragment = listHash.get(typePos);

            // A cached fragment with no items is rebuilt from the asset. The background fragment
            // needs both its dataNodes2 field and its adapter2 updated, because addBgData later
            // appends to dataNodes2.
            if (fragment.getDataCount() < 1) {
                if (fragment instanceof ImageViewBgFragment) {
                    ImageViewBgFragment bgFragment1 = (ImageViewBgFragment) fragment;
                    ArrayList<DataNode> dataNodes = bgFragment1.dataNodes2 = getDataImageTab(this.list.get(position));
                    bgFragment1.adapter2.setLoadImageList(dataNodes);
                }else {
                    ArrayList<DataNode> dataNodes = getDataImageTab(this.list.get(position));
                    fragment.setDataNodes(dataNodes);
                }
            }
            // Only the shared ToastHolder toast is created or retargeted here with the cached item
            // count, e.g. "ss: 12".
            String ss = "ss: " + fragment.getDataCount();
            Toast toast = ToastHolder.toast;
            if (toast == null){
                ToastHolder.toast = Toast.makeText(context, ss, Toast.LENGTH_SHORT);
            } else {
                toast.setText(ss);
            }
        } else {
            if (this.list.get(position).tips == 0) {
                //背景当成特殊的
                this.bgFragment = new ImageViewBgFragment(context, onItemClick, getDataImageTab(this.list.get(position)), PuzzleViewAdapter.TYPE_IMAGE, position);
                fragment = bgFragment;
            }else {
                if (typePos.contains("text")){
                    txtFragment = new ImageViewTxtFragment(context, position, list.get(position).tips);
                    // Placeholder so the name is known as cached; the fragment itself lives in
                    // txtFragment.
                    listHash.put(typePos, null);
                    return txtFragment;
                }

                // tips 0 was handled above, so the else branch covers only negative tips, i.e.
                // color palettes.
                if (this.list.get(position).tips > 0) {
                    ArrayList<DataNode> dataImageTab = getDataImageTab(this.list.get(position));
                    fragment = new ImageViewFragment(context, onItemClick, dataImageTab, PuzzleViewAdapter.TYPE_IMAGE, position);
                } else {
                    ArrayList<DataNode> dataColorTab = getDataColorTab(this.list.get(position));
                    fragment = new ImageViewFragment(context, onItemClick, dataColorTab, PuzzleViewAdapter.TYPE_COLOR, position);
                }
            }

            listHash.put(typePos, fragment);
        }

        // Color tabs re-apply their selection from listIvInfo every time they are fetched.
        if (this.list.get(position).tips < 0){
            notifySelected(position);
        }

        return fragment;
    }

    public String iconPath;
    @Override
    public int getCount() {
        return count;
    }

    public int count = 0;

    // 每次刷新都重建页面
    @Override
    public int getItemPosition(Object object) {
        // getItem then hands back the cached fragments from listHash rather than new ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * Color tabs match only after getItem has renamed them; before that, the tab's own name
     * decides.
     */
    public Boolean getIsColor(int position) {
        return this.list.get(position).name.contains("color");
    }

    public int getLayer(int position) {
        return this.list.get(position).layer;
    }

    /**
     * Entries are built in a fixed order. For a background tab the "add" entry comes first at
     * index 0, then one node per JSON item with optional children, then a clear entry if deleteAdd
     * is set, then user background files. A failed read or parse is printed, and the nodes built
     * so far are still returned.
     */
    private ArrayList<DataNode> getDataImageTab(LayoutNode layoutNode) {

        ArrayList<DataNode> dataNodes = new ArrayList<>();

        if (layoutNode.tips == 0) {
            //我的背景需要特殊逻辑
            DataNode dataNode = getDataNode(layoutNode);
            dataNode.setType(PuzzleViewAdapter.TYPE_IMAGE);
            dataNode.setLog("icon/f_add_dir.png");
            dataNode.setIcon("my_wp_add1");
            dataNodes.add(dataNode);
        }

        try {
            String json = AssetImageLoader.readAssetText(context, layoutNode.path);

            if (json.contains("body")) {
                json.length();
            }

            ConfigImageFromData objectFromData = ConfigImageFromData.objectFromData(json);
            List<ConfigImageFromData.ItemsBean> items = objectFromData.getItems();
            items.size();

            for (int j = 0; j < items.size(); j++) {
                ConfigImageFromData.ItemsBean item = items.get(j);
                DataNode dataNode = getDataNode(layoutNode);

                ArrayList<Integer> color = new ArrayList<>();
                color.addAll(item.getColor());
                dataNode.setLog(item.getLog());
                dataNode.setIcon(item.getIcon());
                dataNode.setTips(item.getTips());

                dataNode.setType(PuzzleViewAdapter.TYPE_IMAGE);
                dataNode.setColorNode(color);
                dataNode.setDelete(objectFromData.isDelete());

                if (json.contains("face")) {
                    dataNode.toString();
                }

                if (isOpenLock) {
                    // Comparing the string form accepts a Boolean or a String true. A null becomes
                    // "null" and so counts as unlocked.
                    boolean containsLock =  "true".equals(""+item.getIslock());
                    dataNode.setLock(containsLock);
                    if (containsLock) {
                        // A locked item is opened when its log path appears in listUnLock.
                        boolean lockPos = (listUnLock != null && listUnLock.contains(item.getLog()));
                        if (lockPos) {dataNode.setLock(false);}
                    }
                }

                List<ConfigImageFromData.ItemsBean.ItemBean> item1 = item.getItem();

                // Child nodes take their color from the parent item, each with its own copy of the
                // list, plus their own icon, tips and edit flag.
                if (item1 != null && item1.size() > 0) {

                    ArrayList<DataNode> itemList = new ArrayList<>();

                    for (int k = 0; k < item1.size(); k++) {
                        ConfigImageFromData.ItemsBean.ItemBean item2 = item1.get(k);
                        ArrayList<Integer> color1 = new ArrayList<>();
                        color1.addAll(item.getColor());

                        DataNode dataNode1 = getDataNode(layoutNode);

                        dataNode1.setIcon(item2.getIcon());
                        dataNode1.setTips(item2.getTips());
                        dataNode1.setColorNode(color1);
                        dataNode1.setEdit(item2.isEdit());
                        dataNode1.setType(PuzzleViewAdapter.TYPE_IMAGE);
                        dataNode1.setDelete(objectFromData.isDelete());
                        itemList.add(dataNode1);
                    }

                    dataNode.setDataNode(itemList);
                }
                dataNodes.add(dataNode);
            }

        }  catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (layoutNode.deleteAdd) {
                DataNode dataNode1 = getDataNode(layoutNode);
                // The clear entry is added after the JSON items, so it sits before any user
                // backgrounds.
                dataNode1.setLog("icon/clear.png");
                dataNode1.setDelete(false);
                dataNode1.setType(PuzzleViewAdapter.TYPE_IMAGE);
                dataNodes.add(dataNode1);
        }
        if (layoutNode.tips == 0) {
            ArrayList<DataNode> addedBgList = getAddedBgList(layoutNode);
            dataNodes.addAll(addedBgList);
        }
        dataNodes.size();
        return dataNodes;
    }

    /**
     * Base node carrying the tab's path, edit flag, tips and deleteAdd. Type is
     * PuzzleViewAdapter.TYPE_COLOR for color tabs (negative tips) and TYPE_IMAGE otherwise; callers
     * may override it.
     */
    private DataNode getDataNode(LayoutNode layoutNode) {
        DataNode dataNode = new DataNode();
        dataNode.setNextUrl(layoutNode.path);
        dataNode.setEdit(layoutNode.edit);
        dataNode.setTips(layoutNode.tips);
        dataNode.setDeleteAdd(layoutNode.deleteAdd);
        dataNode.setType(layoutNode.tips < 0 ? PuzzleViewAdapter.TYPE_COLOR : PuzzleViewAdapter.TYPE_IMAGE);
        return dataNode;
    }

    /**
     * Each palette item becomes a TYPE_COLOR node with an RGB list such as [255, 0, 0] and its
     * multi-color list. Scenes, URLs, edit and tips come from the shared items block. Tips go
     * through Integer.parseInt on every item, so a non-numeric value throws on the first item, and
     * the catch returns an empty list. Edit is true only for the text "true", ignoring case. These
     * nodes skip getDataNode, so path and deleteAdd are not copied.
     */
    private ArrayList<DataNode> getDataColorTab(LayoutNode layoutNode) {

        ArrayList<DataNode> dataNodes = new ArrayList<>();
        try {
            String json = AssetImageLoader.readAssetText(context, layoutNode.path);
            /** 调色盘json */
            ConfigColorFromData objectFromData = ConfigColorFromData.objectFromData(json);
            ConfigColorFromData.ItemsBean items = objectFromData.getItems();
            List<ConfigColorFromData.ItemsBean.ItemBean> item = items.getItem();

            for (int j = 0; j < item.size(); j++) {
                ConfigColorFromData.ItemsBean.ItemBean itemBean = item.get(j);

                DataNode dataNode = new DataNode();

                dataNode.setIcon(itemBean.getIcon());

                dataNode.setLog(itemBean.getLog());
                ArrayList<Integer> colorArr = new ArrayList<>();

                colorArr.add(itemBean.getColor().getR());
                colorArr.add(itemBean.getColor().getG());
                colorArr.add(itemBean.getColor().getB());

                dataNode.setColorNode(colorArr);
                dataNode.setColorNodes(itemBean.getColors());

                dataNode.setSenceNode(items.getSences());

                dataNode.setPreUrl(items.getPreurl());
                dataNode.setNextUrl(items.getNexturl());

                dataNode.setEdit(Boolean.parseBoolean(items.getEdit()));
                dataNode.setTips(Integer.parseInt(items.getTips()));

                dataNode.setType(PuzzleViewAdapter.TYPE_COLOR);
                dataNodes.add(dataNode);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataNodes;
    }

    /**
     * One node per file in the background directory, with log and icon both set to the file path.
     * The nextUrl "addBg" marks the node as a user-added background. The directory is created if
     * absent, and listFiles returning null gives an empty list.
     */
    private ArrayList<DataNode> getAddedBgList(LayoutNode layoutNode) {
        ArrayList<DataNode> dataNodes = new ArrayList<>();

        String bgPath = StoragePathUtil.getBgPath(context);
        File bgDir = new File(bgPath);
        if (!bgDir.exists()) {
            bgDir.mkdirs();
        }


        File[] files = new File(bgPath).listFiles();

        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {

                DataNode dataNode = getDataNode(layoutNode);

                dataNode.setLog(files[i].getPath());

                dataNode.setIcon(files[i].getPath());

                dataNode.setType(PuzzleViewAdapter.TYPE_IMAGE);

                dataNode.setNextUrl("addBg");
                dataNodes.add(dataNode);
            }
        }
        return dataNodes;
    }

    /**
     * Needs the background tab to have gone through getItem, so that bgFragment is set, and
     * dataNodes2 to be non-empty. Edit and tips are copied from entry 0, which is the "add" entry.
     * The new node is appended at the end, after any clear entry and existing files, and adapter2
     * is refreshed.
     */
    public void addBgData(String bgPath) {
        ImageViewBgFragment bgFragment1 = bgFragment;
        DataNode dataNode = new DataNode();

        DataNode pp = bgFragment1.dataNodes2.get(0);
        dataNode.setNextUrl(pp.getNextUrl());
        dataNode.setEdit(pp.getEdit());
        dataNode.setTips(pp.getTips());
        dataNode.setDelete(false);

        dataNode.setType(PuzzleViewAdapter.TYPE_IMAGE);

        dataNode.setLog(bgPath);
        dataNode.setIcon(bgPath);
        dataNode.setNextUrl("addBg");

        bgFragment1.dataNodes2.add(dataNode);

        bgFragment1.adapter2.notifyDataSetChanged();
    }

    //场景选中
    public void setSelecteds(ArrayList<SceneItem> list) {
        ArrayList<Fragment> selected = new ArrayList<>();
        for (int i = 0 ; i < this.list.size(); i++) {
            Fragment item = getItem(i);
            boolean hasSelected = false;
            int layer = getLayer(i);
            if (layer < 0){
                continue;
            }
            if (item instanceof ImageViewFragment) {
                ImageViewFragment imageViewFragment = (ImageViewFragment) getItem(i);
                // The scene list is read from adapter item 1, so each image tab needs at least two
                // entries.
                DataNode item1 = (DataNode) imageViewFragment.getAdapter().getItem(1);
                List<Integer> senceNode = item1.getSenceNode();

                for (int j = 0; j < list.size(); j++) {
                    SceneItem sceneItem = list.get(j);

                    // The parameter list, not the field, is walked here. Once hasSelected is true,
                    // later SceneItems are ignored for this tab; e.g. tab 2 matched by tabPos is
                    // not re-selected by a later sencePos match.
                    if (!hasSelected && (i == sceneItem.tabPos)) {
                        String filename = sceneItem.getFilename();
                        hasSelected = true;

                        imageViewFragment.getAdapter().setSelect(filename);
                        imageViewFragment.getAdapter().notifyDataSetChanged();
                        selected.add(item);
                    }
                    if (!hasSelected && senceNode != null && senceNode.contains(sceneItem.sencePos)) {

                        hasSelected = senceNode.contains(sceneItem.sencePos);

                        imageViewFragment.getAdapter().setSelect(sceneItem.getColorTo(), sceneItem.getColorTos(),sceneItem.getSencePos());
                        imageViewFragment.getAdapter().notifyDataSetChanged();
                        selected.add(item);
                    }

                }
            }
        }

        //取消

        for (int i = 0 ; i < this.list.size(); i++) {
            Fragment item = getItem(i);
            if (selected.contains(item)){
                continue;
            }
            int layer = getLayer(i);
            if (layer < 0){
                continue;
            }

            if (item instanceof ImageViewFragment) {
                ImageViewFragment imageViewFragment = (ImageViewFragment) getItem(i);
                imageViewFragment.getAdapter().setSelect(-1);
                imageViewFragment.getAdapter().notifyDataSetChanged();
            }
        }

        selected.clear();
    }

    /**
     * Stored by reference. It only affects nodes built afterwards, by new tabs or refills of empty
     * cached ones.
     */
    public void setListUnLock(ArrayList<String> listUnLock) {

        this.listUnLock = listUnLock;

    }

    /**
     * Finds the first entry in listIvInfo whose sencePos equals the fragment's first tips value,
     * and selects that entry's filename index. If no entry matches, p stays -1, which clears the
     * selection. Nothing happens when the fragment or listIvInfo is null.
     */
    private void notifySelected(int position) {
        ImageViewFragment imageViewFragment = listHash.get(list.get(position).name);
        if (imageViewFragment != null && listIvInfo != null) {
            int p = - 1;

            for (int i = 0; i < listIvInfo.size(); i++) {
                SceneItem sceneItem = listIvInfo.get(i);
                if (sceneItem.sencePos == imageViewFragment.getFirstTips()) {
                    String filename = sceneItem.Filename;
                    p = (imageViewFragment.indexOfIcon(filename));
                    break;
                }
            }

            imageViewFragment.getAdapter().setSelect(p);
        }
    }
}

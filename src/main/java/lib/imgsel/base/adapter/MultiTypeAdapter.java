/*
 * Base list adapter that picks a layout id per row, reuses or creates a ViewHolder, then fills it
 * as a folder row of the image selector. Because getView casts the adapter to FolderAdapter and
 * each item to ImageFolder, the concrete adapter has to be a FolderAdapter holding ImageFolder
 * items. Row 0 shows an all-images entry with the total image count across folders, and each other
 * row shows one folder. The row at FolderAdapter.selectedIndex shows its indicator, and every row
 * gets a FolderClickListener for its position.
 */
package lib.imgsel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yuyh.library.imgsel.R;

import java.util.List;

import lib.imgsel.selector.core.ImgSel;
import lib.imgsel.selector.core.adapter.FolderAdapter;
import lib.imgsel.selector.core.adapter.FolderClickListener;
import lib.imgsel.selector.core.bean.ImageFolder;

public abstract class MultiTypeAdapter extends BaseAdapter {

    public List items;
    public Context context;
    /**
     * Replaced by the holder used in the most recent getView call.
     */
    public ViewHolder holder = new ViewHolder();
    public int[] viewTypes;

    /**
     * 构造方法
     *
     * @param context Context
     * @param items   待显示数据 {@link #items}
     */
    public MultiTypeAdapter(Context context, List items, int... viewTypes) {
        this.context = context;
        this.items = items;
        this.viewTypes = viewTypes;
        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId;
        // With no viewTypes, the layout comes from getLayoutType; otherwise getTypeIndex picks an
        // index into viewTypes. Both return 0 here unless overridden.
        if (viewTypes == null || viewTypes.length == 0) {
            items.get(position);
            layoutId = getLayoutType();
        } else {
            items.get(position);
            int typeIndex = getTypeIndex();
            layoutId = viewTypes[typeIndex];
        }

        // 复用 convertView 中布局相同的 ViewHolder，否则新建
        ViewHolder viewHolder;
        // A recycled view keeps its holder, read from its tag, only if the holder's layoutId
        // matches; otherwise a new holder is built for this layout.
        if (convertView == null) {
            viewHolder = new ViewHolder(context, position, parent, layoutId);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.layoutId != layoutId) {
                viewHolder = new ViewHolder(context, position, parent, layoutId);
            }
        }
        holder = viewHolder;

        Object item = items.get(position);
        FolderAdapter folderAdapter = (FolderAdapter) this;
        ImageFolder folder = (ImageFolder) item;
        if (position == 0) {
            viewHolder.setText(R.id.tvFolderName, "\u6240\u6709\u56fe\u7247");
            List<ImageFolder> folders = folderAdapter.folders;
            int imageCount;
            // Row 0 sums images.size() over all folders, so folders of 3 and 5 images show 8; a
            // null or empty folder list gives 0.
            if (folders != null && folders.size() > 0) {
                imageCount = 0;
                for (ImageFolder each : folderAdapter.folders) {
                    imageCount += each.images.size();
                }
            } else {
                imageCount = 0;
            }
            viewHolder.setText(R.id.tvImageNum, "\u5171" + imageCount + "\u5f20");
            ImageView folderImage = (ImageView) viewHolder.getView(R.id.ivFolder);
            // Row 0 shows the cover of the ImageFolder at position 0, and only when at least one
            // folder exists.
            if (folderAdapter.folders.size() > 0) {
                ImgSel.getInstance().displayImage(folderAdapter.context, folder.cover.path, folderImage);
            }
        } else {
            viewHolder.setText(R.id.tvFolderName, folder.name);
            viewHolder.setText(R.id.tvImageNum, "\u5171" + folder.images.size() + "\u5f20");
            ImageView folderImage = (ImageView) viewHolder.getView(R.id.ivFolder);
            if (folderAdapter.folders.size() > 0) {
                ImgSel.getInstance().displayImage(folderAdapter.context, folder.cover.path, folderImage);
            }
        }
        // Only the row at selectedIndex shows the indicator; every other row sets it to GONE so a
        // recycled view does not keep it.
        if (folderAdapter.selectedIndex == position) {
            viewHolder.getView(R.id.indicator).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.indicator).setVisibility(View.GONE);
        }
        // The listener is set on the first view stored in the holder and carries this row's
        // position.
        viewHolder.views.valueAt(0).setOnClickListener(new FolderClickListener(folderAdapter, position));
        // Returns the view the holder stores under this row's layout id.
        return holder.views.get(layoutId);
    }

    /**
     * 获取布局 id
     */
    public int getLayoutType() {
        return 0;
    }

    /**
     * 获取类型在所有类型列表中的下标
     *
     * @return the type index
     */
    public int getTypeIndex() {
        return 0;
    }

}

package lib.imgsel.selector.core.adapter;

import com.yuyh.library.imgsel.R;
import com.yuyh.library.imgsel.ui.fragment.ImgSelFragment;

import java.util.ArrayList;
import java.util.List;

import lib.imgsel.base.adapter.MultiTypeAdapter;
import lib.imgsel.selector.core.bean.ImageFolder;

/**
 * The folder list: row 0 is the "all images" folder, then one row per folder in folders.
 */
public class FolderAdapter extends MultiTypeAdapter {

    public List<ImageFolder> folders;
    public int selectedIndex;
    public ImgSelFragment fragment;

    public FolderAdapter(ImgSelFragment fragment, ImageFolder all, List<ImageFolder> folders) {
        super(fragment.getActivity(), new ArrayList<ImageFolder>(), R.layout.imgsel_item_folder);
        this.fragment = fragment;
        this.folders = folders;
        items.add(all);
        items.addAll(folders);
    }
}

package lib.imgsel.selector.core.adapter;

import android.view.View;

import lib.imgsel.selector.core.bean.ImageFolder;

/**
 * A click on a folder: marks the row as selected and shows that folder's images.
 */
public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        adapter.fragment.showFolder((ImageFolder) adapter.getItem(position));
    }
}

/*
 * Handles the confirm click of a background-delete dialog. It deletes the node's icon file, drops
 * the node from the fragment's second list, then refreshes that list's adapter.
 */
package app.bg.dialog;

import android.content.DialogInterface;
import android.util.Log;

import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.fragment.ImageViewBgFragment;

import java.io.File;

public class BgDeleteListener implements DialogInterface.OnClickListener {

    public final ImageViewBgFragment fragment;
    public final DataNode node;

    public BgDeleteListener(ImageViewBgFragment fragment, DataNode node) {
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete result is only logged; the node leaves the list even when the file stays.
        Boolean delFlag = new File(node.getIcon()).delete();
        Log.e("delBgData","del: "+delFlag);
        fragment.dataNodes2.remove(node);
        fragment.adapter2.notifyDataSetChanged();
    }
}

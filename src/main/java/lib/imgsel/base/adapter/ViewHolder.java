package lib.imgsel.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one inflated row: views maps the layout id to the row's root view, which carries this
 * holder as its tag; getView finds a child of that root by id.
 */
public class ViewHolder {
    public SparseArray<View> views = new SparseArray<>();
    public int layoutId;

    public ViewHolder() {
    }

    public ViewHolder(Context context, int position, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        View root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        root.setTag(this);
        views.put(layoutId, root);
    }

    public View getView(int viewId) {
        return views.get(layoutId).findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }
}

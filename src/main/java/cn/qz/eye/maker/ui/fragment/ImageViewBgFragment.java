/*
 * Shows a grid of background items like its parent fragment, but keeps its own copies of the list,
 * click listener, adapter and grid in the 2-suffixed fields, which every override here reads,
 * while the inherited fields stay at their defaults. The parameterized constructor builds the
 * adapter from the context, type and tab position. onCreateView wires that adapter and the
 * listener into the grid and sends long presses to onItemLongClick. Items whose next url is
 * "addBg" offer a one-entry delete dialog, and BgDeleteListener handles that choice with this
 * fragment and the pressed node.
 */
package cn.qz.eye.maker.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.bg.dialog.BgDeleteListener;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.adapter.PuzzleViewAdapter;

import java.util.ArrayList;

public class ImageViewBgFragment extends ImageViewFragment implements AdapterView.OnItemLongClickListener {
	
	public GridView gridView2;
	public int type2 =0;
	public int tabPos2 =0;
	public ArrayList<DataNode> dataNodes2 = new ArrayList<DataNode>();
	public AdapterView.OnItemClickListener l2;
	public PuzzleViewAdapter adapter2;
	/**
	 * Used to build the delete dialog in onItemLongClick; only the parameterized constructor sets
	 * it.
	 */
	public Context context;
	
	
	/**
	 * Leaves adapter2, l2 and context null, so onCreateView, setDataNodes and a long press depend
	 * on the parameterized constructor having been used instead.
	 */
	public ImageViewBgFragment() {
	}
	
	@Override
	public PuzzleViewAdapter getAdapter() {
		return adapter2;
	}

	@Override
	public int getDataCount(){
		return this.dataNodes2.size();
	}
	@Override
	public int indexOfIcon(String Icon){
		// Linear scan returning the first match, e.g. icons [a, b, a] searched for "a" give 0; no
		// match or an empty list gives -1. Icon must not be null because equals is called on it.
		for(int i = 0;i<this.dataNodes2.size() ; i++ ){
			if(Icon.equals(this.dataNodes2.get(i).getIcon())){
				return i;
			}
		}
		return -1;
		
	}
	
	@Override
	public int getFirstTips(){
		// As in the base method, an empty list or a null first node gives -1.
		DataNode node = this.dataNodes2.isEmpty() ? null : this.dataNodes2.get(0);
		return node == null ? -1 : node.getTips();
	}
	
	@Override
	public void setDataNodes(ArrayList<DataNode> dataNodes) {
		// Replaces the list reference rather than copying it, so later positions in
		// onItemLongClick index the new list, and the adapter is handed the same list.
		this.dataNodes2 = dataNodes;
		this.adapter2.setLoadImageList(dataNodes);
	}
	
	@SuppressLint("ValidFragment")
	public ImageViewBgFragment(Context mContext, AdapterView.OnItemClickListener l  
			, ArrayList<DataNode> dataNodes,int type,int tabPos) {
		this.context = mContext;
		this.dataNodes2 = dataNodes;
		this.l2 = l;
		this.type2 = type;
		this.tabPos2 = tabPos;
		this.adapter2 = new PuzzleViewAdapter(mContext,this.type2,this.tabPos2);
		this.adapter2.setLoadImageList(this.dataNodes2);
		this.adapter2.setChildWidth(120, 120);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ImageViewBgFragment.class.toString();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageViewBgFragment.class.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageViewBgFragment.class.toString();
	    View view = inflater.inflate(R.layout.fragment,container,false);  
	    gridView2 = view.findViewById(R.id.GridView);
	    gridView2.setAdapter(adapter2);
	    gridView2.setOnItemClickListener(l2);
	    gridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    // The fragment itself handles long presses, while plain clicks go to the listener passed
	    // into the constructor.
	    gridView2.setOnItemLongClickListener(this);
	    return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageViewBgFragment.class.toString();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ImageViewBgFragment.class.toString();
	}

	
	@Override  
    public boolean onItemLongClick(AdapterView<?> parent, View view,  
            final int position, long id) {
		// The grid position indexes dataNodes2 directly, so the adapter's items must be in the
		// same order as this list.
		final DataNode node = this.dataNodes2.get(position);
		
		// getNextUrl must return a non-null value here, since equals is called on it.
		if(node.getNextUrl().equals("addBg")){
			AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(context);
			alertdialogbuilder.setIcon(R.drawable.bg_dialog_bootleaf);
			alertdialogbuilder.setTitle(null);
			String[] bgDocus = new String[] { "delete" };
			BgDeleteListener bgDeleteDocusListener = new BgDeleteListener(this,node);
			alertdialogbuilder.setItems(bgDocus,bgDeleteDocusListener );
			alertdialogbuilder.show();
			// true marks the long press as handled; items of any other kind fall through to false
			// and leave it unhandled.
			return true;
		}
		return false;
    }
	
	@Override
	public void onPause() {
		super.onPause();
		ImageViewBgFragment.class.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageViewBgFragment.class.toString();
	}

	@Override
	public void onStart() {
		super.onStart();
		ImageViewBgFragment.class.toString();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageViewBgFragment.class.toString();
	}
}

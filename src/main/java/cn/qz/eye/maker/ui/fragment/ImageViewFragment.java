/*
 * Fragment holding a GridView of DataNode items drawn by a PuzzleViewAdapter. The parameterized
 * constructor stores the list, click listener, type and tab position and builds the adapter from
 * them. onCreateView inflates the layout, then hands the adapter and listener to the grid.
 * setDataNodes swaps the list in both the fragment and the adapter, so counts, icon lookups and
 * tips read the same data the grid shows.
 */
package cn.qz.eye.maker.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.gson.DataNode;
import cn.qz.eye.maker.ui.adapter.PuzzleViewAdapter;

import java.util.ArrayList;

public class ImageViewFragment extends Fragment {

	public GridView gridView;
	public int type =0;
	public int tabPos =0;
	public ArrayList<DataNode> dataNodes = new ArrayList<DataNode>();
	public AdapterView.OnItemClickListener l;
	public PuzzleViewAdapter adapter;
	
	/**
	 * Leaves adapter and l null, so onCreateView attaches a null adapter and setDataNodes needs
	 * the adapter built by the other constructor.
	 */
	public ImageViewFragment() {
	}
	
	public PuzzleViewAdapter getAdapter() {
		return adapter;
	}

	public int getDataCount(){
		return this.dataNodes.size();
	}
	
	/**
	 * Returns the first index whose icon equals Icon, or -1 when none does; Icon must be non-null.
	 */
	public int indexOfIcon(String Icon){
		for(int i = 0;i<this.dataNodes.size() ; i++ ){
			if(Icon.equals(this.dataNodes.get(i).getIcon())){
				return i;
			}
		}
		return -1;
		
	}
	
	public int getFirstTips(){
		int ret = -1;
		// An empty list makes get(0) throw, and the catch turns that into the -1 default; a null
		// first node also gives -1.
		try {
			DataNode node = this.dataNodes.get(0);
			
			if(node!=null)
				ret = node.getTips();
			
		} catch (Exception e) {
		}
		return ret;
	}
	
	public void setDataNodes(ArrayList<DataNode> dataNodes) {
		this.dataNodes = dataNodes;
		this.adapter.setLoadImageList(dataNodes);
	}
	
	@SuppressLint("ValidFragment")
	public ImageViewFragment(Context mContext, AdapterView.OnItemClickListener l  
			, ArrayList<DataNode> dataNodes,int type,int tabPos) {
		this.dataNodes = dataNodes;
		this.l = l;
		this.type = type;
		this.tabPos = tabPos;
		this.adapter = new PuzzleViewAdapter(mContext,this.type,this.tabPos);
		this.adapter.setLoadImageList(this.dataNodes);
		this.adapter.setChildWidth(120, 120);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		this.getClass().toString();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getClass().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.getClass().toString();
	    View view = inflater.inflate(R.layout.fragment,container,false);  
	    gridView = view.findViewById(R.id.GridView);
	    gridView.setAdapter(adapter);
	    gridView.setOnItemClickListener(l);
	    // A transparent selector hides the grid's own press highlight on items.
	    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getClass().toString();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.getClass().toString();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.getClass().toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.getClass().toString();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.getClass().toString();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.getClass().toString();
	}

}

/*
 * Edits one curved text layer, named by sceneId and layerId. Typing, picking one of the bundled
 * fonts, moving the arc seek bar or choosing a color each change the shared CurvedTextRenderer,
 * redraw its bitmap and hand that bitmap to MengActivity.updateSenceText. The add button places
 * the renderer's bitmap on MengActivity.faceView and sets bitmapReady, and the delete button
 * removes the layer and clears the flag. onCreateView must run before these handlers, since it
 * sets the context and creates textRenderer when none exists. Font choice, text and arc angle live
 * in fields, so a recreated view restores them.
 */
package cn.qz.eye.maker.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.ColorPickerDialog;
import app.stat.CurvedTextRenderer;
import app.sync.ListSync;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.base.BaseFragment;
import cn.qz.eye.maker.ui.activity.MengActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewTxtFragment extends BaseFragment implements View.OnClickListener , TextWatcher, SeekBar.OnSeekBarChangeListener , ListSync{
	
	public Context context;
	public LinearLayout fontLayout;
	public EditText textInput;
	public ImageView deleteButton;
	public ImageView addButton;
	public ImageView colorButton;
	public SeekBar angleSeekBar;
	public TextView label;
	
	public int sceneId = 0;
	/**
	 * addSenceText and delSenceText take the layer id first, while updateSenceText takes the scene
	 * id first.
	 */
	public int layerId = 0;
	
	/**
	 * List order defines the font index used by fontIndex and by the ids of the font sample views;
	 * each constructor calls loadFontNames once, giving 16 entries.
	 */
	public ArrayList<String> fontNames = new ArrayList<String>();
	
	/**
	 * Set true only by the add button and false by delete; isBitmapReady also forces it false when
	 * the renderer has no usable bitmap.
	 */
	public Boolean bitmapReady = false;

	public Drawable selectedBackground;
	public TextView[] fontViews;
	public CurvedTextRenderer textRenderer;
	
	public String text ="";
	public int fontIndex = 0;
	/**
	 * Seek bar position in 0..720; the starting 360 gives a zero arcOffset in onProgressChanged.
	 */
	public int arcAngle = 360;
	/**
	 * Last color list from the picker, with entries 0..2 read as red, green and blue.
	 */
	public List<Integer> colors = null;
	
	/**
	 * Leaves context null and both ids at 0; onCreateView fills in the context later.
	 */
	public ImageViewTxtFragment() {
		loadFontNames();
	}
	
	@SuppressLint("ValidFragment")
	public ImageViewTxtFragment( Context mContext , int sence , int layer) {
		this.context = mContext;
		this.sceneId = sence;
		this.layerId = layer;
		loadFontNames();
	}
	
	public final void loadFontNames() {
    	fontNames.add("Alegreya-BlackItalic.ttf");
		fontNames.add("AlegreyaSans-Italic.ttf");
		fontNames.add("AnonymousPro-BoldItalic.ttf");
		fontNames.add("ArchivoNarrow-Medium.ttf");
		fontNames.add("BioRhyme-Light.ttf");
		fontNames.add("Cardo-Italic.ttf");
		fontNames.add("Lato-ExtraLight.ttf");
		fontNames.add("Roboto-Light.ttf");

		fontNames.add("TMC-Ong Do.TTF");
		fontNames.add("Vbutlong.ttf");
		fontNames.add("Vndisney.TTF");
		fontNames.add("VNI-Baybuom.ttf");
		fontNames.add("VNI-HL Thu fap.ttf");
		fontNames.add("VNI-Matisse.ttf");
		fontNames.add("VNI-Yahoo.ttf");
		fontNames.add("Vnwhimsy.ttf");
	}
	
	@Override
	public List<Integer> getValues() {
		return null;
	}
	
	/*
	 * 是否已添加文字且位图可用
	 */
 	public Boolean isBitmapReady(){
 		// Both checks can only clear the flag, e.g. a recycled bitmap reports false even after the
 		// add button set it true.
 		if( textRenderer==null || (textRenderer!=null && textRenderer.bitmap ==null) ){
 			bitmapReady = false;
 		}
 		if(textRenderer!=null && textRenderer!=null && textRenderer.bitmap !=null &&textRenderer.bitmap.isRecycled()){
 			bitmapReady = false;
 		}
 		return bitmapReady;
	}
	
	/*
	 * 各种调色
	 * */
	@Override
	public void sync(List<Integer> values, List<Integer> valuesOriginal) {
		// Null values (the picker closing) skip the redraw and keep the picked colors. Otherwise at
		// least three entries are read as red, green and blue (0..255). textRenderer must already
		// exist.
		if(values==null)return;
		colors = values;
		// Color.rgb gives an opaque color, e.g. entries [255, 128, 0] give 0xFFFF8000.
		textRenderer.textColor = Color.rgb(colors.get(0), colors.get(1), colors.get(2));
		textRenderer.drawCurvedText(textRenderer.canvas);
		MengActivity.updateSenceText(sceneId,layerId, textRenderer.bitmap);
	}
	
	public final void applyFont(TextView tv, String fontName) {
		// Builds an asset path under "font", e.g. "font/Roboto-Light.ttf"; context must already be
		// set for the asset lookup.
		String path = new StringBuilder("font").append(File.separator).append(fontName).toString();
		Typeface tf = Typeface.createFromAsset(context.getAssets(), path);
		tv.setTypeface(tf);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageViewTxtFragment.class.toString();
		// The activity: a fragment that the system recreated through the empty constructor has
		// no context yet.
		context = getActivity();
		rootView = inflater.inflate(R.layout.txt_fragment,container,false);
		fontLayout = (LinearLayout) this.findView(R.id.fontLayout);
		textInput = (EditText) this.findView(R.id.text);
		deleteButton = (ImageView) this.findClickableView(R.id.delete_button, true);
		label = (TextView) this.findView(R.id.label);
		angleSeekBar = (SeekBar) this.findView(R.id.angle);
		colorButton = (ImageView) this.findClickableView(R.id.color_button, true);
		addButton = (ImageView) this.findClickableView(R.id.add_button, true);
		// The watcher is attached before the saved text is restored below, so the setText there
		// also runs onTextChanged and its redraw.
		textInput.addTextChangedListener(this); 
		// The seek bar runs 0..720 around the straight middle 360 and starts at arcAngle, which
		// onProgressChanged keeps, so a recreated view shows the last arc.
		angleSeekBar.setMax(720);
		angleSeekBar.setProgress(arcAngle);
		// The listener is attached after setProgress, so setting the starting position does not
		// call onProgressChanged.
		angleSeekBar.setOnSeekBarChangeListener(this);
		selectedBackground = this.getResources().getDrawable(R.drawable.rounded_rectangle_neon);
		fontViews = new TextView[fontNames.size()];
		for(int i = 0; i < fontViews.length; i++ ) {
			LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			TextView textView = new TextView(context);
			textView.setLayoutParams(layoutParams);
			textView.setLineSpacing(1.2f, 1.2f);
			textView.setTextColor(context.getResources().getColor(R.color.white));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setText("Aa");
			textView.setGravity(Gravity.CENTER);
			// The view id equals the font index 0..15, which the default branch of onClick reads
			// back as the new fontIndex.
			textView.setId(i);
			textView.setOnClickListener(this);
			fontViews[i] = textView;
			applyFont(fontViews[i], fontNames.get(i));
			fontLayout.addView(fontViews[i]);
		}
		// An empty saved text takes whatever the field already holds; otherwise the saved text is
		// put back into the field.
		if( TextUtils.isEmpty(text) ){
			text = textInput.getText().toString();
		} else {
			textInput.setText(text);
		}
		// Only the current font's sample is highlighted at creation; onClick keeps the highlight
		// on one sample.
		fontViews[fontIndex].setBackgroundDrawable(selectedBackground);
		if( textRenderer==null){
			// The renderer is kept across view recreation and built only once, at the current
			// arcAngle.
			textRenderer = new CurvedTextRenderer(getContext(), text, arcAngle, fontNames.get(fontIndex));
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ImageViewTxtFragment.class.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageViewTxtFragment.class.toString();
	}

	@Override
	public void onPause() {
		super.onPause();
		ImageViewTxtFragment.class.toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageViewTxtFragment.class.toString();
	}

	@Override
	public void onStart() {
		super.onStart();
		ImageViewTxtFragment.class.toString();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageViewTxtFragment.class.toString();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ImageViewTxtFragment.class.toString();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageViewTxtFragment.class.toString();
	}

	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.color_button:
				// The dialog reports picked colors back through sync, since this fragment is set
				// as its callback.
				ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, 0);
				colorPickerDialog.callback = this;
				colorPickerDialog.primaryColors = null;
				colorPickerDialog.secondaryColors = null;
				colorPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						
					}
				});
				colorPickerDialog.show();
				break;
			case R.id.delete_button:
				// Clears the flag even when faceView is null and nothing is removed.
				bitmapReady = false;
				if(MengActivity.faceView != null){
					MengActivity.faceView.delSenceText(layerId, sceneId);
				}
				break;
			case R.id.add_button:
				bitmapReady = true;
				// The renderer is rebuilt at arc angle 200 when it has no bitmap or its bitmap was
				// recycled. The flag is set before this check regardless.
				if( textRenderer==null ||(textRenderer!=null && textRenderer.bitmap ==null) ){
					textRenderer = new CurvedTextRenderer(getContext(), textInput.getText().toString(), 200, fontNames.get(fontIndex));
				}
				if(textRenderer!=null && textRenderer!=null && textRenderer.bitmap !=null &&textRenderer.bitmap.isRecycled()){
					textRenderer = new CurvedTextRenderer(getContext(), 
							textInput.getText().toString(), 200, fontNames.get(fontIndex));
				}
				// With faceView null the flag stays true but no bitmap is placed.
				if(MengActivity.faceView != null){
					MengActivity.faceView.addSenceText(layerId, sceneId,textRenderer.bitmap);
				}
				break;
			default:
				// Any other id belongs to a font sample and so is its font index.
				fontIndex = view.getId();
				applyFont(textInput, fontNames.get(view.getId()));
				// Only the chosen sample keeps the highlight, e.g. picking 3 clears samples 0..2
				// and 4..15.
				for(int i = 0; i < fontViews.length; i++) {
					if( fontIndex==i ) {
						fontViews[i].setBackgroundDrawable(selectedBackground);
					} else {
						fontViews[i].setBackgroundDrawable(null);
					}
				}
				// The renderer switches to the chosen font and its current bitmap is sent on to
				// the activity.
				textRenderer.loadFont(fontNames.get(view.getId()));
				MengActivity.updateSenceText(sceneId,layerId, textRenderer.bitmap);
				break;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.d("TAG","beforeTextChanged--------------->");
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("TAG","onTextChanged--------------->");
		// The whole field is read again rather than the changed range, so the renderer gets the
		// full text each time.
		text = textInput.getText().toString();
		textRenderer.text = text;
		textRenderer.drawCurvedText(textRenderer.canvas);
		MengActivity.updateSenceText(sceneId,layerId, textRenderer.bitmap);
	}

	public void afterTextChanged(Editable s) {
		Log.d("TAG","afterTextChanged--------------->");
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		arcAngle = progress;
		textRenderer.arcAngle =progress;
		// arcOffset runs from -360 to 360: progress 0 gives -360, 540 gives 180 and 720 gives 360.
		textRenderer.arcOffset = progress-360;
		textRenderer.drawCurvedText(textRenderer.canvas);
		MengActivity.updateSenceText(sceneId,layerId, textRenderer.bitmap);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}	
	
}

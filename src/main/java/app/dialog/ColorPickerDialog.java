/*
 * Shows a ColorPickerView with a cancel and a confirm button, placed in a window pushed down from
 * its default position by an offset scaled to the screen size. Leaving with confirm (id 6) or the
 * back key hands primaryColors and secondaryColors to the ListSync callback; cancel (id 4) only
 * dismisses. callback and both lists are public fields, so they must be assigned before show for
 * onCreate and the sync calls to see them.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.stat.ScreenScaler;
import app.sync.ListSync;

import cn.qz.eye.maker.R;
import cn.qz.eye.maker.ui.view.ColorPickerView;

import java.util.List;

public class ColorPickerDialog extends Dialog implements View.OnClickListener {
    public TextView cancelButton;
    public LinearLayout container;
    public TextView confirmButton;
    public int clickedId = -1;
    public Context context;
    public ListSync callback;
    public ColorPickerView colorPicker;
    public ScreenScaler layoutHelper;
    public List<Integer> secondaryColors;
    public List<Integer> primaryColors;
    public TextView topPanel;

    public ColorPickerDialog(Context context, int position) {
        super(context, R.style.ColorPickerDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.layoutHelper = new ScreenScaler(context);
        this.context = context;
        // Touching outside does not close the dialog, which leaves the buttons and the back key as
        // the ways out, the two paths that run sync.
        this.setCanceledOnTouchOutside(false);
        DisplayMetrics metrics = new DisplayMetrics();
        Boolean isLandscape = false;
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // longSide is the longer screen side and shortSide the shorter one, whatever the
        // orientation.
        int longSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        int shortSide = metrics.heightPixels < metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;
        // Orientations other than portrait and landscape keep isLandscape false.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // The factor 0 makes x always 0, so the window is not shifted sideways in either
        // orientation.
        wl.x = (int) (isLandscape ? 0 * longSide * 1.0F / 800.0F : 0 * shortSide * 1.0F / 480.0F);
        // The offset of 300 is scaled against 800 on the long side or 480 on the short side; a
        // portrait screen 1280 pixels tall gives 300 * 1280 / 800 = 480, a landscape screen 720
        // pixels high gives 450.
        wl.y = (int) (isLandscape ? 300 * shortSide * 1.0F / 480.0F : 300 * longSide * 1.0F / 800.0F);
        dialogWindow.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        this.clickedId = v.getId();
        // Only the confirm id triggers sync; the cancel id 4 closes without reporting colours, and
        // a null callback is skipped.
        if (this.clickedId == 6 && callback != null) {
            this.callback.sync(this.primaryColors, this.secondaryColors);
        }

        this.dismiss();
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_container);
        this.container = this.findViewById(R.id.container);
        int color = Color.parseColor("#FFFFFF");
        // Uses the same 800 and 480 rule from the scaler's own fields; a portrait minSide of 720
        // gives 1.5, and the picker receives 1.8 after the 1.2 factor.
        double scale = this.layoutHelper.landscape ? 1 * this.layoutHelper.maxSide * 1.0F / 800.0F : 1 * this.layoutHelper.minSide * 1.0F / 480.0F;

        // The picker gets the callback reference held at this moment, so a callback assigned after
        // the first show never reaches the picker.
        this.colorPicker = new ColorPickerView(this.context, color, scale * 1.2D, null, callback);
        this.topPanel = new TextView(this.getContext());
        this.topPanel.setBackgroundResource(R.drawable.color_picker_panel);
        this.cancelButton = new TextView(this.getContext());
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setId(4);
        this.cancelButton.setBackgroundResource(R.drawable.color_picker_cancel);
        this.confirmButton = new TextView(this.getContext());
        this.confirmButton.setOnClickListener(this);
        // id 6 is the value onClick checks to decide whether to sync before dismissing.
        this.confirmButton.setId(6);
        this.confirmButton.setBackgroundResource(R.drawable.btn_close);
        RelativeLayout list = new RelativeLayout(this.getContext());
        this.layoutHelper.placeView(this.topPanel, new int[]{350, 354, 0, 0}, list);
        this.layoutHelper.placeView(this.colorPicker, new int[]{222, 200, 30, 20}, list);
        this.layoutHelper.placeView(this.cancelButton, new int[]{99, 61, 134, 270}, list);
        this.layoutHelper.placeView(this.confirmButton, new int[]{99, 61, 30, 270}, list);
        this.container.addView(list);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Syncs on back-key release and then leaves the default handling to close the dialog, so
        // back acts like confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.callback != null) {
            this.callback.sync(this.primaryColors, this.secondaryColors);
        }

        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Builds a preview panel in code inside the shared dialog_container layout, showing the supplied
 * bitmap under a top panel with a delete and an ok button. A click on either button records its
 * id, dismisses the dialog and then recycles the bitmap, so the bitmap is only usable until the
 * first click.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.stat.ScreenScaler;

import cn.qz.eye.maker.R;

/**
 * Preview with delete (id 4) and ok (id 5). clickedId stays -1 if the dialog is closed any other
 * way, and callers read it after dismissal.
 */
public class BitmapPreviewDialog extends Dialog implements View.OnClickListener {
    public TextView okButton;
    public TextView deleteButton;
    public LinearLayout container;
    public int clickedId = -1;
    public Bitmap bitmap;
    public ImageView previewImage;
    public ScreenScaler layoutHelper;
    public TextView topText;

    public BitmapPreviewDialog(Context context, Bitmap bitmap) {
        super(context);
        // The platform requires window features to be requested before content is set, so this
        // stays in the constructor, ahead of setContentView in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.layoutHelper = new ScreenScaler(context);
        // The dialog holds the caller's Bitmap itself, and onClick recycles that same object, so
        // the caller must not draw it after a button is pressed.
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        this.clickedId = v.getId();
        this.dismiss();
        // The guard skips a bitmap that is already gone or recycled, and nulling the field makes a
        // second click pass straight through.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_container);
        this.container = this.findViewById(R.id.container);
        this.topText = new TextView(this.getContext());
        this.topText.setBackgroundResource(R.drawable.preview_panel);
        this.previewImage = new ImageView(this.getContext());
        // onCreate runs on the first show, so the bitmap must still be unrecycled at that point or
        // the preview has nothing valid to draw.
        this.previewImage.setImageBitmap(this.bitmap);
        this.previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.deleteButton = new TextView(this.getContext());
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setId(4);
        this.deleteButton.setBackgroundResource(R.drawable.btn_delete);
        this.okButton = new TextView(this.getContext());
        this.okButton.setOnClickListener(this);
        this.okButton.setId(5);
        this.okButton.setBackgroundResource(R.drawable.btn_preview_ok);
        RelativeLayout list = new RelativeLayout(this.getContext());
        this.layoutHelper.placeView(this.topText, new int[]{301, 389, 0, 0}, list);
        this.layoutHelper.placeView(this.previewImage, new int[]{186, 208, 60, 148}, list);
        this.layoutHelper.placeView(this.deleteButton, new int[]{76, 74, 45, 368}, list);
        this.layoutHelper.placeView(this.okButton, new int[]{76, 74, 183, 368}, list);
        this.container.addView(list);
        Window dialogWindow = this.getWindow();
        // A transparent window background leaves only the panel and button drawables visible
        // instead of the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }
}

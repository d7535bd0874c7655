/*
 * Shows an optional photo between two clickable images; either click dismisses and then forwards
 * the view to an external listener. bitmap is read only in onCreate, so it must be assigned before
 * the first show. Repeated show calls are throttled by a static timestamp that this class's
 * instances share.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.qz.eye.maker.R;

public class GalleryDialog extends BaseDialog implements View.OnClickListener {
    public static long lastShowTime = 0L;
    public View.OnClickListener clickListener;
    public ImageView photoView;
    public ImageView leftImage;
    /**
     * Left null, the photo view keeps whatever the dialog_gallery layout gives it.
     */
    public Bitmap bitmap = null;
    public ImageView rightImage;

    public GalleryDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_gallery);
        this.leftImage = this.findViewById(R.id.left_image);
        this.leftImage.setOnClickListener(this);
        this.rightImage = this.findViewById(R.id.right_image);
        this.rightImage.setOnClickListener(this);
        this.photoView = this.findViewById(R.id.photo_image);
        // Assigning bitmap after onCreate has run has no effect on the view until it is set there
        // directly.
        if (this.bitmap != null) {
            this.photoView.setImageBitmap(this.bitmap);
        }

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void show() {
        long now = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted show, counted across all GalleryDialog
        // instances, is silently ignored and leaves lastShowTime unchanged.
        if (now - lastShowTime > 1000L) {
            lastShowTime = now;
            super.show();
        }

    }
}

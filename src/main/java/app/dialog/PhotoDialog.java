/*
 * Shows a photo with a close image; tapping close dismisses the dialog and then passes the view to
 * an optional external listener. The photo comes from the bitmap field, read once in onCreate, and
 * show is not throttled here.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.qz.eye.maker.R;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener clickListener;
    public ImageView imageView;
    /**
     * Must be set before the first show, since onCreate is the only place it is copied into the
     * view.
     */
    public Bitmap bitmap = null;
    public ImageView closeButton;

    public PhotoDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Only the close image is wired to this handler, so the listener only ever receives that
        // view.
        this.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_photo);
        this.imageView = this.findViewById(R.id.photo_image);
        this.closeButton = this.findViewById(R.id.close_image);
        this.closeButton.setOnClickListener(this);
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
        }

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}

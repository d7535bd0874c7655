/*
 * Shows one image that is itself the button: tapping it dismisses the dialog and forwards the view
 * to an optional listener. show is throttled through a static timestamp shared by all instances of
 * this class, dropping calls that come within 1000 ms of the last accepted one.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.qz.eye.maker.R;

public class SingleImageDialog extends BaseDialog implements View.OnClickListener {
    public static long lastShowTime = 0L;
    public View.OnClickListener clickListener;
    public ImageView imageView;

    public SingleImageDialog(Context context) {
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
        this.setContentView(R.layout.dialog_single_image);
        this.imageView = this.findViewById(R.id.dialog_image);
        // The image is the only clickable view, so there is no separate close control.
        this.imageView.setOnClickListener(this);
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
        // Only accepted calls update lastShowTime, so a burst of calls is measured from the first
        // accepted one, not from the latest attempt.
        if (now - lastShowTime > 1000L) {
            lastShowTime = now;
            super.show();
        }

    }
}

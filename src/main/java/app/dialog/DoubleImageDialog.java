/*
 * Shows a two-button image dialog whose clicks dismiss it and then forward the clicked view to an
 * external listener. show is throttled by a static timestamp shared by every instance of this
 * class: a show within 1000 ms of the last accepted one is dropped without notice.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.qz.eye.maker.R;

public class DoubleImageDialog extends BaseDialog implements View.OnClickListener {
    public static long lastShowTime = 0L;
    public View.OnClickListener clickListener;
    public ImageView leftImage;
    public ImageView rightImage;

    public DoubleImageDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the forwarded listener runs with the dialog already closing; it
        // can tell the buttons apart by the view's id.
        this.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_double_image);
        this.leftImage = this.findViewById(R.id.left_button);
        this.leftImage.setOnClickListener(this);
        this.rightImage = this.findViewById(R.id.right_button);
        this.rightImage.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void show() {
        long curClickTime = System.currentTimeMillis();
        // Strictly greater than 1000 ms: with a show accepted at 5000, a call at 5800 or at 6000
        // is ignored and one at 6001 is shown.
        if (curClickTime - lastShowTime > 1000L) {
            lastShowTime = curClickTime;
            super.show();
        }

    }
}

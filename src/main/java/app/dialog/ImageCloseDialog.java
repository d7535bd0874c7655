/*
 * Shows the dialog_image_close layout and closes on a tap of its one image, which is looked up by
 * the left_image id; it has no callback and no show throttling.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.qz.eye.maker.R;

public class ImageCloseDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;

    public ImageCloseDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Any click routed here just dismisses; nothing is recorded or forwarded.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_image_close);
        this.closeButton = this.findViewById(R.id.left_image);
        this.closeButton.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }
}

package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Its image button only dismisses the dialog. There is no click callback, so callers learn of
 * closing only through Dialog's dismiss listener.
 */
public class ImageCloseDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;

    public ImageCloseDialog(Context context) {
        super(context);
        this.requestWindowFeature(1);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427382);
        this.closeButton = (ImageView) this.findViewById(2131230960);
        this.closeButton.setOnClickListener(this);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(17170445);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }
}

package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {
    public View.OnClickListener clickListener;
    public ImageView imageView;
    public Bitmap bitmap = null;
    public ImageView closeButton;

    public PhotoDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this call stays in the
        // constructor.
        this.requestWindowFeature(1);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the click is forwarded, so the listener sees it already
        // closing.
        this.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427385);
        this.imageView = (ImageView) this.findViewById(2131230981);
        this.closeButton = (ImageView) this.findViewById(2131230989);
        this.closeButton.setOnClickListener(this);
        // bitmap is applied only here, so it must be assigned before the dialog is first created.
        if (this.bitmap != null) {
            this.imageView.setImageBitmap(this.bitmap);
        }

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(17170445);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}

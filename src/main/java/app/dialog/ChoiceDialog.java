/*
 * Offers three choices as image buttons drawn over a panel, with ids 4, 5 and 6 assigned in
 * onCreate. Any click stores the clicked view's id in clickedId and dismisses, so callers read
 * clickedId after dismissal and see -1 if the dialog closed without a button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.stat.ScreenScaler;

import cn.qz.eye.maker.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays -1 for a close by back key or any path other than a button, which callers must treat
     * as no choice made.
     */
    public int clickedId = -1;
    public LinearLayout container;
    public TextView option1;
    public TextView option2;
    public TextView option3;
    public ScreenScaler layoutHelper;
    public TextView topText;

    public ChoiceDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The scaler is built from the constructor's context and used in onCreate to place every
        // child into the RelativeLayout.
        this.layoutHelper = new ScreenScaler(context);
    }

    @Override
    public void onClick(View v) {
        this.clickedId = v.getId();
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_container);
        this.container = this.findViewById(R.id.container);
        this.topText = new TextView(this.getContext());
        this.topText.setBackgroundResource(R.drawable.choice_panel);
        this.option1 = new TextView(this.getContext());
        this.option1.setOnClickListener(this);
        // The ids 4, 5 and 6 are what onClick copies into clickedId, so changing them changes what
        // callers receive.
        this.option1.setId(4);
        this.option1.setBackgroundResource(R.drawable.btn_overwrite);
        this.option2 = new TextView(this.getContext());
        this.option2.setOnClickListener(this);
        this.option2.setId(5);
        this.option2.setBackgroundResource(R.drawable.btn_new_file);
        this.option3 = new TextView(this.getContext());
        this.option3.setOnClickListener(this);
        this.option3.setId(6);
        this.option3.setBackgroundResource(R.drawable.btn_close);
        // All four views go into one RelativeLayout, which is then added to the container from
        // dialog_container as its single child.
        RelativeLayout list = new RelativeLayout(this.getContext());
        this.layoutHelper.placeView(this.topText, new int[]{398, 428, 0, 0}, list);
        this.layoutHelper.placeView(this.option1, new int[]{143, 67, 127, 105}, list);
        this.layoutHelper.placeView(this.option2, new int[]{143, 67, 127, 192}, list);
        this.layoutHelper.placeView(this.option3, new int[]{143, 67, 127, 280}, list);
        this.container.addView(list);
        Window dialogWindow = this.getWindow();
        // A transparent window background lets the choice_panel drawable form the visible shape of
        // the dialog.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }
}

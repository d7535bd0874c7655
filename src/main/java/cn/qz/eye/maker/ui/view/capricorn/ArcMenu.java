/*
 * Stacks the hint button and every added item in the bottom right corner at one fixed size, so
 * collapsed items sit on top of the hint. A hint tap toggles expanded through setExpanded, which
 * moves each item by translation onto a quarter circle and shows or hides it. Sizes are given in
 * density-independent pixels and turned into pixels once, at construction.
 */
package cn.qz.eye.maker.ui.view.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A round hint button that opens its items on a quarter arc above and left of it; tapping an item
 * runs it and closes the arc. Every tap, on the hint or an item, is reported to the
 * onArcLayoutClick listener.
 */
public class ArcMenu extends FrameLayout implements View.OnClickListener {

    public interface onArcLayoutClick {
        void onClick();
    }

    public ImageView hintView;
    public ArrayList<View> items = new ArrayList<>();
    public boolean expanded = false;
    public onArcLayoutClick arcLayoutClick;
    public int itemSize;
    public int radius;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The casts truncate: at density 1.5, 48 becomes 72 and 110 becomes 165 pixels.
        itemSize = (int) (48 * density);
        radius = (int) (110 * density);
        hintView = new ImageView(context);
        hintView.setOnClickListener(this);
        addView(hintView, new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.RIGHT));
    }

    public void setHintImage(int resId) {
        hintView.setImageResource(resId);
    }

    public void setOnArcLayoutClick(onArcLayoutClick listener) {
        arcLayoutClick = listener;
    }

    public void addItem(View item, final View.OnClickListener listener) {
        item.setVisibility(GONE);
        item.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Collapses first, so the arc is already closed when the listeners react.
                setExpanded(false);
                if (arcLayoutClick != null) {
                    arcLayoutClick.onClick();
                }
                listener.onClick(v);
            }
        });
        items.add(item);
        addView(item, new LayoutParams(itemSize, itemSize, Gravity.BOTTOM | Gravity.RIGHT));
    }

    @Override
    public void onClick(View v) {
        if (arcLayoutClick != null) {
            arcLayoutClick.onClick();
        }
        setExpanded(!expanded);
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            View item = items.get(i);
            // Items spread from straight up (90 degrees) to straight left (180 degrees).
            double angle = Math.toRadians(90 + (n == 1 ? 0 : 90.0 * i / (n - 1)));
            // Translations are measured from the shared corner. The single-item case skips the
            // division by n - 1, which would be zero and make the angle NaN. With three items the
            // angles are 90, 135 and 180 degrees; at radius 220 the middle item moves by about
            // -155.6 on both axes.
            item.setTranslationX((float) (radius * Math.cos(angle)));
            item.setTranslationY((float) (-radius * Math.sin(angle)));
            item.setVisibility(expand ? VISIBLE : GONE);
        }
    }
}

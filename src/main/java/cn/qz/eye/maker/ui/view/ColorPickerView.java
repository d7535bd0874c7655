package cn.qz.eye.maker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import app.sync.ListSync;

import java.util.Arrays;
import java.util.List;

/**
 * Colour wheel: the hue runs round the circle (red at the right, clockwise through yellow, green,
 * cyan, blue, magenta) and the saturation from white at the centre to full at the rim. A touch
 * picks the colour under the finger, moves the marker there and hands the colour to the callback
 * as sync([r, g, b], originalValues).
 */
public class ColorPickerView extends View {
    public static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public int color;
    public double scale;
    public List<Integer> originalValues;
    public ListSync callback;
    public Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, int initialColor, double scale, List<Integer> originalValues, ListSync callback) {
        super(context);
        this.color = initialColor;
        this.scale = scale;
        this.originalValues = originalValues;
        this.callback = callback;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth((float) (2 * scale));
        markerPaint.setColor(Color.BLACK);
    }

    public float centerX() {
        return getWidth() / 2f;
    }

    public float centerY() {
        return getHeight() / 2f;
    }

    public float radius() {
        return Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - (float) (8 * scale));
    }

    /** The colour at a point of the view; points outside the wheel take the rim's colour. */
    public int colorAt(float x, float y) {
        double dx = x - centerX(), dy = y - centerY();
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / radius());
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX(), cy = centerY(), r = radius();
        wheelPaint.setShader(new ComposeShader(new SweepGradient(cx, cy, HUES, null),
                new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, r, wheelPaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        float mx = (float) (cx + Math.cos(angle) * hsv[1] * r), my = (float) (cy + Math.sin(angle) * hsv[1] * r);
        canvas.drawCircle(mx, my, (float) (6 * scale), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        color = colorAt(event.getX(), event.getY());
        invalidate();
        if (callback != null) {
            callback.sync(Arrays.asList(Color.red(color), Color.green(color), Color.blue(color)), originalValues);
        }
        return true;
    }
}

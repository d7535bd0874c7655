/*
 * Draws a string along an arc, or along a straight line, onto its own 600 by 600 bitmap centered
 * on the point (300, 300). The constructor stores the text and angle, then loadFont loads the
 * typeface and renders the first frame at once. drawCurvedText clears the bitmap and redraws it
 * with the current text, color and angle.
 */
package app.stat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.File;

public class CurvedTextRenderer {
    public static Rect textBounds = new Rect();

    public Bitmap bitmap;
    public Canvas canvas;
    public String text = "天行健，君子以自强不息";
    /**
     * 弧度为 arcAngle - 360；为 360 时画直线
     */
    public int arcAngle = 360;
    public int[] pixelBuffer;
    public Paint paint;
    public Matrix matrix = new Matrix();
    public Path path = new Path();
    public AssetManager assets = null;

    public int textColor = Color.GREEN;

    public Typeface typeface;
    public int arcOffset = 0;
    public RectF arcBounds = null;

    public CurvedTextRenderer(Context context, String word, int _arcAngle,
                              String typeface) {
        this.assets = context.getAssets();
        bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();

        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
        this.arcAngle = _arcAngle;
        // arcOffset must be set before loadFont, since loadFont draws with it at once; an angle of
        // 360 gives 0, a straight line.
        this.arcOffset = _arcAngle - 360;
        text = word;

        loadFont(typeface);

    }

    public final void drawCurvedText(Canvas canvas) {

        Bitmap currentFrame = bitmap;
        // The buffer is never written, so setPixels resets every bitmap pixel to 0, fully
        // transparent, before each draw.
        if (pixelBuffer == null) {
            pixelBuffer = new int[currentFrame.getWidth()
                    * currentFrame.getHeight()];
        }
        if (currentFrame != null && !currentFrame.isRecycled()) {
            currentFrame.setPixels(pixelBuffer, 0, currentFrame.getWidth(),
                    0, 0, currentFrame.getWidth(),
                    currentFrame.getHeight());
        }

        // reset drops the red color set in the constructor, so every setting the text needs is
        // applied again below.
        paint.reset();
        canvas.drawColor(Color.TRANSPARENT);

        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(30);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        paint.setStrokeWidth(4);

        float textWidth = paint.measureText(text);

        paint.getTextBounds(text, 0, text.length(), textBounds);

        paint.setStyle(Paint.Style.STROKE);
        path.reset();
        if (0 == arcOffset) {
            path.moveTo(300 - textWidth / 2, 300);
            path.lineTo(300 + textWidth / 2, 300);
        } else {
            // The radius makes the arc's length equal the text width: for a width of 300 and an
            // arcOffset of 90, radius = 300*360/(2π*90) ≈ 191.
            float radius = (float) (textWidth * 360 * 1f / (2 * Math
                    .abs(arcOffset) * Math.PI));

            if (arcOffset > 0) {
                // The circle hangs below (300, 300) and touches it at its top, and the sweep is
                // centered on 270 degrees, so the text bows upward. The halving is integer
                // division, so an odd offset such as 91 starts at 225.
                float startAngle = 270 - (Math.abs(arcOffset)) / 2;


                float sweepAngle = Math.abs(arcOffset);
                arcBounds = new RectF(300 - radius, 300, 300 + radius,
                        300 + 2 * radius);

                path.addArc(arcBounds, startAngle, sweepAngle);
            } else {
                // Here the circle sits above (300, 300), and the sweep is centered on its bottom
                // at 90 degrees.
                float startAngle = 90 - (Math.abs(arcOffset)) / 2;

                float sweepAngle = Math.abs(arcOffset);

                arcBounds = new RectF(300 - radius, 300 - 2 * radius,
                        300 + radius, 300);

                path.addArc(arcBounds, startAngle, sweepAngle);

                matrix.reset();
                // Arcs run clockwise, which is right to left along the bottom, so mirroring about
                // x = 300 makes the path run left to right for the text.
                matrix.postScale(-1, 1, 300, 300);
                path.transform(matrix);
            }
        }

        paint.setStyle(Paint.Style.FILL);

        canvas.drawTextOnPath(text, path, 0, 0, paint);
        canvas.save(); // 保存画布以供后续绘制使用（不重要的场合可忽略）
        canvas.restore();
    }

    public void loadFont(String font) {
        // Fonts are read from the assets' font folder, and the bitmap is redrawn right away with
        // the new typeface.
        typeface = Typeface.createFromAsset(assets,
                "font" + File.separator + font);

        drawCurvedText(canvas);
    }
}

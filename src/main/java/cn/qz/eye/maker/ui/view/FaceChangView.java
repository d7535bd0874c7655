package cn.qz.eye.maker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.scene.SceneItem;
import app.stat.AssetImageLoader;
import app.stat.StoragePathUtil;

import cn.qz.eye.maker.data.ImageInfo;
import cn.qz.eye.maker.gson.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The face canvas: a 480 x 480 picture of scenes drawn in scene order, background (scene 0)
 * first, each part at its ImageInfo place plus its moved offset and recoloured from colorFrom to
 * colorTo, with the text layer on top. The view shows it scaled to its own size.
 */
public class FaceChangView extends View {
    public static final int SIZE = 480;

    /** The placed parts in the order they were placed; a part comes before its sub-items. */
    public ArrayList<SceneItem> sceneItems = new ArrayList<>();
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public Bitmap textBitmap;
    public int textLayer = -1;
    public float textX;
    public float textY;

    /** The layer being dragged and the drag's offset so far, in face units. */
    public int movingLayer = -1;
    public float moveX;
    public float moveY;

    public FaceChangView(Context context) {
        super(context);
    }

    public FaceChangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The face is square: the smaller side sets both. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    /**
     * Puts node into its scene and its sub-items into theirs, replacing what tab placed before; a
     * scene keeps its colour and offset when its picture changes.
     */
    public void setPart(int tab, DataNode node) {
        HashMap<Integer, SceneItem> before = new HashMap<>();
        for (SceneItem item : sceneItems) {
            before.put(item.sencePos, item);
        }
        clearTab(tab);
        add(new SceneItem(node.getTips(), node.getColorNode(), tab, node.getIcon()), before);
        if (node.getDataNode() != null) {
            for (DataNode sub : node.getDataNode()) {
                add(new SceneItem(sub.getTips(), sub.getColorNode(), tab, sub.getIcon()), before);
            }
        }
        invalidate();
    }

    private void add(SceneItem item, HashMap<Integer, SceneItem> before) {
        SceneItem old = before.get(item.sencePos);
        if (old != null) {
            item.colorTo = old.colorTo;
            item.colorTos = old.colorTos;
            item.movedX = old.movedX;
            item.movedY = old.movedY;
        }
        // A scene holds one picture.
        for (int i = sceneItems.size() - 1; i >= 0; i--) {
            if (sceneItems.get(i).sencePos == item.sencePos) {
                sceneItems.remove(i);
            }
        }
        sceneItems.add(item);
    }

    /** Empties the scenes that tab filled. */
    public void clearTab(int tab) {
        for (int i = sceneItems.size() - 1; i >= 0; i--) {
            if (sceneItems.get(i).tabPos == tab) {
                sceneItems.remove(i);
            }
        }
        invalidate();
    }

    /** Recolours the parts in scenes to colorTo; a null colour or one starting with -1 restores them. */
    public void setColor(List<Integer> scenes, List<Integer> colorTo, List<List<Integer>> colorTos) {
        boolean restore = colorTo == null || colorTo.isEmpty() || colorTo.get(0) == -1;
        for (SceneItem item : sceneItems) {
            if (scenes.contains(item.sencePos)) {
                item.colorTo = restore ? null : colorTo;
                item.colorTos = restore ? null : colorTos;
            }
        }
        invalidate();
    }

    public ArrayList<SceneItem> getSceneItems() {
        ArrayList<SceneItem> list = new ArrayList<>();
        for (SceneItem item : sceneItems) {
            list.add(item.clone());
        }
        return list;
    }

    public void setSceneItems(List<SceneItem> items) {
        sceneItems = new ArrayList<>(items);
        invalidate();
    }

    /** An empty face: no parts, no text, nothing moved. */
    public void reset() {
        sceneItems.clear();
        textBitmap = null;
        textX = textY = 0;
        invalidate();
    }

    public void addSenceText(int layer, int scene, Bitmap bitmap) {
        textLayer = layer;
        textBitmap = bitmap;
        invalidate();
    }

    public void delSenceText(int layer, int scene) {
        textBitmap = null;
        invalidate();
    }

    /** Redraws the text with its new picture, while text is on the face. */
    public void updateSenceText(int layer, int scene, Bitmap bitmap) {
        if (textBitmap != null) {
            addSenceText(layer, scene, bitmap);
        }
    }

    public void setLcationMove(int layer, int tab, float dx, float dy) {
        movingLayer = layer;
        moveX = toFace(dx);
        moveY = toFace(dy);
        invalidate();
    }

    public void setLcationEnd(int layer, int tab, float dx, float dy) {
        float x = toFace(dx);
        float y = toFace(dy);
        for (SceneItem item : sceneItems) {
            if (item.sencePos == layer) {
                item.movedX += x;
                item.movedY += y;
            }
        }
        if (layer == textLayer) {
            textX += x;
            textY += y;
        }
        movingLayer = -1;
        moveX = moveY = 0;
        invalidate();
    }

    private float toFace(float d) {
        return getWidth() > 0 ? d * SIZE / getWidth() : d;
    }

    /** The face as a 480 x 480 picture on white. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawFace(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(getWidth() * 1f / SIZE, getHeight() * 1f / SIZE);
        drawFace(canvas);
        canvas.restore();
    }

    public void drawFace(Canvas canvas) {
        ArrayList<SceneItem> ordered = new ArrayList<>(sceneItems);
        Collections.sort(ordered, new Comparator<SceneItem>() {
            public int compare(SceneItem a, SceneItem b) {
                return Integer.compare(a.sencePos, b.sencePos);
            }
        });
        for (SceneItem item : ordered) {
            Bitmap bitmap = picture(item);
            if (bitmap == null) {
                continue;
            }
            float dx = item.movedX + (item.sencePos == movingLayer ? moveX : 0);
            float dy = item.movedY + (item.sencePos == movingLayer ? moveY : 0);
            ImageInfo info = AssetImageLoader.imageInfos.get(item.Filename);
            RectF dst;
            if (info == null) {
                dst = new RectF(0, 0, SIZE, SIZE);
            } else {
                float w = info.width * info.scale / 100f;
                float h = w * bitmap.getHeight() / bitmap.getWidth();
                dst = new RectF(info.left, info.top, info.left + w, info.top + h);
            }
            dst.offset(dx, dy);
            canvas.drawBitmap(bitmap, null, dst, null);
        }
        if (textBitmap != null && !textBitmap.isRecycled()) {
            float dx = textX + (textLayer == movingLayer ? moveX : 0);
            float dy = textY + (textLayer == movingLayer ? moveY : 0);
            canvas.drawBitmap(textBitmap, new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight()),
                    new RectF(dx, dy, SIZE + dx, SIZE + dy), null);
        }
    }

    /** The part's picture, recoloured when it has a colour; pictures are kept once read. */
    public Bitmap picture(SceneItem item) {
        String name = item.Filename;
        if (name == null) {
            return null;
        }
        String key = name + (item.colorTo == null ? "" : "@" + item.colorTo);
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap == null) {
            Bitmap source = bitmaps.get(name);
            if (source == null) {
                source = StoragePathUtil.loadBitmap(getContext(), name);
                if (source == null) {
                    return null;
                }
                bitmaps.put(name, source);
            }
            bitmap = item.colorTo == null || item.colorFrom == null ? source : recolor(source, item.colorFrom, item.colorTo);
            bitmaps.put(key, bitmap);
        }
        return bitmap;
    }

    /** Pixels near colour from take colour to, keeping their alpha. */
    public static Bitmap recolor(Bitmap source, List<Integer> from, List<Integer> to) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = Color.rgb(to.get(0), to.get(1), to.get(2)) & 0xFFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int distance = Math.abs(Color.red(p) - from.get(0)) + Math.abs(Color.green(p) - from.get(1))
                    + Math.abs(Color.blue(p) - from.get(2));
            if (Color.alpha(p) > 0 && distance < 48) {
                pixels[i] = (p & 0xFF000000) | target;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}

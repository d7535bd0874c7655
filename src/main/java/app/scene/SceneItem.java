/*
 * Serializable, cloneable data for one scene entry: position fields, a file name, a float colour
 * array, integer colour lists for a from/to pair and for a list of to-lists, a colour file name, a
 * list of scene indices and an X/Y offset. clone gives the copy its own version of every list,
 * including each inner list of colorTos, so changes to the copy's lists leave the original alone.
 * The color array and the strings stay shared.
 */
package app.scene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场景Item数据
 */
public class SceneItem implements Serializable, Cloneable {
    /**
     * -1 is only the field default; all three constructors overwrite it.
     */
    public int sencePos = -1;
    public int tabPos;
    public String Filename;
    /**
     * clone leaves this array shared between the original and the copy, so writing into its
     * elements changes both.
     */
    public float color[] = null;
    public List<Integer> colorFrom = null;
    public List<Integer> colorTo = null;
    public List<List<Integer>> colorTos = null;
    public String colorFile = null;
    public List<Integer> sences = null;

    public float movedX = 0;   // 移动X
    public float movedY = 0;   // 移动Y

    // ~ 属性对外方法

    public int getSencePos() {
        return sencePos;
    }

    public void setSencePos(int sencePos) {
        this.sencePos = sencePos;
    }

    public int getTabPos() {
        return tabPos;
    }

    public void setTabPos(int tabPos) {
        this.tabPos = tabPos;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public float[] getColor() {
        return color;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    public List<Integer> getColorFrom() {
        return colorFrom;
    }

    public void setColorFrom(List<Integer> colorFrom) {
        this.colorFrom = colorFrom;
    }

    public List<Integer> getColorTo() {
        return colorTo;
    }

    public void setColorTo(List<Integer> colorTo) {
        this.colorTo = colorTo;
    }

    public List<List<Integer>> getColorTos() {
        return colorTos;
    }

    public void setColorTos(List<List<Integer>> colorTos) {
        this.colorTos = colorTos;
    }

    public String getColorFile() {
        return colorFile;
    }

    public void setColorFile(String colorFile) {
        this.colorFile = colorFile;
    }

    public List<Integer> getSences() {
        return sences;
    }

    public void setSences(List<Integer> sences) {
        this.sences = sences;
    }

    public float getMovedX() {
        return movedX;
    }

    public void setMovedX(float movedX) {
        this.movedX = movedX;
    }

    public float getMovedY() {
        return movedY;
    }

    public void setMovedY(float movedY) {
        this.movedY = movedY;
    }

    // ~ 方法

    /**
     * 克隆方法
     */
    @Override
    public SceneItem clone() {
        SceneItem stu = null;
        try{
            // Object.clone first copies all fields shallowly, including the list references, which
            // the steps below replace with new lists.
            stu = (SceneItem)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (colorFrom != null)
            stu.colorFrom = new ArrayList(colorFrom);
        if (colorTo != null)
            stu.colorTo = new ArrayList(colorTo);
        if (colorTos != null) {
            stu.colorTos = new ArrayList<>();
            // Each inner list is copied as well, so a copy of [[1,2],[3]] holds two new lists that
            // contain the same immutable Integer values.
            for (int index = 0; index < colorTos.size(); index ++) {
                stu.colorTos.add(new ArrayList(colorTos.get(index)));
            }
        }
        if (sences != null)
            stu.sences = new ArrayList(sences);
        return stu;

    }

    // ~ 构造函数

    public SceneItem(int sencePos, int tabPos, String filename) {
        this.sencePos = sencePos;
        this.tabPos = tabPos;
        this.Filename = filename;
    }
    public SceneItem(int sencePos, List<Integer> colorFrom, int tabPos, String filename) {
        this.sencePos = sencePos;
        // This constructor stores the caller's list itself rather than a copy, so later changes
        // the caller makes to that list show through.
        this.colorFrom = colorFrom;
        this.tabPos = tabPos;
        this.Filename = filename;
    }
    public SceneItem(int sencePos, int tabPos, String filename, float[] color) {
        this(sencePos, tabPos, filename);
        this.color = color;
    }
}

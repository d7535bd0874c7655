/*
 * Serializable, cloneable data for one text overlay: visibility, content, two int settings, a
 * colour list and an X/Y offset. clone copies the colour list so the copy can be recoloured on its
 * own; the other fields are primitives or immutable Boolean and String objects.
 */
package app.scene;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字项Item数据
 */
public class TextItem implements Serializable, Cloneable {
    /**
     * Being a boxed Boolean, it can be set to null through the setter or a constructor, and
     * unboxing a null value throws.
     */
    public Boolean isShow = false; // 是否显示
    public String textContent = ""; // 文本内容
    public int typePos = 0;
    /**
     * Keeps 300 only with the no-argument constructor; the other constructors take the value from
     * the caller.
     */
    public int seekPath = 300;
    public List<Integer> color = null; // 颜色
    public float movedX = 0;   // 移动X
    public float movedY = 0;   // 移动Y

    // ~ 属性对外方法
    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public int getSeekPath() {
        return seekPath;
    }

    public void setSeekPath(int seekPath) {
        this.seekPath = seekPath;
    }

    public List<Integer> getColor() {
        return color;
    }

    public void setColor(List<Integer> color) {
        this.color = color;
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
    public TextItem clone() {
        TextItem stu = null;
        try{
            stu = (TextItem) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // 列表复制
        if (color != null) stu.color = new ArrayList(color);

        return stu;

    }

    // ~ 构造函数

    public TextItem() {
    }
    /**
     * Stores the caller's colour list itself, not a copy.
     */
    public TextItem(Boolean isShow, String textContent, int typePos, int seekPath, List<Integer> color) {
        this.isShow = isShow;
        this.textContent = textContent;
        this.typePos = typePos;
        this.seekPath = seekPath;
        this.color = color;
    }
    public TextItem(Boolean isShow, String textContent, int typePos, int seekPath) {
        this.isShow = isShow;
        this.textContent = textContent;
        this.typePos = typePos;
        this.seekPath = seekPath;
    }
}

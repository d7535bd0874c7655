package cn.qz.eye.maker.data;

/**
 * One tab of the editor, read from the tab list asset. tips 0 is the background tab, above 0 a
 * tab of parts, below 0 a colour tab; a name containing "text" makes the text tab. layer is the
 * scene that a drag on the canvas moves while the tab is shown, imagePath the tab's icon.
 */
public class LayoutNode {
    public String name;
    public String path;
    public int tips;
    public int layer;
    public boolean edit;
    public boolean deleteAdd;
    public String imagePath;
}

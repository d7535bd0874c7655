package cn.qz.eye.maker.data;

/**
 * Where a part image sits on the 480 x 480 face: its width, top and left edge, and a scale in
 * percent.
 */
public class ImageInfo {
    public int width;
    public int top;
    public int left;
    public int scale;

    public ImageInfo(int width, int top, int left, int scale) {
        this.width = width;
        this.top = top;
        this.left = left;
        this.scale = scale;
    }
}

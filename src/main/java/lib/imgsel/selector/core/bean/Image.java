package lib.imgsel.selector.core.bean;

/**
 * 一张图片 (its absolute file path)
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}

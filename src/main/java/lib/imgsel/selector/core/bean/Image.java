package lib.imgsel.selector.core.bean;

/**
 * One picture (its absolute file path)
 */
public class Image {
    public String path;

    public Image(String path) {
        this.path = path;
    }
}

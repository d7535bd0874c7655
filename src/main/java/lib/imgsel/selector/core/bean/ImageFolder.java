package lib.imgsel.selector.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture folder: its name, its cover (the first image) and its images
 */
public class ImageFolder {
    public String name;
    public Image cover;
    public List<Image> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public void add(Image image) {
        if (cover == null) {
            cover = image;
        }
        images.add(image);
    }
}

/*
 * Plain bean whose fields stay null until their setters run. BackgroundAdapter reads only image,
 * which it uses as the URL to load.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * One entry of a downloaded list: a background, or an in-house ad with its id, store url and
 * package.
 */
public class ImageItem {
    private String image;
    private String id;
    private String url;
    private String packageName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

/*
 * Holds a url, an image string and integer width and height, all readable and writable through
 * plain accessors.
 */
package com.zaltatia.payment.ui.info;

public class AD_DataInfo {
    private String url;
    private String image;
    /**
     * Width and height are primitive ints, so they read 0 until set, never null.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

/*
 * Holds a name, a firstImagePath and an int count; firstImagePath has no setter, and count starts
 * at 0.
 */
package com.zaltatia.payment.ui.info;

public class ImageFloder {
    private String name;
    private String firstImagePath;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

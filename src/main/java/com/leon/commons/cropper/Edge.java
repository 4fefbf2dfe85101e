package com.leon.commons.cropper;

import android.graphics.Rect;

/**
 * The four edges of the crop window. Each holds its current coordinate: x for LEFT and RIGHT, y
 * for TOP and BOTTOM.
 */
public enum Edge {

    LEFT, TOP, RIGHT, BOTTOM;

    /** Shortest side the crop window may have, in pixels. */
    public static final int MIN_CROP_LENGTH = 40;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Moves this edge to the touch point. It stays inside imageBounds, snaps onto the image's own
     * edge when closer than snapMargin, and keeps the window at least MIN_CROP_LENGTH high and
     * MIN_CROP_LENGTH * aspectRatio (width / height) wide.
     */
    public void adjustCoordinate(float x, float y, Rect imageBounds, float snapMargin, float aspectRatio) {
        float minWidth = MIN_CROP_LENGTH * aspectRatio;
        switch (this) {
            case LEFT:
                coordinate = x - imageBounds.left < snapMargin ? imageBounds.left : Math.min(x, RIGHT.coordinate - minWidth);
                break;
            case RIGHT:
                coordinate = imageBounds.right - x < snapMargin ? imageBounds.right : Math.max(x, LEFT.coordinate + minWidth);
                break;
            case TOP:
                coordinate = y - imageBounds.top < snapMargin ? imageBounds.top : Math.min(y, BOTTOM.coordinate - MIN_CROP_LENGTH);
                break;
            case BOTTOM:
                coordinate = imageBounds.bottom - y < snapMargin ? imageBounds.bottom : Math.max(y, TOP.coordinate + MIN_CROP_LENGTH);
                break;
        }
    }
}

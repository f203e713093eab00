/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face.toolkit;

public class ImageInfo {
    private final byte[] imageData;
    private final int width;
    private final int height;

    public ImageInfo(byte[] imageData, int width, int height) {
        this.imageData = imageData;
        this.width = width;
        this.height = height;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}

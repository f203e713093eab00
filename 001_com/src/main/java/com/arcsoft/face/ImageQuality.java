/*
 * Holds a single float faceQuality that starts at 0.0. Unlike the other setters here, its setter
 * returns nothing.
 */
package com.arcsoft.face;

public class ImageQuality {
    float faceQuality = 0.0F;

    public ImageQuality() {
    }

    public float getFaceQuality() {
        return this.faceQuality;
    }

    public void setFaceQuality(float faceQuality) {
        this.faceQuality = faceQuality;
    }
}

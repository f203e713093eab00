/*
 * Groups three float thresholds. Each one has a getter and a setter, and every setter returns this
 * so calls can chain, for example new
 * AttributeParam().setEyeopenThreshold(0.5f).setWearGlassesThreshold(0.5f).
 */
package com.arcsoft.face;

public class AttributeParam {
    /**
     * Any threshold that is never set stays at the float default 0.0f. No setter checks the range
     * of the value it is given.
     */
    private float eyeopenThreshold;
    private float mouthcloseThreshold;
    private float wearGlassesThreshold;

    public float getEyeopenThreshold() {
        return this.eyeopenThreshold;
    }

    public AttributeParam setEyeopenThreshold(float eyeopenThreshold) {
        this.eyeopenThreshold = eyeopenThreshold;
        return this;
    }

    public float getMouthcloseThreshold() {
        return this.mouthcloseThreshold;
    }

    public AttributeParam setMouthcloseThreshold(float mouthcloseThreshold) {
        this.mouthcloseThreshold = mouthcloseThreshold;
        return this;
    }

    public float getWearGlassesThreshold() {
        return this.wearGlassesThreshold;
    }

    public AttributeParam setWearGlassesThreshold(float wearGlassesThreshold) {
        this.wearGlassesThreshold = wearGlassesThreshold;
        return this;
    }
}

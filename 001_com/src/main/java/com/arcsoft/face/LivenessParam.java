/*
 * Carries three float thresholds named rgb, ir and fq. Each has a getter and a setter that returns
 * this, so several can be set in one chained expression.
 */
package com.arcsoft.face;

public class LivenessParam {
    /**
     * These fields are package-private and default to 0.0f, so code in this package can read or
     * write them directly without the accessors.
     */
    float rgbThreshold;
    float irThreshold;
    float fqThreshold;

    public LivenessParam() {
    }

    public float getRgbThreshold() {
        return this.rgbThreshold;
    }

    public LivenessParam setRgbThreshold(float rgbThreshold) {
        this.rgbThreshold = rgbThreshold;
        return this;
    }

    public float getIrThreshold() {
        return this.irThreshold;
    }

    public LivenessParam setIrThreshold(float irThreshold) {
        this.irThreshold = irThreshold;
        return this;
    }

    public float getFqThreshold() {
        return this.fqThreshold;
    }

    public LivenessParam setFqThreshold(float fqThreshold) {
        this.fqThreshold = fqThreshold;
        return this;
    }
}

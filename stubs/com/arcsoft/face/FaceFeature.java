/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face;

public class FaceFeature {
    private byte[] featureData;

    public FaceFeature() {
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return this.featureData;
    }
}

/*
 * Pairs a float maxSimilar with a FaceFeatureInfo. Both setters return this so a result can be
 * built in one chain.
 */
package com.arcsoft.face;

public class SearchResult {
    private float maxSimilar;
    private FaceFeatureInfo faceFeatureInfo;

    public SearchResult() {
    }

    public float getMaxSimilar() {
        return this.maxSimilar;
    }

    public SearchResult setMaxSimilar(float maxSimilar) {
        this.maxSimilar = maxSimilar;
        return this;
    }

    public FaceFeatureInfo getFaceFeatureInfo() {
        return this.faceFeatureInfo;
    }

    /**
     * Keeps the given reference, not a copy, so later changes to that FaceFeatureInfo are visible
     * through this result.
     */
    public SearchResult setFaceFeatureInfo(FaceFeatureInfo faceFeatureInfo) {
        this.faceFeatureInfo = faceFeatureInfo;
        return this;
    }
}

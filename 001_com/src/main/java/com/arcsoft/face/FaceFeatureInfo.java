/*
 * Bundles an int search id, a feature byte array and a tag string. Each field has a getter and a
 * setter that returns this for chaining.
 */
package com.arcsoft.face;

public class FaceFeatureInfo {
    private int searchId;
    private byte[] featureData;
    private String faceTag;

    public FaceFeatureInfo() {
    }

    public int getSearchId() {
        return this.searchId;
    }

    public FaceFeatureInfo setSearchId(int searchId) {
        this.searchId = searchId;
        return this;
    }

    public byte[] getFeatureData() {
        return this.featureData;
    }

    /**
     * Stores the caller's array reference rather than a copy, and the getter returns that same
     * reference, so later changes to the array show through.
     */
    public FaceFeatureInfo setFeatureData(byte[] featureData) {
        this.featureData = featureData;
        return this;
    }

    public String getFaceTag() {
        return this.faceTag;
    }

    public FaceFeatureInfo setFaceTag(String faceTag) {
        this.faceTag = faceTag;
        return this;
    }
}

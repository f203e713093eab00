/*
 * Holds an array of facial landmark points, which callers read through getLandmarks.
 */
package com.arcsoft.face;

import android.graphics.PointF;

/**
 * 人脸特征点信息
 */
public class LandmarkInfo {
    private PointF[] landmarks;

    public PointF[] getLandmarks() {
        return landmarks;
    }

    /**
     * 特征点数量
     */
    public final static int LANDMARK_COUNT = 4;

    LandmarkInfo() {
    }

    public LandmarkInfo(LandmarkInfo landmarkInfo) {
        if (landmarkInfo != null) {
            // Shares the source's array and its points instead of copying them; a null source
            // leaves landmarks null.
            this.landmarks = landmarkInfo.getLandmarks();
        }
    }
}

/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face;

import com.arcsoft.face.enums.CompareModel;
import com.arcsoft.face.enums.ErrorInfo;
import com.arcsoft.face.enums.ExtractType;
import com.arcsoft.face.enums.ImageFormat;

import java.util.List;

/**
 * The SDK's activation is a licence check, and this stand-in grants no licence: both activations
 * refuse, so the engine is never activated and answers every other call as an unactivated engine.
 */
public class FaceEngine {
    public FaceEngine(String libDir) {
    }

    /**
     * Stands for the SDK's licence server, which this stand-in can't reach: it always refuses.
     */
    public int activeOnline(String appId, String sdkKey, String activeKey) {
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL.getValue();
    }

    /**
     * No activation file can be verified here, whatever file is given.
     */
    public int activeOffline(String filePath) {
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL.getValue();
    }

    public int init(EngineConfiguration engineConfiguration) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int detectFaces(byte[] data, int width, int height, ImageFormat imageFormat, List<FaceInfo> faceInfoList) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int extractFaceFeature(byte[] data, int width, int height, ImageFormat imageFormat, FaceInfo faceInfo,
                                  ExtractType extractType, int mask, FaceFeature feature) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int registerFaceFeature(FaceFeatureInfo faceFeatureInfo) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int removeFaceFeature(int searchId) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }

    public int searchFaceFeature(FaceFeature feature, CompareModel compareModel, SearchResult searchResult) {
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED.getValue();
    }
}

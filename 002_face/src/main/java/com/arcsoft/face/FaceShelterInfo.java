/*
 * Holds one face's occlusion result as an int code (NOT_SHELTERED 0, SHELTERED 1 or UNKNOWN -1),
 * which callers read through getFaceShelter.
 */
package com.arcsoft.face;

/**
 * 人脸遮挡信息
 */
public class FaceShelterInfo {

    public int getFaceShelter() {
        return faceShelter;
    }

    public static final int
            /**
             * 未遮挡
             */
            NOT_SHELTERED = 0,
    /**
     * 遮挡
     */
    SHELTERED = 1,
    /**
     * 未知
     */
    UNKNOWN = -1;

    /**
     * 人脸遮挡结果信息
     * 参考 {@link FaceShelterInfo#NOT_SHELTERED}、{@link FaceShelterInfo#SHELTERED}、{@link FaceShelterInfo#UNKNOWN}
     */
    private int faceShelter;

    public FaceShelterInfo() {
        this.faceShelter = UNKNOWN;
    }

    /**
     * A null source gives UNKNOWN instead of throwing, the same value the no-argument constructor
     * sets.
     */
    public FaceShelterInfo(FaceShelterInfo faceShelterInfo) {
        if (faceShelterInfo == null) {
            this.faceShelter = UNKNOWN;
        } else {
            this.faceShelter = faceShelterInfo.faceShelter;
        }
    }
}

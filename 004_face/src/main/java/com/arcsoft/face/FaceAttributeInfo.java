/*
 * Holds one face attribute, a glasses flag that stays -1 until set, with a copy constructor that
 * clone reuses.
 */
package com.arcsoft.face;

/**
 * 表示人脸的属性
 *
 */
public class FaceAttributeInfo {

    /**
     * 表示是否带眼镜，未设置时为 -1
     */
    int wearGlasses;

    public FaceAttributeInfo() {
        this.wearGlasses = -1;
    }

    /**
     * A null source gives the unset value -1 instead of throwing.
     */
    public FaceAttributeInfo(FaceAttributeInfo faceAttributeInfo) {
        if (faceAttributeInfo == null) {
            this.wearGlasses = -1;
        } else {
            this.wearGlasses = faceAttributeInfo.getWearGlasses();
        }
    }

    public int getWearGlasses() {
        return wearGlasses;
    }

    @Override
    public FaceAttributeInfo clone() {
        // Copies through the constructor rather than super.clone, so the class needs no Cloneable.
        return new FaceAttributeInfo(this);
    }

    @Override
    public String toString() {
        return "FaceAttributeInfo{" +
                "wearGlasses=" + wearGlasses +
                '}';
    }
}

/*
 * Stores two glasses scores for a face, and its getters round each stored value to five decimals.
 */
package com.arcsoft.face;

import java.util.Locale;

public class FaceAttributeInfo {
    float wearGlasses;
    float wearBlackGlasses;

    // Values are rounded to five decimal places
    public float getWearGlasses() {
        // Locale.US forces a dot separator that parseFloat can read; 0.123456 becomes 0.12346.
        return Float.parseFloat(String.format(Locale.US, "%.5f",wearGlasses));
    }

    /**
     * Returns this for chaining.
     */
    public FaceAttributeInfo setWearGlasses(float wearGlasses) {
        this.wearGlasses = wearGlasses;
        return this;
    }

    public float getWearBlackGlasses() {
        return Float.parseFloat(String.format(Locale.US, "%.5f",wearBlackGlasses));
    }

    public void setWearBlackGlasses(float wearBlackGlasses) {
        this.wearBlackGlasses = wearBlackGlasses;
    }
}

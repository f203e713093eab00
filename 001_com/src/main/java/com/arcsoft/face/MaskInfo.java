/*
 * Holds an int mask that starts at -1.
 */
package com.arcsoft.face;

public class MaskInfo {
    private int mask = -1;

    public MaskInfo() {
    }

    public int getMask() {
        return this.mask;
    }

    /**
     * Copies the mask from src. If src is null, the mask stays at -1.
     */
    public MaskInfo(MaskInfo src) {
        if (null != src) {
            this.mask = src.getMask();
        }

    }
}

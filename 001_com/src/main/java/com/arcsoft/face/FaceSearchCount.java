/*
 * Wraps one int count, which is zero until set. setCount returns this so calls can chain.
 */
package com.arcsoft.face;

public class FaceSearchCount {
    private int count;

    public FaceSearchCount() {
    }

    public int getCount() {
        return this.count;
    }

    public FaceSearchCount setCount(int count) {
        this.count = count;
        return this;
    }
}

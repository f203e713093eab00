/*
 * Two constants, each carrying a long code: 0 for ASF_RECOGNITION and 1 for ASF_REGISTER, read
 * through getValue.
 */
package com.arcsoft.face.enums;

public enum RegisterOrNot {
    ASF_RECOGNITION(0L),
    ASF_REGISTER(1L);

    private long value;

    private RegisterOrNot(long value) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }
}

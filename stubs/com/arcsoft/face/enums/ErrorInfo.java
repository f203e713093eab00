/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face.enums;

/**
 * The SDK's published error codes that the service uses.
 */
public enum ErrorInfo {
    MOK(0),
    MERR_UNSUPPORTED(3),
    MERR_ASF_ACTIVATION_FAIL(90113),
    MERR_ASF_ALREADY_ACTIVATED(90114),
    MERR_ASF_NOT_ACTIVATED(90115);

    private int value;

    private ErrorInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}

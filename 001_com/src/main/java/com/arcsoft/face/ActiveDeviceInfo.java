/*
 * Holds one device-info string; the class can read it but has no way to set it.
 */
package com.arcsoft.face;

public class ActiveDeviceInfo {
    private String deviceInfo;

    public ActiveDeviceInfo() {
    }

    public String getDeviceInfo() {
        return this.deviceInfo;
    }
}

/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face.enums;

public enum CompareModel {
    LIFE_PHOTO
}

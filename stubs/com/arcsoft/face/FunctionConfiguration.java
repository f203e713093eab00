/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face;

/**
 * Flags stay unread here: the real SDK enables engine functions by them; this stub ignores them.
 */
public class FunctionConfiguration {
    private boolean supportAge;
    private boolean supportFaceDetect;
    private boolean supportFaceRecognition;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final FunctionConfiguration configuration = new FunctionConfiguration();

        public Builder supportAge(boolean supportAge) {
            this.configuration.supportAge = supportAge;
            return this;
        }

        public Builder supportFaceDetect(boolean supportFaceDetect) {
            this.configuration.supportFaceDetect = supportFaceDetect;
            return this;
        }

        public Builder supportFaceRecognition(boolean supportFaceRecognition) {
            this.configuration.supportFaceRecognition = supportFaceRecognition;
            return this;
        }

        public FunctionConfiguration build() {
            return this.configuration;
        }
    }
}

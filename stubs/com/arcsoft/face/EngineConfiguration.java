/*
 * Stand-in for ArcSoft's face SDK (see the README): no registry serves the native engine.
 */
package com.arcsoft.face;

import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.enums.DetectOrient;

/**
 * Nothing here reads these options: the stub engine's init ignores them, where the real SDK's init
 * applies them.
 */
public class EngineConfiguration {
    private DetectMode detectMode;
    private DetectOrient detectFaceOrientPriority;
    private FunctionConfiguration functionConfiguration;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final EngineConfiguration configuration = new EngineConfiguration();

        public Builder detectMode(DetectMode detectMode) {
            this.configuration.detectMode = detectMode;
            return this;
        }

        public Builder detectFaceOrientPriority(DetectOrient detectFaceOrientPriority) {
            this.configuration.detectFaceOrientPriority = detectFaceOrientPriority;
            return this;
        }

        public Builder functionConfiguration(FunctionConfiguration functionConfiguration) {
            this.configuration.functionConfiguration = functionConfiguration;
            return this;
        }

        public EngineConfiguration build() {
            return this.configuration;
        }
    }
}

// Stands in for Slidr's SlidrConfig (com.r0adkll.slidr, not served): the swipe-to-finish settings.
package com.r0adkll.slidr.model;

public class SlidrConfig {

    /** Higher values finish the screen after a shorter drag. */
    public final float sensitivity;
    /** Only a swipe that starts within edgeSize (a fraction of the width) from the left edge counts. */
    public final boolean edge;
    public final float edgeSize;

    private SlidrConfig(Builder builder) {
        sensitivity = builder.sensitivity;
        edge = builder.edge;
        edgeSize = builder.edgeSize;
    }

    public static class Builder {
        private float sensitivity = 1f;
        private boolean edge;
        private float edgeSize = 0.18f;

        public Builder sensitivity(float sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        public Builder edge(boolean edge) {
            this.edge = edge;
            return this;
        }

        public Builder edgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        public SlidrConfig build() {
            return new SlidrConfig(this);
        }
    }
}

package com.qq.e.ads.cfg;

/** Stand-in for the GDT ads SDK's video options; nothing plays here, so nothing is kept. */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}

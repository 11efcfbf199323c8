/*
 * Stand-in (written from the app's calls) for the IM push client's config: which channels to use.
 */
package io.rong.push.pushconfig;

public class PushConfig {

    private final boolean fcm;

    private PushConfig(boolean fcm) {
        this.fcm = fcm;
    }

    public static class Builder {
        private boolean fcm;

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(fcm);
        }
    }
}

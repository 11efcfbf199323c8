// Stand-in for Firebase's UserAgentPublisher (Firebase is not rebuilt here).
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}

// Stand-in for the Facebook SDK's Sharer (Facebook sharing is not rebuilt here).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}

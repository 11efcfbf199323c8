// Stand-in for the Facebook SDK's ShareLinkContent (Facebook sharing is not rebuilt here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK class, this offers no getters, so the url and quote go unread.
 */
public class ShareLinkContent {
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.quote = builder.quote;
    }

    public static class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}

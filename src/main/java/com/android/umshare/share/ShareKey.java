/*
 * Holds three pairs of app key and secret, readable only within this package, and fills them
 * through a chained Builder. The Builder owns one ShareKey from the start, and build returns that
 * same object, so setters called after build still change it. Any value never set stays null.
 */
package com.android.umshare.share;

/**
 * QQ, WeChat and Sina app keys handed to ShareInterface.init.
 */
public class ShareKey {
    String mQQKey;
    String mQQSecret;
    String mWxKey;
    String mWxSecret;
    String mSinaKey;
    String mSinaSecret;

    public static class Builder {
        private final ShareKey key = new ShareKey();

        public Builder qqKey(String qqKey) {
            key.mQQKey = qqKey;
            return this;
        }

        public Builder qqSecret(String qqSecret) {
            key.mQQSecret = qqSecret;
            return this;
        }

        public Builder wxKey(String wxKey) {
            key.mWxKey = wxKey;
            return this;
        }

        public Builder wxSecret(String wxSecret) {
            key.mWxSecret = wxSecret;
            return this;
        }

        public Builder sinaKey(String sinaKey) {
            key.mSinaKey = sinaKey;
            return this;
        }

        public Builder sinaSecret(String sinaSecret) {
            key.mSinaSecret = sinaSecret;
            return this;
        }

        public ShareKey build() {
            return key;
        }
    }
}

// Stand-in for the Kwai open SDK's com.kwai.auth.login.kwailogin.KwaiAuthRequest: a login request.
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    public final String state;
    public final String authMode;
    public final int loginType;
    public final String[] platforms;

    private KwaiAuthRequest(Builder b) {
        state = b.state;
        authMode = b.authMode;
        loginType = b.loginType;
        platforms = b.platforms;
    }

    public static class Builder {
        private String state;
        private String authMode;
        private int loginType;
        private String[] platforms;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            this.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platforms) {
            this.platforms = platforms;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}

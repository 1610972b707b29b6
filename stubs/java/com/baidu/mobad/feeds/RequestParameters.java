// Stand-in for the Baidu ad SDK (not served): options of a native ad request.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}

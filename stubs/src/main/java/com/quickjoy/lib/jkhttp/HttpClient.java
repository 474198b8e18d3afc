package com.quickjoy.lib.jkhttp;

/** Stand-in for the game SDK's HTTP client: the plug-in only builds one. */
public class HttpClient {
    private HttpClient() {
    }

    public static class Builder {
        public Builder connectTimeout(int millis) {
            return this;
        }

        public Builder readTimeout(int millis) {
            return this;
        }

        public HttpClient build() {
            return new HttpClient();
        }
    }
}

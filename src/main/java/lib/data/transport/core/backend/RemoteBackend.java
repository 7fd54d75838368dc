package lib.data.transport.core.backend;

import java.net.URL;

/**
 * The request sent to a remote backend and the response it gives, which may name a redirect.
 */
public interface RemoteBackend {

    final class Request {
        public final URL url;
        public final Object payload;
        public final String credentials;

        public Request(URL url, Object payload, String credentials) {
            this.url = url;
            this.payload = payload;
            this.credentials = credentials;
        }
    }

    final class Response {
        /**
         * Null unless the backend answered with a redirect.
         */
        public final URL redirectUrl;

        public Response(URL redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}

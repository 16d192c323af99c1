package server;

import config.Urls;

/** The push registration's address, on the server that config.Urls names. */
public final class ServerUrls {
    private ServerUrls() {}

    /**
     * Computed once, when the class loads. Unlike Urls.host, "standin.url" must be set before
     * that.
     */
    public static final String pushRegisterUrl = Urls.getHost() + "/app/push_register.php";
}

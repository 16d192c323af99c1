package com.zensatia.ads.sdk.common;

public class Config {
    public static final boolean DEV_MODE = false;
    public static final String DEV_SERVER_HOST = "http://sspdev.adserver.example";
    public static final String SERVER_HOST = "https://ssp.adserver.example";
    /**
     * Gives html and body full size with no margin or padding, so ad markup can fill its view.
     */
    public static final String ADM_STYLE_PREFIX =
            "<style type='text/css'>\n" +
                    "html, body {\n" +
                    "    width:100%;\n" +
                    "    height: 100%;\n" +
                    "    margin: 0px;\n" +
                    "    padding: 0px;\n" +
                    "}\n" +
                    "</style>";

    /**
     * The host followed by "/api/v1".
     */
    public static String getAPIBaseURL() {
        return getServerHost() + "/api/v1";
    }

    /**
     * The host is a setting: the stand-in server ("standin.url", by default 127.0.0.1:8642) under
     * /wad; SERVER_HOST is a placeholder that can't be reached.
     */
    public static String getServerHost() {
        return DEV_MODE ? DEV_SERVER_HOST : System.getProperty("standin.url", "http://127.0.0.1:8642") + "/wad";
    }
}

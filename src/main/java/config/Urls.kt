package config

/**
 * The addresses of the app's servers: the stand-in server on this machine
 * (stubs/java/stubs/server/StandInServer), unless the system property "standin.url" names another.
 */
object Urls {
    @JvmStatic
    val host: String
        get() = System.getProperty("standin.url", "http://127.0.0.1:8642")

    /** The app's backend (every *.php); Retrofit needs the trailing slash. */
    val zeroBaseUrl: String
        get() = "$host/app/"

    /** The stream resolver (resolve, then {resource} → {"url": …}). */
    val soundCloudBaseUrl: String
        get() = "$host/sc/"
}

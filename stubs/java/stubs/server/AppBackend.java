/* Stand-in server module: the app's backend (/app/) and stream resolver (/sc/): issue C. */
package stubs.server;

final class AppBackend {
    private AppBackend() {}

    static void register(StandInServer s) {
    }
}

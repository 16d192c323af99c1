/* Stand-in server module: the ad library's house-ad (XwAds) endpoints (/ad/): issue L. */
package stubs.server;

final class HouseAdBackend {
    private HouseAdBackend() {}

    static void register(StandInServer s) {
    }
}

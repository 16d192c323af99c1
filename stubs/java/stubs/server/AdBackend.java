/* Stand-in server module: the ad library's server (/ad/): issues K and L. */
package stubs.server;

final class AdBackend {
    private AdBackend() {}

    static void register(StandInServer s) {
    }
}

/* Stand-in server module: the Wad SDK's host (/wad/): issue M. */
package stubs.server;

final class WadBackend {
    private WadBackend() {}

    static void register(StandInServer s) {
    }
}

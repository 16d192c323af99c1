package http.connection

import okhttp3.Handshake
import okhttp3.internal.connection.RealCall
import java.lang.ref.Reference
import java.net.Socket

/**
 * Stand-in for OkHttp's RealConnection, whose socket and idle time okhttp 4.12.0 keeps to itself: a
 * connection's socket and handshake, the calls holding it, and since when it is idle.
 */
class RealConnection(val socket: Socket?, val handshake: Handshake?) {
  val calls = mutableListOf<Reference<RealCall>>()
  var idleAtNs = Long.MAX_VALUE
  var noNewExchanges = false
}

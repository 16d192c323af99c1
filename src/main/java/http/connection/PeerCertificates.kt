/*
 * Supplies the connection's handshake peer certificates as X509Certificate; the handshake must
 * exist when invoked.
 */
package http.connection

import java.security.cert.X509Certificate

internal class PeerCertificates(
  private val connection: RealConnection
) : () -> List<X509Certificate> {
  override operator fun invoke(): List<X509Certificate> =
    connection.handshake!!.peerCertificates.map { it as X509Certificate }
}

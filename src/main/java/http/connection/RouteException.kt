package http.connection

import java.io.IOException

/**
 * An attempt to connect via a route failed.
 */
class RouteException(
  val firstConnectException: IOException
) : RuntimeException(firstConnectException) {
  /**
   * Starts as the first exception; only the first is the cause.
   */
  private var lastConnectException: IOException = firstConnectException
}

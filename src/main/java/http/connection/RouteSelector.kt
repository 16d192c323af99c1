package http.connection

import okhttp3.Address
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.Route
import okhttp3.internal.connection.RealCall
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI

/**
 * A call's plan for connecting to an address.
 */
class RouteSelector(
  private val address: Address,
  private val routeDatabase: RouteDatabase,
  private val call: RealCall,
  private val eventListener: EventListener
) {
  /* State for negotiating the next proxy to use. */
  private var proxies: List<Proxy> = emptyList()
  private var inetSocketAddresses: List<InetSocketAddress> = emptyList()
  private var nextProxyIndex: Int = 0

  /* State for negotiating failed routes */
  private val postponedRoutes = mutableListOf<Route>()

  init {
    // proxies starts empty, so hasNext() is false until this fills it.
    resetNextProxy(address.url, address.proxy)
  }


  /** Returns true if there's another set of routes to attempt. */
  operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

  /** Asks the address's proxy selector for proxies, falling back to a direct connection. */
  private fun Address.select(uri: URI): List<Proxy>
    = proxySelector.select(uri).let { proxiesOrNull ->
      if (proxiesOrNull.isNullOrEmpty()) immutableListOf(Proxy.NO_PROXY) else proxiesOrNull.toImmutableList()
    }

  private fun resetNextProxy(url: HttpUrl, proxy: Proxy?) {
    proxies = when (proxy) {
      // With no explicit proxy, the address's selector chooses, unless the URI has no host.
      null -> url.toUri().let { uri ->
        when (uri.host) {
          // A URI without a host skips the selector and connects directly.
          null -> immutableListOf(Proxy.NO_PROXY)
          else -> address.select(uri)
        }
      }
      else -> listOf(proxy)
    }
    // Iteration restarts at the first entry of the new proxy list.
    nextProxyIndex = 0
  }

  /** Returns true if there's another proxy to try. */
  private fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

  /** A set of selected Routes. */
  class Selection(val routes: MutableList<Route>) {
    private var nextRouteIndex = 0

    /**
     * An empty routes list is exhausted from the start.
     */
    operator fun hasNext(): Boolean = nextRouteIndex < routes.size
  }
}

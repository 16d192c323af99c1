/*
 * Keeps a private set of Route values, each stored once.
 */
package http.connection

import okhttp3.Route

class RouteDatabase {
  private val failedRoutes = mutableSetOf<Route>()
}

package http.connection

import okhttp3.internal.closeQuietly
import app.scheduler.Task

internal class IdleConnectionCleanupTask(
  private val pool: RealConnectionPool,
  name: String
) : Task(name, true) {
  companion object {
    private const val IDLE: Long = -1L
  }

  /**
   * Returns nanoseconds until the next run: 0 to run again at once, or IDLE (-1) when the pool has
   * no connections.
   */
  override fun execute(): Long {
    val now = System.nanoTime()
    // Starts at Long.MIN_VALUE so the first idle connection always becomes the longest idle.
    var longestIdleDurationNs = Long.MIN_VALUE

    var inUseConnectionCount = 0
    var idleConnectionCount = 0
    var longestIdleConnection: RealConnection? = null

    // Count in-use and idle connections and find the one that has been idle the longest.
    for (connection in pool.connections) {
      synchronized(connection) {
        if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
          inUseConnectionCount++
        } else {
          idleConnectionCount++

          val idleDurationNs = now - connection.idleAtNs
          if (idleDurationNs > longestIdleDurationNs) {
            longestIdleDurationNs = idleDurationNs
            longestIdleConnection = connection
          }
        }
      }
    }

    val keepAliveDurationNs = pool.keepAliveDurationNs
    // Nothing is evicted while the longest idle time is under keep-alive and the idle count is
    // within the limit.
    if (longestIdleDurationNs < keepAliveDurationNs && idleConnectionCount <= pool.maxIdleConnections) {
      // For example, with a 300 s keep-alive and a 120 s longest idle, the next run is in 180 s.
      if (idleConnectionCount > 0) {
        // A connection will be ready to evict soon.
        return keepAliveDurationNs - longestIdleDurationNs
      } else if (inUseConnectionCount > 0) {
        // All connections are in use. It'll be at least the keep alive duration 'til we run again.
        return keepAliveDurationNs
      } else {
        // No connections, idle or in use.
        return IDLE
      }
    }

    val connectionToEvict = longestIdleConnection!!
    synchronized(connectionToEvict) {
      // Only evict if nothing changed since the check above.
      if (connectionToEvict.calls.isNotEmpty()) return 0L
      // Holds only if idleAtNs is unchanged since the scan. A connection reused and released in
      // between fails this check and is kept.
      if (connectionToEvict.idleAtNs + longestIdleDurationNs != now) return 0L
      connectionToEvict.noNewExchanges = true
      pool.connections.remove(connectionToEvict)
    }

    // Closed after the connection's lock is released; close errors are ignored.
    connectionToEvict.socket!!.closeQuietly()
    if (pool.connections.isEmpty())
      pool.cleanupQueue.cancelAll()
    return 0L // No need to wait for finishing cleanup, return now.
  }
}

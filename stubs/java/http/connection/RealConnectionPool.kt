package http.connection

import app.scheduler.TaskQueue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Stand-in for OkHttp's RealConnectionPool, whose state okhttp 4.12.0 keeps private: the pooled
 * connections and the limits that IdleConnectionCleanupTask evicts by.
 */
class RealConnectionPool(
  val maxIdleConnections: Int,
  val keepAliveDurationNs: Long,
  val cleanupQueue: TaskQueue
) {
  val connections = ConcurrentLinkedQueue<RealConnection>()

  /**
   * Drops the connection's calls that were collected without being released and returns how many
   * are left; a connection left without calls that way is idle from [now].
   */
  fun pruneAndGetAllocationCount(connection: RealConnection, now: Long): Int {
    // This stub marks the connection idle from now; OkHttp uses now minus keepAlive and sets
    // noNewExchanges.
    if (connection.calls.removeAll { it.get() == null } && connection.calls.isEmpty()) connection.idleAtNs = now
    return connection.calls.size
  }
}

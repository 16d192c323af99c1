package app.service.pair

import net.RetrofitFactory
import net.ServiceClient

/**
 * Either service may be null, so callers must check before use.
 */
class ServicePair(val firstService: ServiceClient?, val secondService: RetrofitFactory?)

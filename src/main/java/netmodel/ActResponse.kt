package netmodel

/** The ad server's answer to an install "act" (ad_act.php). */
data class ActResponse(
    val res_code: Int = -1,
    val res_msg: String = ""
)

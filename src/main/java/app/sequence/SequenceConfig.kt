package app.sequence

import androidx.core.content.FileProvider as b_2

/**
 * Declares no members, so all behaviour comes from b_2.
 */
open class SequenceConfig(
) : b_2(
)

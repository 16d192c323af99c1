package app.sequence

import androidx.core.content.FileProvider

/**
 * Declares no members, so all behaviour comes from FileProvider.
 */
open class SequenceConfig(
) : FileProvider(
)

package model

import feed.Comic

/**
 * The comics offered by the chooser.
 */
class ComicsData(val comics: List<Comic>?)

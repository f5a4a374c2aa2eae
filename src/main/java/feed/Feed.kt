package feed

import com.google.gson.annotations.SerializedName

/**
 * One day's comics feed (`/feeds/today.json` or `/feeds/{year}/{month}/{date}.json`).
 */
class Feed(@SerializedName("items") val items: List<Comic>?)

package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One podcast channel (table `Channel`); isFollowed marks the channels the user saved.
 */
@Entity(tableName = "Channel")
data class ChannelEntity(
    @PrimaryKey @ColumnInfo(name = "channelId") val channelId: String,
    val title: String?,
    val description: String?,
    val language: String?,
    val imageUrl: String?,
    val copyright: String?,
    val showUrl: String?,
    val noEpisodes: Int = 0,
    val isFollowed: Boolean = false,
    val category: String? = null,
    val status: String? = null,
    val lastUpdated: Long = 0
) {
    /** A channel built from a freshly fetched feed: saveChannel rewrites the stored details. */
    @Ignore
    var needsUpdate: Boolean = true

    /**
     * Rows read back from the database are not re-fetched on their own account: only a forced,
     * missing or out-of-date channel is.
     */
    @Ignore
    var isRefreshing: Boolean = false
}

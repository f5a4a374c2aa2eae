package entity

import androidx.room.Entity
import java.util.Date

/**
 * One podcast episode (table `Episode`), keyed by channelId and episodeId; downloadStatus holds a
 * DownloadStatus value.
 */
@Entity(tableName = "Episode", primaryKeys = ["channelId", "episodeId"])
data class Episode(
    val channelId: String,
    val episodeId: String,
    val streamUrl: String?,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val publishDate: Date?,
    val isExplicit: Boolean?,
    val duration: Long?,
    val downloadStatus: Int?,
    val downloadedTime: Long?,
    val lastPlayedPosition: Long?,
    val episodeType: String?
)

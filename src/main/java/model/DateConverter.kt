package model

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converter: a Date is stored as its time in milliseconds.
 */
class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}

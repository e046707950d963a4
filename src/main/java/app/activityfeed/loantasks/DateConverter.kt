package app.activityfeed.loantasks

import app.ext.DateFormats
import app.ext.StringUtils
import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.util.Date

/**
 * Apollo custom scalar adapter for dates: decode parses the scalar's string form, and encode
 * writes a Date back with the app's date format.
 */
class DateConverter: CustomTypeAdapter<Date> {
    override fun decode(value: CustomTypeValue<*>): Date {
        // A value that fails to parse becomes the current time instead of raising an error.
        return StringUtils.parseDate(value.value.toString()) ?: Date()
    }
    override fun encode(value: Date): CustomTypeValue<*> {
        return CustomTypeValue.fromRawValue(DateFormats.formatDate(value))
    }
}

package com.ralmetia.core.data

import androidx.room.RoomDatabase
import app.contacts2.ContactDao
import app.loans.RelatedContactDao
import disclosures.DisclosurePackageDao
import form.request.RequestsDao

/**
 * The app's main Room store ("ralmetia_room"): contacts, custom form requests, disclosure
 * packages and related-contact loans. Room generates the concrete subclass.
 */
abstract class SNDatabase : RoomDatabase() {
    abstract fun contactDao(): ContactDao

    abstract fun requestsDao(): RequestsDao

    abstract fun disclosurePackageDao(): DisclosurePackageDao

    abstract fun relatedContactDao(): RelatedContactDao
}

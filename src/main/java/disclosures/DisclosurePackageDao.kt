package disclosures

import androidx.room.Dao

/**
 * The Room access object of the main store's disclosure packages table. The packages themselves
 * are loaded and cached by [DisclosurePackageDao2]; nothing reads this table yet.
 */
@Dao
interface DisclosurePackageDao

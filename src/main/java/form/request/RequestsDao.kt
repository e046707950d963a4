/*
 * Declares the local store of form request entities that FormRequestRepository reads and writes.
 */
package form.request

import app.badges.FormRequestEntity

import io.reactivex.Maybe

interface RequestsDao {
    fun save(entity:FormRequestEntity)

    fun saveAll(list:List<FormRequestEntity>)

    fun loadByGuid(guid:String): Maybe<FormRequestEntity>

    /**
     * The repository treats an empty completion or an empty list from these loads as a miss and
     * then queries the service.
     */
    fun loadByLoan(guid:String): Maybe<List<FormRequestEntity>>

    fun loadByContact(guid:String): Maybe<List<FormRequestEntity>>

    fun clearAll()
}

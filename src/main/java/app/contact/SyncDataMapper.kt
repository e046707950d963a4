/*
 * Converts a sync fragment into a status. valueOf throws unless the fragment's state name matches
 * a SyncState entry exactly.
 */
package app.contact

import app.loan.HermesSyncFragment

object SyncDataMapper : (HermesSyncFragment, CrmStatus) -> SyncStatus {
    override fun invoke(syncData: HermesSyncFragment, crm: CrmStatus): SyncStatus {
        return SyncStatus(crm, SyncState.valueOf(syncData.state.name), syncData.updatedAt)
    }
}

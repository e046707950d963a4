/*
 * Pairs an underwriting provider with its status and latest finding, either of which may be null.
 */
package aus

import com.ralmetia.aus.controllers.AUSViewModel.ProviderStatus
import com.ralmetia.aus.controllers.AUSViewModel.UnderwritingProvider

data class AUSProvider(
    val provider: UnderwritingProvider,
    val state: ProviderStatus?,
    val latestAusFinding: AUSFinding?
)

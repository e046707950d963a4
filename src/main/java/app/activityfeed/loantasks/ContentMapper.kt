/*
 * Converts Apollo GraphQL responses for the default-partner query and the partner-profile update
 * mutation into a PartnerProfile. Each function finds a partner fragment and copies its nineteen
 * positional fields plus zip. The two functions differ only in where they look for that fragment.
 */
package app.activityfeed.loantasks

import app.auth2.PartnerProfile
import unnamed.UpdatePartnerProfileMutation
import unnamed.GetDefaultPartnerQuery
import com.apollographql.apollo.api.Response

fun Response<GetDefaultPartnerQuery.Data>.mapDefaultPartnerResponse(): PartnerProfile {
  // Each ?. step means a missing data, user, partner or fragment level yields null here. The
  // profile below then has every field null rather than throwing.
  val partnerFragment = this.data?.user?.partner?.fragments?.partnerFragment

  // the parameter before zip keeps its default value
  return PartnerProfile(partnerFragment?.id, partnerFragment?.guid, partnerFragment?.title,
      partnerFragment?.name, partnerFragment?.lastName, partnerFragment?.phone,
      partnerFragment?.unformattedOfficePhone, partnerFragment?.formattedAddress,
      partnerFragment?.email, partnerFragment?.website, partnerFragment?.bio,
      partnerFragment?.license, partnerFragment?.profileFileName, partnerFragment?.street1,
      partnerFragment?.street2, partnerFragment?.city, partnerFragment?.state,
      partnerFragment?.profileImgUrl, partnerFragment?.headerImgUrl, zip = partnerFragment?.zip)
}

fun Response<UpdatePartnerProfileMutation.Data>.mapUpdatePartnerProfileResponse(): PartnerProfile {
  // Reads the fragment from section.block.card instead of user.partner. The arguments below are
  // positional, so their order must stay aligned with PartnerProfile's constructor.
  val partnerFragment = this.data?.section?.block?.card?.partnerFragment

  // the parameter before zip keeps its default value
  return PartnerProfile(partnerFragment?.id, partnerFragment?.guid, partnerFragment?.title,
      partnerFragment?.name, partnerFragment?.lastName, partnerFragment?.phone,
      partnerFragment?.unformattedOfficePhone, partnerFragment?.formattedAddress,
      partnerFragment?.email, partnerFragment?.website, partnerFragment?.bio,
      partnerFragment?.license, partnerFragment?.profileFileName, partnerFragment?.street1,
      partnerFragment?.street2, partnerFragment?.city, partnerFragment?.state,
      partnerFragment?.profileImgUrl, partnerFragment?.headerImgUrl,
      zip = partnerFragment?.zip)
}

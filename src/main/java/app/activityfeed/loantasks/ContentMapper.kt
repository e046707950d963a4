package app.activityfeed.loantasks

import app.auth2.PartnerProfile
import unnamed.AlbumResponse
import unnamed.GetDefaultPartnerQuery
import k6.p_2

/**
 * Every field reads through the same optional chain, so a missing partner gives an all-null
 * profile instead of an exception.
 */
fun p_2<GetDefaultPartnerQuery.Data>.mapContentResponse(): PartnerProfile {
  val partnerFragment = this.b()?.user?.partner?.fragments?.partnerFragment

  // the parameter before zip keeps its default value
  return PartnerProfile(partnerFragment?.id, partnerFragment?.guid, partnerFragment?.title,
      partnerFragment?.name, partnerFragment?.lastName, partnerFragment?.phone,
      partnerFragment?.unformattedOfficePhone, partnerFragment?.formattedAddress,
      partnerFragment?.email, partnerFragment?.website, partnerFragment?.bio,
      partnerFragment?.license, partnerFragment?.profileFileName, partnerFragment?.street1,
      partnerFragment?.street2, partnerFragment?.city, partnerFragment?.state,
      partnerFragment?.profileImgUrl, partnerFragment?.headerImgUrl, zip = partnerFragment?.zip)
}

/**
 * A null response, or any missing link in the path, yields a profile whose fields are all null
 * rather than throwing.
 */
fun p_2<AlbumResponse.Envelope>.mapAlbumResponse(): PartnerProfile {
  val partnerFragment = this.b()?.section?.block?.card?.partnerFragment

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

/*
 * Holds a partner's contact, address, image and company details as nullable, mutable strings that
 * each default to empty, and prints them with snake_case labels.
 */
package app.auth2

data class PartnerProfile(
        var id: String? = "",
        var guid: String? = "",
        var title: String? = "",
        var name: String? = "",
        var lastName: String? = "",
        var phone: String? = "",
        var officePhone: String? = "",
        var formattedAddress: String? = "",
        var email: String? = "",
        var website: String? = "",
        var bio: String? = "",
        var license: String? = "",
        var profileFileName: String? = "",
        var street1: String? = "",
        var street2: String? = "",
        var city: String? = "",
        var state: String? = "",
        var profileImgUrl: String? = "",
        var headerImgUrl: String? = "",
        var companyName: String? = "",
        var zip: String? = ""
) {
    /**
     * Multi-word fields are labelled in snake_case here (last_name, office_phone), not by their
     * property names as the generated toString would do. A null field prints as "null", and
     * equals, hashCode and copy are still generated from all twenty-one fields.
     */
    override fun toString(): String {
        return "PartnerProfile(" +
                "id=$id, " +
                "guid=$guid, " +
                "title=$title, " +
                "name=$name, " +
                "last_name=$lastName, " +
                "phone=$phone, " +
                "office_phone=$officePhone, " +
                "formatted_address=$formattedAddress, " +
                "email=$email, " +
                "website=$website, " +
                "bio=$bio, " +
                "license=$license, " +
                "profile_file_name=$profileFileName, " +
                "street1=$street1, " +
                "street2=$street2, " +
                "city=$city, " +
                "state=$state, " +
                "profile_img_url=$profileImgUrl, " +
                "header_img_url=$headerImgUrl, " +
                "company_name=$companyName, "+
                "zip=$zip" +
                ")"
    }
}

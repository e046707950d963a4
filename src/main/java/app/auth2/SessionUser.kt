/*
 * Models the signed-in user as an immutable value built from a server JSON object by the companion
 * parser, which maps snake_case keys to constructor fields and passes -1, true and false as the
 * fallbacks for id, active and accountLocked. The activation code is read from
 * "default_activation_code". ob_business_channels and created_at become null when org.json reports
 * them missing or null; otherwise their value is stringified, so a number also arrives as text. At
 * construction hasAdminRole checks accountType against the three admin types, and role then swaps
 * in parentType for admins: accountType "branch_admin" with parentType "x" gives role "x", while
 * any other accountType is its own role. The permissions object is parsed key by key into
 * Booleans, and hasPermission reads that map.
 */
package app.auth2

import app.contact.ContactKey
import app.ext.StringUtils
import app.ext.getBoolean
import app.ext.getInt
import app.ext.getMap
import app.ext.getObjectOrNull
import app.ext.getString as getStringValue
import org.json.JSONObject
import survey.WootricConfig

/**
 * The session user representation.
 */
data class SessionUser

/**
 * Model constructor.
 */
@JvmOverloads constructor(
    val id: Int = -1,
    val guid: String = "",
    val contactId: String = "",
    val contactGuid: String = "",
    val contactType: String = "",
    val email: String = "",
    val activationCode: String = "",
    val name: String = "",
    val lastName: String = "",
    val phone: String = "",
    val accountType: String = "",
    val parentType: String = "",
    val active: Boolean = true,
    val accountLocked: Boolean = false,
    val permissions: Map<String, Boolean> = emptyMap(),
    val obBusinessChannels: String? = null,
    val userCreatedAt: String? = null,
    val wootricSettings: WootricConfig? = null
)
{
  /**
   * Computes whether this fella is admin or not.
   */
  val hasAdminRole = accountType in arrayOf(
      "company_admin",
      "region_admin",
      "branch_admin")

  /**
   * Retrieves the user account type or the parent type if belongs to admins.
   */
  val role = if (hasAdminRole) parentType else accountType

  /**
   * Builds the user's contact key and full name.
   */
  init {
    val contactKind = StringUtils.findByValue(contactType)
    val contactKeyJson = if (contactKind != null) {
      ContactKey(contactType = contactKind, guid = contactGuid)
    } else {
      null
    }

    val contactName = "$name $lastName".trim()
  }

  /**
   * Companion object to add JSON Parsers of this type.
   */
  companion object
  {
    /**
     * Creates the model from a json
     */
    val parser: (JSONObject) -> SessionUser = { source ->
      SessionUser(
          id = source.getInt("id", -1),
          guid =  source.getStringValue("guid"),
          contactId = source.getStringValue("contact_id"),
          contactGuid = source.getStringValue("contact_guid"),
          contactType = source.getStringValue("contact_type"),
          email = source.getStringValue("email"),
          activationCode = source.getStringValue("default_activation_code"),
          name = source.getStringValue("name"),
          lastName = source.getStringValue("last_name"),
          phone = source.getStringValue("phone"),
          accountType = source.getStringValue("account_type"),
          parentType = source.getStringValue("parent_type"),
          active = source.getBoolean("active", true),
          accountLocked = source.getBoolean("account_locked", false),
          permissions = source.getMap("permissions", converter = { key, json ->
            json.getBoolean(key, false)
          }),
          obBusinessChannels = if (source.isNull("ob_business_channels")) null else source["ob_business_channels"].toString(),
          userCreatedAt = if (source.isNull("created_at")) null else source["created_at"].toString(),
          wootricSettings = source.getObjectOrNull("wootric_settings",
            WootricConfig.parser)
      )
    }
  }

  /**
   * Retrieve a permissions.
   */
  fun hasPermission(key: String): Boolean
  {
    // A key absent from the map counts as not granted, so on an empty map every key returns false.
    return permissions[key] ?: false
  }
}

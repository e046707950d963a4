package share

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import app.json.JsonConverters
import org.json.JSONArray
import org.json.JSONObject

/** The server's list of a loan's members (borrowers, co-borrowers, agents, ...) grouped by role. */
data class MembersResponse(val entity: Entity) {
    data class Entity(val roles: List<MemberRole> = emptyList())

    companion object {
        private fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } }.orEmpty()
        private fun JSONObject.text(name: String): String? = if (isNull(name)) null else optString(name)

        /** Reads {"entity": {"roles": [{"name", "members": [{"id", "firstName", "lastName", "email", "phone"}]}]}}. */
        fun fromJson(json: JSONObject) = MembersResponse(Entity(json.optJSONObject("entity")?.optJSONArray("roles").objects().map { role ->
            MemberRole(role.optString("name"), role.optJSONArray("members").objects().map { m ->
                LoanMember(m.optString("id"), m.optString("firstName"), m.optString("lastName"), m.text("email"), m.text("phone"))
            })
        }))

        private val CONVERTER = JsonConverters.responseConverter(::fromJson)
    }
}

/** One role on the loan and the people who hold it. The name may be singular or plural. */
data class MemberRole(val name: String, val members: List<LoanMember> = emptyList())

data class LoanMember(
    val id: String,
    val firstName: String = "",
    val lastName: String = "",
    val email: String? = null,
    val phone: String? = null,
) {
    val fullName: String get() = "$firstName $lastName".trim()
}

/**
 * The members last fetched for the share flow and which of them are chosen. One instance (a Koin
 * single) is filled by ContactInfoSelectViewModel.formatMembers and read and changed by each role's
 * MembersByRoleViewModel. Both are Compose state, so the member lists redraw when they change.
 */
class LoanMembers {
    private val byRole = mutableStateMapOf<String, List<LoanMember>>()
    private val selectedIds = mutableStateListOf<String>()

    fun set(roles: List<MemberRole>) {
        byRole.clear()
        roles.forEach { byRole[it.name.lowercase()] = it.members }
        selectedIds.retainAll(roles.flatMap { role -> role.members.map { it.id } }.toSet())
    }

    /** The members holding any of these role names (matched without case). */
    fun membersOf(vararg roleNames: String): List<LoanMember> =
        roleNames.map { it.lowercase() }.distinct().flatMap { byRole[it].orEmpty() }.distinctBy { it.id }

    fun isSelected(member: LoanMember): Boolean = member.id in selectedIds

    fun setSelected(member: LoanMember, selected: Boolean) {
        if (selected && member.id !in selectedIds) selectedIds.add(member.id)
        if (!selected) selectedIds.remove(member.id)
    }

    fun selected(): List<LoanMember> = byRole.values.flatten().distinctBy { it.id }.filter { it.id in selectedIds }
}

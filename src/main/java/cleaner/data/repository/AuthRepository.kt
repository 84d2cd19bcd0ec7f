package cleaner.data.repository

import common.util.tool.SpUtils

/**
 * The user's privacy consent, kept in the preferences store.
 */
class AuthRepository {
    fun isPrivacyAccepted(): Boolean? = SpUtils.getBoolean("privacy_accepted")

    fun setPrivacyAccepted(accepted: Boolean) {
        SpUtils.put("privacy_accepted", accepted)
    }

    companion object {
        val session = AuthRepository()
    }
}

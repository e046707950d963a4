/*
 * Chooses the server the app talks to and answers developer console commands. The companion holds
 * the built-in environment list and an active list that every instance shares. setEnvironments
 * widens the active list with remote entries, and setFeatureEnv swaps in a branch entry. Each
 * change of environment calls serviceProvider.changeEnvironment and saves a name under
 * StringPreference.ENV, which the init block reads to restore it at the next start.
 */
package app.session

import api.ApiClientManager
import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.FeatureFlag
import environment.EnvironmentConfig
import baseurl.DefaultResult
import java.security.MessageDigest

class EnvironmentManager(private val application: GlobalApplication, private val prefs: PrefsStore, private val serviceProvider: ApiClientManager) {
    companion object {
        private val prodEnv = EnvironmentConfig("https://api.mortgageportal.example", "api", "prod")
        private val stagingEnv = EnvironmentConfig("https://portal-staging.example", "staging")
        // The stand-in server on this machine; -Dralmetia.port gives its port.
        private val localEnv = EnvironmentConfig("http://127.0.0.1:" + System.getProperty("ralmetia.port", "3000"), "local")
        /**
         * A var, but allEnvs keeps the object it held at startup; setFeatureEnv reassigns it and
         * rebuilds activeEnvs itself.
         */
        private var featureEnv = EnvironmentConfig("https://portal-staging.example", "feature")
        // -Dralmetia.env=local starts the app against the local server instead of production.
        private val defaultEnv = if (System.getProperty("ralmetia.env") == "local") localEnv else prodEnv
        /**
         * applyEnv searches in this order, so the first entry that carries a name wins. Because
         * defaultEnv sits first, when it is the local server prodEnv and its names are not in the
         * list at all.
         */
        private val allEnvs = arrayOf(
            defaultEnv,
            localEnv,
            EnvironmentConfig("https://api1.mortgageportal.example", "api1"),
            EnvironmentConfig("https://api2.mortgageportal.example", "api2"),
            EnvironmentConfig("https://api3.mortgageportal.example", "api3"),
            EnvironmentConfig("https://app.mortgageportal.example", "www"),
            EnvironmentConfig("https://app.mortgageportal.example", "app"),
            EnvironmentConfig("https://www1.mortgageportal.example", "www1"),
            EnvironmentConfig("https://www2.mortgageportal.example", "www2"),
            EnvironmentConfig("https://www3.mortgageportal.example", "www3"),
            EnvironmentConfig("https://staging1.mortgageportal.example", "staging1"),
            EnvironmentConfig("https://staging2.mortgageportal.example", "staging2"),
            EnvironmentConfig("http://10.0.2.2:3000", "emu"),
            featureEnv,
            stagingEnv
        )

        // Shared across instances; replaced when a feature env or remote environments are set
        private var activeEnvs = allEnvs

        fun getDefaultEnv() = defaultEnv
    }

    private var currentEnv = defaultEnv

    init {
        // This local val shadows the currentEnv field. A null or blank saved name leaves
        // defaultEnv in place without calling changeEnvironment.
        val currentEnv = prefs.getString(StringPreference.ENV)
        if (!currentEnv.isNullOrBlank()) {
            applyEnv(currentEnv)
        }
    }

    data class ExecutionResult(val successful: Boolean, val message: String? = null, val requiresRestart: Boolean = false)

    private fun applyEnv(name: String) {
        // If you are setting to feature you need
        // to update feature env with more detail
        // i.e tmp-{branch}-{sha}

        val entry = activeEnvs.firstOrNull { env ->
            var foundEnv: EnvironmentConfig? = null
            env.names.forEach {
                if ("$it" == name) {
                    foundEnv = env
                }
            }
            return@firstOrNull foundEnv != null
        }

        if (entry != null) {
            // don't reset feature env from prefs if feature env not being set
            val entry = when (entry.names.first()) {
                "feature" -> EnvironmentConfig(
                    prefs.getString(
                        StringPreference.FEATURE_ENV
                    ) ?: "https://portal-staging.example", entry.names.first()
                )
                // a host saved by setStagingHost replaces the built-in staging URL
                "staging" -> EnvironmentConfig(prefs.getString(StringPreference.STAGING_HOST) ?: entry.url, entry.names.first())
                else -> entry
            }

            currentEnv = entry
            this.serviceProvider.changeEnvironment(currentEnv)
            // Saves the first name, so applyEnv("prod") stores "api".
            prefs.putString(StringPreference.ENV, entry.names.first())
        }
    }

    /**
     * Builds a per-branch staging host. For example, "Fix/Login" lowercases to "fix/login", each
     * character outside a to z and 0 to 9 becomes "-" to give "fix-login", the slug is cut to 26
     * characters, and the first 6 hex digits of the SHA-1 of the original value are appended.
     */
    private fun setFeatureEnv(value: String) {
        val branchName = value.lowercase()
        val branchNameSlugified = branchName.replace(Regex("[^a-z0-9]", RegexOption.IGNORE_CASE), "-");
        val sha = MessageDigest
            .getInstance("SHA-1")
            .digest(value.toByteArray())
            .joinToString(separator = "") { "%02x".format(it) }
            .substring(0, 6)
        val slug = if (branchNameSlugified.length > 26) branchNameSlugified.substring(0, 26) else branchNameSlugified
        val entry = EnvironmentConfig(
            "https://tmp-${slug}-${sha}.portal-staging.example",
            "feature"
        )

        currentEnv = entry
        serviceProvider.changeEnvironment(entry)

        featureEnv = entry;
        // Rebuilds from allEnvs, so remote entries added by setEnvironments drop out and this
        // entry replaces the old feature one at the end.
        activeEnvs = allEnvs.filter { env ->
            env.names.first() != "feature"
        }.plus(entry).toTypedArray();

        prefs.putString(StringPreference.ENV, entry.names.first())
        prefs.putString(StringPreference.FEATURE_ENV, entry.url)
    }

    private fun setStagingHost(value: String) {
        val entry = EnvironmentConfig("http://$value", "staging")

        currentEnv = entry
        this.serviceProvider.changeEnvironment(entry)

        prefs.putString(StringPreference.ENV, entry.names.first())
        // Saved so that applyEnv("staging") at the next start rebuilds this host.
        prefs.putString(StringPreference.STAGING_HOST, entry.url)
    }

    /**
     * Each call starts again from allEnvs, so earlier remote or feature entries are replaced.
     * Built-in names still win in applyEnv because they come first.
     */
    fun setEnvironments(envs: DefaultResult) {
        val entries = envs.entries.map { remote ->
            EnvironmentConfig(remote.url, remote.name)
        }
        activeEnvs = allEnvs + entries
    }

    /** The base URL of the current environment, as the web views and chat read it. */
    @get:JvmName("currentUrlValue")
    val currentUrl: String get() = getCurrentUrl()

    /**
     * currentUrl renames its JVM getter because a getter named getCurrentUrl would clash with this
     * method.
     */
    fun getCurrentUrl(): String {
        return currentEnv.url
    }

    /**
     * Only unknown keys give successful false. env.set reports success and a restart even when no
     * name matched, showing the unchanged URL.
     */
    fun runCommand(key: String, value: String): EnvironmentManager.ExecutionResult {
        return when (key) {
            "env.get", "sn.env.get" -> EnvironmentManager.ExecutionResult(true, "Env is ${getCurrentUrl()}")
            "env.set", "sn.env.set" -> {
                applyEnv(value)
                EnvironmentManager.ExecutionResult(true, "Env set to ${getCurrentUrl()}", true)
            }
            "sn.ac.clear", "ac.clear", "sn.activation.clear" -> {
                prefs.putString(StringPreference.ACTIVATION_CODE, null)
                prefs.putString(StringPreference.REGISTRATION_ACTIVATION_CODE, null)
                EnvironmentManager.ExecutionResult(true, "Activation has been cleared")
            }
            "sn.groupid.get", "groupid.get" -> {
                EnvironmentManager.ExecutionResult(true, "Group id is ${application.bootstrap.getGroupId()}")
            }
            "ac.get", "sn.activation.get", "sn.ac.get" -> {
                EnvironmentManager.ExecutionResult(true, "Activation code is ${prefs.getString(StringPreference.ACTIVATION_CODE)}")
            }
            "ac.set", "sn.activation.set", "sn.ac.set" -> {
                prefs.putString(StringPreference.ACTIVATION_CODE, value)
                EnvironmentManager.ExecutionResult(true, "Activation code is ${prefs.getString(StringPreference.ACTIVATION_CODE)}")
            }

            "env.set.feature" -> {
                setFeatureEnv(value)
                EnvironmentManager.ExecutionResult(true, "Env set to staging branch ${getCurrentUrl()}", true)
            }

            "env.set.local" -> {
                setStagingHost(value)
                EnvironmentManager.ExecutionResult(true, "Env set to local ${getCurrentUrl()}", true)
            }

            "sn.dev.tools" -> {
                // Only the exact value "enabled" turns the flag on; any other value turns it off.
                prefs.putBoolean(FeatureFlag.DEV_TOOLS_ENABLED, value == "enabled")

                EnvironmentManager.ExecutionResult(true, "Dev Tools $value")
            }

            "version.get", "sn.version.get" -> {
                EnvironmentManager.ExecutionResult(
                    true,
                    "App version is ${application.bootstrap.getVersionName()} (${application.bootstrap.getVersionCode()})"
                )
            }
            else -> EnvironmentManager.ExecutionResult(false)
        }
    }
}

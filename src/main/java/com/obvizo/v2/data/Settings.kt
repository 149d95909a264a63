/*
 * getString checks a preferences override first, then the raw JSON file, which is parsed once and
 * cached; getBoolean and getStringList build on it. Section and field lookups read only the file,
 * so set() has no effect on them.
 */
package com.obvizo.v2.data

import android.content.Context
import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's settings (res/raw/gbsettings.json). set() overrides a top-level value at run time, in
 * the app's preferences: a run points the commerce API at this machine so.
 */
object Settings {

    private const val PREFERENCES = "gbsettings"

    /**
     * Loaded the first time file() is called and kept for the life of the process.
     */
    private var file: JSONObject? = null

    private fun file(): JSONObject {
        if (file == null) {
            val text = GBApplication.getAppContext().resources.openRawResource(R.raw.gbsettings)
                .bufferedReader().use { it.readText() }
            file = JSONObject(text)
        }
        return file!!
    }

    private fun overrides() =
        GBApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** Overrides a top-level setting; null goes back to the shipped value. */
    fun set(key: String, value: String?) {
        // commit writes synchronously, so the next getString sees the new value.
        overrides().edit().apply { if (value == null) remove(key) else putString(key, value) }.commit()
    }

    fun getString(key: String): String? =
        overrides().getString(key, null) ?: file().opt(key)?.takeIf { it != JSONObject.NULL }?.toString()

    /**
     * Only "true", in any case, gives true; a missing key gives false.
     */
    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    /** A list: a JSON array in the file, or a comma-separated override. */
    fun getStringList(key: String): List<String> {
        val value = getString(key) ?: return emptyList()
        // A file array reaches here as its JSON text, so a leading [ marks it. For example, the
        // override "a, b,,c" gives [a, b, c].
        if (value.startsWith("[")) {
            val array = JSONArray(value)
            return (0 until array.length()).map { array.getString(it) }
        }
        return value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun getWebzineid(): String? = getString("webzineid")

    /**
     * Throws JSONException if the file has no sections object; an unknown section gives an empty
     * object.
     */
    fun getSection(sectionId: String?): JSONObject =
        file().getJSONObject("sections").optJSONObject(sectionId ?: "") ?: JSONObject()

    private fun getField(sectionId: String?, fieldId: String?): JSONObject? =
        getSection(sectionId).optJSONObject("fields")?.optJSONObject(fieldId ?: "")

    fun getGbsettingsSectionsFieldsFieldtype(sectionId: String?, fieldId: String?): SettingsConstants.FormsFieldType? {
        val type = getField(sectionId, fieldId)?.optString("fieldtype") ?: return null
        // Matches an enum name ignoring case; an unknown type gives null.
        return SettingsConstants.FormsFieldType.values().firstOrNull { it.name.equals(type, true) }
    }

    fun getGbsettingsSectionsFieldsDefaulttime(sectionId: String?, fieldId: String?): String? =
        getField(sectionId, fieldId)?.optString("defaulttime")

    /**
     * A field without a title gives "", while a missing field gives null; defaulttime works the
     * same way.
     */
    fun getGbsettingsSectionsFieldsTitle(sectionId: String?, fieldId: String?): String? =
        getField(sectionId, fieldId)?.optString("title")

    fun getGbsettingsSectionsFieldsOptions(sectionId: String?, fieldId: String?): List<String> {
        val array = getField(sectionId, fieldId)?.optJSONArray("options") ?: return emptyList()
        return (0 until array.length()).map { array.getString(it) }
    }
}

/*
 * Stores preferences in a private SharedPreferences file named by the store name, encrypting
 * string and string-set values through a lazily built KeyManagedCipher while booleans, ints and
 * longs are written as is. A second file, named with the wrapped prefix, holds key values written
 * through putKey and read through getKey, and the cipher is given this object as its SecureStore.
 * Both files and the cipher are created on first use, and clear empties both files.
 */
package app.crypto.keywrap

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.selbero.azimov.interfaces.PreferenceStore

class SecurePreference(private val context: Context, private val name: String) : SecureStore, PreferenceStore {

    companion object {
        private const val WRAPPED_PREFIX = "wrapped:::"
    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @SuppressLint("UseKtx")
    override fun putKey(alias: String, keyValue: String) {
        wrappedPreferences.edit().putString(alias, keyValue).apply()
    }

    override fun getKey(alias: String): String? {
        return wrappedPreferences.getString(alias, null)
    }

    /**
     * Only putKey, getKey and clear touch this file; contains and remove see the main file alone.
     */
    private val wrappedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(WRAPPED_PREFIX + name, Context.MODE_PRIVATE)
    }

    /**
     * The alias string includes the store name, so each store passes the cipher its own alias.
     */
    private val secureEncryptor: KeyManagedCipher by lazy {
        KeyManagedCipher(context, this, "com.pritelor.core.encryption.SecurePreference.$name")
    }

    override fun getSharedPreferences2(): SharedPreferences {
        throw UnsupportedOperationException("SecurePreference does not expose SharedPreferences")
    }

    override fun contains(id: String): Boolean {
        return sharedPreferences.contains(id)
    }

    override fun getBoolean2(id: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(id, defValue)
    }

    override fun getInt2(id: String, defValue: Int): Int {
        return sharedPreferences.getInt(id, defValue)
    }

    override fun getLong2(id: String, defValue: Long): Long {
        return sharedPreferences.getLong(id, defValue)
    }

    @SuppressLint("UseKtx")
    override fun remove(id: String) {
        sharedPreferences.edit().remove(id).apply()
    }

    override fun getString2(id: String, defValue: String?): String? {
        // A stored value equal to defValue counts as absent. With no entry, getString returns
        // defValue, takeIf turns it into null, and defValue is returned. A null from decrypt also
        // yields defValue.
        var value = sharedPreferences.getString(id, defValue)?.takeIf { value -> value != defValue }
        return if (value == null)
            defValue
        else
            secureEncryptor.decrypt(value) ?: defValue
    }

    override fun getStringSet2(id: String, defValues: Set<String>?): Set<String>? {
        var value = sharedPreferences.getStringSet(id, defValues)?.takeIf { value -> value != defValues }
            ?: return defValues

        return value.map { secureEncryptor.decrypt(it) }.toSet()
    }

    @SuppressLint("UseKtx")
    override fun putString2(id: String, defValue: String?) {
        // A null value removes the key, as SharedPreferences does for putString with null.
        sharedPreferences.edit().putString(id, if (defValue != null) secureEncryptor.encrypt(defValue) else null).apply()
    }

    @SuppressLint("UseKtx")
    override fun putBoolean2(id: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(id, value).apply()
    }

    @SuppressLint("UseKtx")
    override fun putInt2(id: String, value: Int) {
        sharedPreferences.edit().putInt(id, value).apply()
    }

    @SuppressLint("UseKtx")
    override fun putLong2(id: String, value: Long) {
        sharedPreferences.edit().putLong(id, value).apply()
    }

    @SuppressLint("UseKtx")
    override fun putStringSet2(id: String, value: Set<String>?) {
        // Each element is encrypted on its own, and a null set removes the key.
        sharedPreferences.edit().putStringSet(id, value?.map { secureEncryptor.encrypt(it) }?.toSet()).apply()
    }

    @SuppressLint("UseKtx")
    fun clear() {
        sharedPreferences.edit().clear().apply()
        wrappedPreferences.edit().clear().apply()
    }
}

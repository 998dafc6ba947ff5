/*
 * Contract for looking up a secret key by alias, or null.
 */
package app.crypto.keywrap

import javax.crypto.SecretKey

interface SecretKeyLoader {
    fun loadKey(alias: String): SecretKey?
}

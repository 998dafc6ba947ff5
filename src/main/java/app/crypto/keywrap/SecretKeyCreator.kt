/*
 * Contract for creating a secret key under a given alias.
 */
package app.crypto.keywrap

import javax.crypto.SecretKey

interface SecretKeyCreator {
    fun createKey(alias: String): SecretKey
}

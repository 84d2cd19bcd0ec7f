/*
 * True for both null and empty strings; blank text counts as not empty.
 */
package support.utils.common

object StringHelper {
    fun isEmpty(s: String?) = s.isNullOrEmpty()
}

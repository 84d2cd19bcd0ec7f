/*
 * Thin wrappers over Uri.parse and Uri.path; a missing path becomes empty.
 */
package core.util.common

import android.net.Uri

object UriHelper {
    fun toPath(uri: Uri): String = uri.path.orEmpty()

    fun parse(s: String): Uri = Uri.parse(s)
}

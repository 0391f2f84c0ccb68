// Stand-in for the app's script runtime (the host): resolves a resource path to a file path.
package io.dcloud.uts

import java.io.File

object UTSAndroid {
    fun getResourcePath(path: String): String = File(path).absolutePath
}

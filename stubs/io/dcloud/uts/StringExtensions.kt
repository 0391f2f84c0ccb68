// Stand-in for the script runtime's String extension.
package io.dcloud.uts

fun String.toLowerCase(): String = lowercase()

// Stand-in for the script runtime's callback that it hands to each ...ByJs function.
package io.dcloud.uts

abstract class UTSCallback {
    var fnJS: Any? = null

    abstract fun invoke(vararg args: Any?)
}

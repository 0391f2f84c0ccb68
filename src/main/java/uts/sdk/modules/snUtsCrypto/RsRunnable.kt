/*
 * A Runnable that passes a stored result string to a stored callback.
 */
package uts.sdk.modules.snUtsCrypto

open class RsRunnable(rs: String, cb: (String) -> Unit) : Runnable {

    var rs: String = rs
    var callBack: (String) -> Unit = cb

    override fun run() {
        callBack(rs)
    }
}

/*
 * A manual run rather than a check, and it asserts nothing. It reads a text, a file path and a
 * certificate path from the system properties text, file and cert, then prints every digest and
 * signature fingerprint the module gives for them.
 */
package uts.sdk.modules.snUtsCrypto

import io.dcloud.uts.UTSCallback
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Does the script runtime's part; the README gives its command.
@RunWith(RobolectricTestRunner::class)
class CryptoExample {
    /**
     * Counts callback answers so the run can wait for all six digests before it changes the file.
     */
    private var answers = 0

    private fun printer(name: String) = object : UTSCallback() {
        override fun invoke(vararg args: Any?) {
            println("$name: ${args.joinToString()}")
            answers++
        }
    }

    @Test
    fun run() {
        val text = System.getProperty("text")
        val path = System.getProperty("file")
        encryptMD5StringByJs(text, printer("MD5 of text"))
        encryptSHA1ToStringByJs(text, printer("SHA1 of text"))
        encryptSHA256ToStringByJs(text, printer("SHA256 of text"))
        encryptMD5FileByJs(path, printer("MD5 of file"))
        encryptSHA1FileByJs(path, printer("SHA1 of file"))
        encryptSHA256FileByJs(path, printer("SHA256 of file"))
        idleMainLooperUntil { answers == 6 }
        // This runs only after the wait because it appends to the same file the earlier digests
        // read.
        changeFileMd5ByJs(path, printer("MD5 of file after changeFileMd5"))
        giveAppSignatures(File(System.getProperty("cert")).readBytes())
        println("signature SHA1: " + getAppSignatureSHA1ByJs())
        println("signature SHA256: " + getAppSignatureSHA256ByJs())
        println("signature MD5: " + getAppSignatureMD5ByJs())
    }
}

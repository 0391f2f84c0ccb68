/*
 * Robolectric tests for the crypto module's string digests, file digests, path handling,
 * file-changing call and app signature fingerprints. Two top-level helpers install fake signing
 * certificates and pump the main looper, and CryptoExample in the same package uses them too.
 * Recorder collects what callbacks receive and the threads they run on.
 */
package uts.sdk.modules.snUtsCrypto

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ralrenor.fmody.BuildConfig

/**
 * Replaces the signing info that Robolectric holds for the app's package with one Signature per
 * byte array, in the order given.
 */
fun giveAppSignatures(vararg certs: ByteArray) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val info = pm.getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID)
    info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(certs.map(::Signature).toTypedArray()) }
}

/**
 * Runs queued main-looper tasks every 10 ms until done() holds or 10 s pass. A timeout returns
 * quietly, so the caller's next assertion reports it.
 */
fun idleMainLooperUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    private class Recorder : UTSCallback() {
        val got = mutableListOf<Any?>()
        val threads = mutableSetOf<Thread>()

        override fun invoke(vararg args: Any?) {
            got.addAll(args)
            threads += Thread.currentThread()
        }
    }

    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun stringDigestsReachTheCallbackInLowerCaseThroughOneStoredWrapper() {
        val cb = Recorder()
        encryptMD5StringByJs("abc", cb)
        val wrapper = cb.fnJS
        encryptSHA1ToStringByJs("abc", cb)
        encryptSHA256ToStringByJs("abc", cb)
        assertSame(wrapper, cb.fnJS)
        assertEquals(listOf(MD5, SHA1, SHA256), cb.got)
    }

    @Test
    fun fileDigestsHashOnTheCallerOrIoThreadAndAnswerOnTheMainThread() {
        val file = dir.newFile().apply { writeText("abc") }
        val cb = Recorder()
        encryptMD5FileByJs("file://" + file.path, cb)
        encryptSHA1FileByJs(file.path, cb)
        encryptSHA256FileByJs(file.path, cb)
        // MD5 has answered before its call returned, while SHA1 and SHA256 have not yet answered.
        // Those two may then arrive in either order, which is why they are compared as a set.
        assertEquals(listOf(MD5), cb.got)
        idleMainLooperUntil { cb.got.size == 3 }
        assertEquals(setOf(SHA1, SHA256), cb.got.drop(1).toSet())
        // The test thread is Robolectric's main looper thread, so this shows every answer ran on
        // the main thread.
        assertEquals(setOf(Thread.currentThread()), cb.threads)
    }

    @Test
    fun pathsAndMissingFiles() {
        assertEquals("/storage/emulated/0/a.txt", getPath("/storage/emulated/0/a.txt"))
        val missing = dir.root.path + "/missing"
        val got = mutableListOf<String>()
        encryptMD5File(missing) { got += it }
        encryptSHA1File(missing) { got += it }
        idleMainLooperUntil { got.size == 2 }
        // A missing file answers with an empty string instead of failing.
        assertEquals(listOf("", ""), got)
    }

    @Test
    fun changeFileMd5AppendsOneByteEachCall() {
        val file = dir.newFile()
        val cb = Recorder()
        changeFileMd5ByJs(file.path, cb)
        changeFileMd5ByJs(file.path, cb)
        assertEquals("aa", file.readText())
        // Each call appends one byte a, so the empty file becomes a and then aa. Each time, the
        // callback receives the MD5 of the new content.
        assertEquals(listOf("0cc175b9c0f1b6a831c399e269772661", "413139cf468931123e904aafdc7e82bd"), cb.got)
    }

    @Test
    fun signatureFingerprintsAreOfTheFirstCertificate() {
        giveAppSignatures("cert".toByteArray(), "other".toByteArray())
        // Only the first certificate counts. Fingerprints are upper-case hex byte pairs joined by
        // colons: 20 pairs for SHA1, 32 for SHA256 and 16 for MD5.
        assertEquals("CD:1B:50:69:96:3D:98:78:F9:2F:1C:FB:E7:7F:89:12:CD:D5:B2:ED", getAppSignatureSHA1ByJs())
        assertEquals(
            "06:29:84:32:E8:06:6B:29:E2:22:3B:CC:23:AA:95:04:B5:6A:E5:08:FA:BF:34:35:50:88:69:B9:C3:19:0E:22",
            getAppSignatureSHA256ByJs(),
        )
        assertEquals("B6:BA:9F:A6:EA:18:20:1B:F3:9E:A6:35:EC:CA:9F:13", getAppSignatureMD5ByJs())
    }

    private companion object {
        const val MD5 = "900150983cd24fb0d6963f7d28e17f72"
        const val SHA1 = "a9993e364706816aba3e25717850c26c9cd0d89d"
        const val SHA256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"
    }
}

/*
 * Computes lowercase hexadecimal MD5, SHA-1 and SHA-256 digests of strings and files, and reports
 * the app's signing-certificate digests. File paths are resolved through getPath first. String
 * hashing and MD5 file hashing run on the calling thread and call the callback before returning.
 * SHA-1 and SHA-256 file hashing are handed to an IO thread, and the result is posted back to the
 * UI thread. Each ByJs function wraps a UTSCallback in a plain Kotlin function, stores it in the
 * callback's fnJS and passes it to the matching Kotlin function.
 */
package uts.sdk.modules.snUtsCrypto

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ThreadUtils
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.toLowerCase
import java.io.File

fun getPath(path: String): String {
    if (path.startsWith("file://")) {
        return path.substring("file://".length)
    }
    return if (!path.startsWith("/storage")) UTSAndroid.getResourcePath(path) else path
}

fun getAppSignatureSHA1(): String {
    // Only the first entry of the returned list of signature digests is used.
    return AppUtils.getAppSignaturesSHA1()[0]
}

fun getAppSignatureSHA256(): String {
    return AppUtils.getAppSignaturesSHA256()[0]
}

fun getAppSignatureMD5(): String {
    return AppUtils.getAppSignaturesMD5()[0]
}

fun encryptMD5String(str: String, cb: (String) -> Unit) {
    // Lowercasing gives string digests the same case as the file digests.
    return cb(EncryptUtils.encryptMD5ToString(str).toLowerCase())
}

fun encryptSHA1ToString(str: String, cb: (String) -> Unit) {
    return cb(EncryptUtils.encryptSHA1ToString(str).toLowerCase())
}

fun encryptSHA256ToString(str: String, cb: (String) -> Unit) {
    return cb(EncryptUtils.encryptSHA256ToString(str).toLowerCase())
}

fun encryptMD5File(path: String, cb: (String) -> Unit) {
    // Unlike the SHA-1 and SHA-256 file variants, this reads and hashes the file on the calling
    // thread.
    val mdFile = EncryptUtils.encryptMD5File2String(File(getPath(path)))
    return cb(mdFile.toLowerCase())
}

fun encryptSHA1File(path: String, cb: (String) -> Unit) {
    ThreadUtils.executeByIo(SHA1FileRunnable(path, cb))
}

fun encryptSHA256File(path: String, cb: (String) -> Unit) {
    ThreadUtils.executeByIo(SHA256FileRunnable(path, cb))
}

// Appends a byte to the file so that its MD5 changes, then reports the new MD5.
fun changeFileMd5(path: String, cb: (String) -> Unit) {
    val p = getPath(path)
    // The append flag is true, so each call grows the file by one more byte and yields a different
    // MD5.
    FileIOUtils.writeFileFromBytesByStream(p, "a".toByteArray(), true, null)
    val mdFile = EncryptUtils.encryptMD5File2String(File(p))
    return cb(mdFile.toLowerCase())
}

fun getAppSignatureSHA1ByJs(): String {
    return getAppSignatureSHA1()
}

fun getAppSignatureSHA256ByJs(): String {
    return getAppSignatureSHA256()
}

fun getAppSignatureMD5ByJs(): String {
    return getAppSignatureMD5()
}

fun encryptMD5StringByJs(str: String, cb: UTSCallback) {
    // The wrapper is created only when fnJS is null, so later calls with the same callback reuse
    // it; the cast below expects fnJS to take one String.
    if (cb.fnJS == null) {
        cb.fnJS = fun(md5: String) {
            cb.invoke(md5)
        }
    }
    encryptMD5String(str, cb.fnJS as (md5: String) -> Unit)
}

fun encryptSHA1ToStringByJs(str: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(sha1: String) {
            cb.invoke(sha1)
        }
    }
    encryptSHA1ToString(str, cb.fnJS as (sha1: String) -> Unit)
}

fun encryptSHA256ToStringByJs(str: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(sha256: String) {
            cb.invoke(sha256)
        }
    }
    encryptSHA256ToString(str, cb.fnJS as (sha256: String) -> Unit)
}

fun encryptMD5FileByJs(path: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(md5: String) {
            cb.invoke(md5)
        }
    }
    encryptMD5File(path, cb.fnJS as (md5: String) -> Unit)
}

fun encryptSHA1FileByJs(path: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(sha1: String) {
            cb.invoke(sha1)
        }
    }
    encryptSHA1File(path, cb.fnJS as (sha1: String) -> Unit)
}

fun encryptSHA256FileByJs(path: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(sha256: String) {
            cb.invoke(sha256)
        }
    }
    encryptSHA256File(path, cb.fnJS as (sha256: String) -> Unit)
}

fun changeFileMd5ByJs(path: String, cb: UTSCallback) {
    if (cb.fnJS == null) {
        cb.fnJS = fun(md5: String) {
            cb.invoke(md5)
        }
    }
    changeFileMd5(path, cb.fnJS as (md5: String) -> Unit)
}

/*
 * Reads a whole file into memory on a background thread and hashes it to lowercase SHA-1 hex. On
 * success, it posts the result through RsRunnable so the callback runs on the UI thread.
 */
package uts.sdk.modules.snUtsCrypto

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ThreadUtils
import io.dcloud.uts.toLowerCase
import java.io.File

open class SHA1FileRunnable(path: String, cb: (String) -> Unit) : ThreadUtils.SimpleTask<String>() {

    var callBack: (String) -> Unit = cb

    var path: String = path

    override fun doInBackground(): String {
        val byteArray = FileIOUtils.readFile2BytesByStream(File(getPath(path)))
        return EncryptUtils.encryptSHA1ToString(byteArray).toLowerCase()
    }

    override fun onSuccess(rs: String) {
        ThreadUtils.runOnUiThread(RsRunnable(rs, callBack))
    }

}

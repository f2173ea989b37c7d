/*
 * Gathers unrelated helpers behind one class: body length from HTTP headers, float interpolation,
 * zip extraction, file path utilities, device byte packets, view property setters with an
 * AnimatorProxy fallback, and coroutine start, blocking and context-switch routines. Shared state
 * lives in the companion's mutable fields. The packet senders all read productCode through
 * getProductCode and pick one of two formats by it. For most codes, bytes pass through Args'
 * shared fields and leave through writeBytes to AppConfig's instance. For the four listed codes,
 * bytes go straight to Args.sendBytes unchanged.
 */
package app.media

import android.animation.TypeEvaluator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import com.nineoldandroids.view.animation.AnimatorProxy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.Arrays
import java.util.concurrent.locks.LockSupport
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Implements three unrelated callbacks: onResult ignores its bitmap, resolveDuration reports an
 * HTTP body length and evaluate interpolates between two floats.
 */
open class DeviceModel : DurationProvider, ResultListener<Bitmap>, TypeEvaluator<Float> {

    override fun onResult(bitmap: Bitmap?) {}

    /**
     * Transfer-Encoding takes precedence, so Content-Length is never read when it is present. The
     * result is -2 when the last encoding element is chunked. It is -1 for identity, for an
     * unrecognised encoding or when no length can be parsed. Otherwise it is the parsed
     * Content-Length.
     */
    @Throws(GimbalException::class)
    override fun resolveDuration(hm: ClientSession?): Long {
        Args.notNull(hm, "HTTP message")
        val encoding = hm!!.getFirstHeader("Transfer-Encoding")
        if (encoding != null) {
            var elements: Array<HeaderElement?>
            try {
                elements = encoding.getElements()
            } catch (skee: org.apache.http.ParseException) {
                // A malformed Transfer-Encoding header surfaces as GimbalException with the parse
                // error as its cause, never as a length value.
                throw GimbalException(
                    "Invalid Transfer-Encoding " + "header value: " + encoding, skee
                )
            }

            val len = elements.size
            // Identity is compared against the whole header value, while chunked is compared only
            // against the last element. So "gzip, chunked" yields -2 but "chunked, gzip" yields
            // -1.
            if ("identity".equals(encoding.getValue(), ignoreCase = true)) {
                return -1
            } else if (len > 0 && "chunked".equals(elements[len - 1]!!.getName(), ignoreCase = true)) {
                return -2
            } else {
                return -1
            }
        } else if (hm.getFirstHeader("Content-Length") != null) {
            val contentLens = hm.getHeaders("Content-Length")
            var contentLen: Long = -1
            // the last header with a parsable value decides
            for (i in contentLens.indices.reversed()) {
                val header = contentLens[i]
                try {
                    // For headers "abc", "42", "x", the backward scan fails on "x", parses 42 and
                    // stops, never reaching "abc".
                    contentLen = java.lang.Long.parseLong(header.getValue())
                    break
                } catch (ignore: NumberFormatException) {
                }
            }

            // A parsed negative value such as -5 is reported as -1, exactly like having no
            // parsable header.
            return if (contentLen >= 0) contentLen else -1
        } else {
            return -1
        }
    }

    override fun evaluate(
        factor: Float,
        startValue: Float,
        endValue: Float
    ): Float {
        // Factor 0.25 from 10 to 30 gives (30 - 10) * 0.25 + 10 = 15. Factors outside 0..1
        // extrapolate past the end values.
        return (endValue - startValue) * factor + startValue
    }

    companion object {
        @JvmField
        var sOtherInstance: DeviceModel? = null

        @JvmField
        var lastTimestamp: Long = 0L

        /**
         * Read through getProductCode, which replaces null with an empty string. The values PRO2,
         * MGS2, PRO3 and PRO4 select the unframed branch in every sendPacket method.
         */
        @JvmField
        var productCode: String? = null

        @JvmField
        var sIndex: Int = 0

        @JvmField
        var sSharedInstance: DeviceModel? = null

        @JvmField
        var customType: Int = 0

        /**
         * Shared zero-length result returned by collectionToArray for empty input, so no array is
         * allocated in that case.
         */
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOf<Any?>()

        /**
         * Uppercase digit table indexed by a nibble value from 0 to 15, read by byteToHex.
         */
        @JvmField
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )

        @JvmField
        val INSTANCE = DeviceModel()

        @JvmField
        val ENCODED_PREFIX_0 = byteArrayOf(0x65.toByte(), 0x00.toByte(), 0x30.toByte())

        @JvmField
        val ENCODED_PREFIX_1 = byteArrayOf(0x66.toByte(), 0x00.toByte(), 0x30.toByte())

        @JvmField
        val ENCODED_PREFIX_2 = byteArrayOf(0x67.toByte(), 0x00.toByte(), 0x30.toByte())

        @JvmField
        val ENCODED_PREFIX_3 = byteArrayOf(0x61.toByte(), 0x00.toByte(), 0x30.toByte())

        @JvmField
        val ENCODED_PREFIX_4 = byteArrayOf(0x62.toByte(), 0x00.toByte(), 0x30.toByte())

        /**
         * Entry names are decoded as GBK. Each entry is written below the target directory, and
         * existing files are overwritten. The zip stream is closed in the outer finally, and each
         * output file in the inner one, even when reading or writing throws.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun unzipTo(zipFileStream: InputStream?, unzipTargetDirPath: String?) {
            val zipInputStream = ZipInputStream(zipFileStream, Charset.forName("GBK"))
            try {
            // Every entry's canonical path must start with this prefix. The trailing separator
            // keeps a sibling such as /data/out2 from matching a target of /data/out.
            val targetDirPath = File(unzipTargetDirPath.toString()).canonicalPath + File.separator
            var zipEntry: ZipEntry?

            while ((zipInputStream.getNextEntry().also { zipEntry = it }) != null) {
                val zipEntryName = zipEntry!!.getName()
                if (zipEntry!!.isDirectory()) {
                    // Directory entry names end in a separator, so the last character is dropped
                    // before building the path.
                    val directoryPath = unzipTargetDirPath + File.separator + zipEntryName.substring(
                        0, zipEntryName.length - 1
                    )
                    val directory = File(directoryPath)
                    // entries resolving outside the target directory are skipped
                    if (!(directory.canonicalPath + File.separator).startsWith(targetDirPath)) {
                        continue
                    }
                    directory.mkdirs()
                } else {
                    val unzipFilePath = unzipTargetDirPath + File.separator + zipEntryName
                    val unzipFile = File(unzipFilePath)
                    // An entry named like ../x.txt canonicalises outside the target and is skipped
                    // without being read. The next getNextEntry call moves past its data.
                    if (!unzipFile.canonicalPath.startsWith(targetDirPath)) {
                        continue
                    }
                    // Parent directories are created here because a file entry can appear without
                    // a preceding directory entry for its folder.
                    if (!unzipFile.exists()) {
                        unzipFile.getParentFile().mkdirs()
                        unzipFile.createNewFile()
                    }
                    val fileOutputStream = FileOutputStream(unzipFile)
                    try {
                    val buffer = ByteArray(1024)
                    var len: Int
                    // Read returns -1 at the end of the current entry, not of the whole archive.
                    // So this loop copies exactly one entry, flushing after each chunk of up to
                    // 1024 bytes.
                    while ((zipInputStream.read(buffer).also { len = it }) != -1) {
                        fileOutputStream.write(buffer, 0, len)
                        fileOutputStream.flush()
                    }
                    } finally {
                    fileOutputStream.close()
                    }
                }
            }

            } finally {
            zipInputStream.close()
            }
        }

        /**
         * Null or empty paths are ignored. The result of delete is discarded, so a failed deletion
         * is not reported to the caller.
         */
        @JvmStatic
        fun deleteFile(filePath: String?) {
            if (TextUtils.isEmpty(filePath)) {
                return
            }
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        }

        /**
         * Creates every missing directory above the file path. For "a.txt" with no separator the
         * parent is empty, so nothing is created.
         */
        @JvmStatic
        fun ensureParentDir(filePath: String?) {
            val parentDirPath = getParentPath(filePath)
            if (TextUtils.isEmpty(parentDirPath)) {
                return
            }
            val parentDirFile = File(parentDirPath)
            if (!parentDirFile.exists() || !parentDirFile.isDirectory()) {
                parentDirFile.mkdirs()
            }
        }

        /**
         * Cuts at the last separator: "/sdcard/a/b.txt" gives "/sdcard/a" and "b.txt" gives an
         * empty string. Null or empty input is returned unchanged.
         */
        @JvmStatic
        fun getParentPath(filePath: String?): String? {
            if (TextUtils.isEmpty(filePath)) {
                return filePath
            }
            val index = filePath!!.lastIndexOf(File.separator)
            return if (index == -1) {
                ""
            } else {
                filePath.substring(0, index)
            }
        }

        /**
         * Characters outside ASCII do not throw; String.toByteArray substitutes the charset's
         * replacement byte for them.
         */
        @JvmStatic
        fun toAsciiBytes(str: String): ByteArray {
            try {
                return str.toByteArray(charset("ASCII"))
            } catch (e: UnsupportedCharsetException) {
                throw RuntimeException("ASCII not found!", e)
            }
        }

        /**
         * Only chunked bodies have their stream opened and then closed. Null and non-chunked
         * bodies are left untouched.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun closeStream(entity: HttpBody?) {
            if (entity == null) {
                return
            }
            if (entity.isChunked()) {
                val stream = entity.openStream()
                stream?.close()
            }
        }

        /**
         * Compares byte by byte from index 0. An empty prefix always matches, and a prefix longer
         * than the target never does.
         */
        @JvmStatic
        fun startsWith(target: ByteArray, prefix: ByteArray): Boolean {
            if (prefix.size > target.size) {
                return false
            }
            for (i in prefix.indices) {
                if (target[i] != prefix[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Takes the text after the last dot only when that dot follows the last separator. So
         * "/a/b.mp4" gives "mp4", "/a.d/b" gives "" and "x." gives "". Null or empty input is
         * returned as given.
         */
        @JvmStatic
        fun getFileExtension(filePath: String?): String? {
            if (TextUtils.isEmpty(filePath)) {
                return filePath
            }
            val firstIndex = filePath!!.lastIndexOf(".")
            val secondIndex = filePath.lastIndexOf(File.separator)
            return if (firstIndex == -1) {
                ""
            } else if (secondIndex < firstIndex) {
                filePath.substring(firstIndex + 1)
            } else {
                ""
            }
        }

        /**
         * Children are deleted before their directory, recursing into subdirectories, because
         * File.delete fails on a directory that still has entries.
         */
        @JvmStatic
        fun deleteRecursive(filePath: String?) {
            if (TextUtils.isEmpty(filePath)) {
                return
            }
            val file = File(filePath)
            if (!file.exists()) {
                return
            } else if (file.isFile()) {
                file.delete()
                return
            } else if (file.isDirectory()) {
                val path = file.listFiles()!!
                for (f in path) {
                    if (f.isFile()) {
                        f.delete()
                    } else if (f.isDirectory()) {
                        deleteRecursive(f.getAbsolutePath())
                    }
                }
                file.delete()
            }
        }

        /**
         * Returns false for null or empty paths, for missing paths and for directories.
         */
        @JvmStatic
        fun isExistingFile(filePath: String?): Boolean {
            if (TextUtils.isEmpty(filePath)) {
                return false
            }
            val file = File(filePath)
            return file.exists() && file.isFile
        }

        /**
         * Stores an empty string into productCode on first call when it is null, so later reads of
         * the field also see a non-null value.
         */
        @JvmStatic
        fun getProductCode(): String {
            if (null == productCode) {
                productCode = ""
            }
            return productCode as String
        }

        /**
         * For PRO2, MGS2, PRO3 and PRO4 the three bytes go to Args.sendBytes as they are. Every
         * other code, including the empty default, stores them in Args' shared fields and sends
         * the result of Args.buildPacket through writeBytes. Ints are truncated to their low byte.
         */
        @JvmStatic
        fun sendPacket3(a: Int, b: Byte, c: Int) {
            if (!getProductCode().equals("PRO2")
                && DeviceModel.getProductCode() != "MGS2"
                && DeviceModel.getProductCode() != "PRO3"
                && DeviceModel.getProductCode() != "PRO4"
            ) {
                // These assignments come before buildPacket, which is called without arguments, so
                // moving them after it would change what it sees.
                Args.leadByte = a.toByte()
                Args.paramByte = b
                Args.valueByte = c.toByte()
                val bArr: ByteArray? = Args.buildPacket()
                DeviceModel.writeBytes(bArr)
            } else {
                Args.sendBytes(byteArrayOf(a.toByte(), b, c.toByte()))
            }
        }

        /**
         * On the framed path the bytes 187 and 102 come first, then a with bit 7 set, then b. For
         * a = 5 the third byte is 0x85. The raw path sends a and b unchanged.
         */
        @JvmStatic
        fun sendPacket2(a: Int, b: Byte) {
            if (!getProductCode().equals("PRO2")
                && DeviceModel.getProductCode() != "MGS2"
                && DeviceModel.getProductCode() != "PRO3"
                && DeviceModel.getProductCode() != "PRO4"
            ) {
                Args.paramByte = b
                // Args.leadByte keeps the flagged value here, whereas sendPacket3 stores a
                // unflagged.
                Args.leadByte = (a or 0x80).toByte()
                DeviceModel.writeBytes(byteArrayOf(187.toByte(), 102, Args.leadByte, b))
            } else {
                val bArr: ByteArray? = byteArrayOf(a.toByte(), b)
                Args.sendBytes(bArr)
            }
        }

        /**
         * The framed path sends six bytes: 187, 102, a with bit 7 set, b, c and d. Each int is cut
         * to its low byte, so c = 300 becomes 44. It also leaves b and c in Args.paramByte and
         * Args.valueByte. The raw path sends a, b, c and d only.
         */
        @JvmStatic
        fun sendPacket4(a: Int, b: Byte, c: Int, d: Int) {
            if (!getProductCode().equals("PRO2")
                && DeviceModel.getProductCode() != "MGS2"
                && DeviceModel.getProductCode() != "PRO3"
                && DeviceModel.getProductCode() != "PRO4"
            ) {
                Args.paramByte = b
                Args.valueByte = c.toByte()
                val frequency = Args.valueByte
                Args.leadByte = (a or 0x80).toByte()
                DeviceModel.writeBytes(byteArrayOf(187.toByte(), 102, Args.leadByte, b, frequency, d.toByte()))
            } else {
                Args.sendBytes(byteArrayOf(a.toByte(), b, c.toByte(), d.toByte()))
            }
        }

        /**
         * Only the four listed product codes send anything. For every other code, including the
         * empty default, the packet is dropped silently.
         */
        @JvmStatic
        fun sendRawPacket(pak: ByteArray?) {
            if (!getProductCode().equals("PRO2")
                && DeviceModel.getProductCode() != "MGS2"
                && DeviceModel.getProductCode() != "PRO3"
                && DeviceModel.getProductCode() != "PRO4"
            ) {
                return
            } else {
                Args.sendBytes(pak)
            }
        }

        /**
         * Every framed send in this class ends here, handing the bytes to AppConfig's shared
         * instance through sendBleData.
         */
        @JvmStatic
        fun writeBytes(data: ByteArray?) {
            val instance = AppConfig.getInstance()
            instance.sendBleData(data)
        }

        /**
         * Scales by the display density and truncates toward zero: 10dp at density 2.75 gives
         * 27.5, returned as 27.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()).toInt()
        }

        @JvmStatic
        fun byteToHex(b: Byte): String? {
            val bytes = byteArrayOf(b)
            val hexString = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                // Masking with 0xFF avoids sign extension: byte -1 becomes 255, whose nibbles 15
                // and 15 give "FF", while 0x0A gives "0A".
                val v = bytes[j].toInt() and 0xFF
                hexString[j * 2] = HEX_DIGITS[v ushr 4]
                hexString[j * 2 + 1] = HEX_DIGITS[v and 0x0f]
            }
            return String(hexString)
        }

        /**
         * Builds a per-media-type preference key, so media type 2 gives "video_quality_2".
         */
        @JvmStatic
        fun getVideoQualityKey(mediaType: Int): String {
            return "video_quality_" + mediaType
        }

        /**
         * Media type 1 gives "preference_capture_rate_1"; each media type keeps its own stored
         * rate.
         */
        @JvmStatic
        fun getCaptureRateKey(mediaType: Int): String {
            return "preference_capture_rate_" + mediaType
        }

        @JvmStatic
        fun getNotificationSettingsIntent(context: Context): Intent {
            val intent: Intent
            // Oreo and later receive the package name under the platform's APP_PACKAGE extra.
            // Older releases receive the package name and uid under the app_package and app_uid
            // extras instead.
            if (SdkVersions.isOreoOrLater()) {
                intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
            } else {
                intent = Intent()
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("app_package", context.getPackageName())
                intent.putExtra("app_uid", context.getApplicationInfo().uid)
            }
            // When no activity handles the settings intent, the app's details page
            // (AppInitializer.buildPermissionIntent) is returned instead.
            return if (!AppUtils.canResolveIntent(context, intent)) AppInitializer.buildPermissionIntent(context, null) else intent
        }

        /**
         * Runs the handler on an undelivered element. If the handler succeeds, causedCancellation
         * is returned unchanged, including null.
         */
        @JvmStatic
        fun handleUndelivered(
            element: UnaryFunction<Any?, *>,
            value: Any?,
            causedCancellation: WrappedRuntimeException?
        ): WrappedRuntimeException? {
            try {
                element.invoke(value)
            } catch (ex: Throwable) {
                // A fresh wrapper is created when there is no earlier exception, or when the
                // earlier one's cause is this same throwable. Otherwise the new failure is added
                // as suppressed to the earlier exception, which is returned and stays the primary
                // error.
                return if (causedCancellation == null || causedCancellation.cause === ex) {
                    WrappedRuntimeException("Exception in undelivered element handler for $value", ex)
                } else {
                    causedCancellation.addSuppressed(ex)
                    causedCancellation
                }
            }
            return causedCancellation
        }

        /**
         * Drops the directory part and, when the last dot lies in the final name, everything from
         * that dot on. "/a/b.mp4" gives "b", "/a.d/b" gives "b" and "c.txt" gives "c".
         */
        @JvmStatic
        fun getFileNameWithoutExtension(filePath: String?): String? {
            if (TextUtils.isEmpty(filePath)) {
                return filePath
            }
            var nameWithoutExtension: String?
            val pointIndex = filePath!!.lastIndexOf(".")
            val seperatorIndex = filePath.lastIndexOf(File.separator)
            if (seperatorIndex == -1) {
                return if (pointIndex != -1) filePath.substring(0, pointIndex) else filePath
            }
            nameWithoutExtension = if (pointIndex == -1) {
                filePath.substring(seperatorIndex + 1)
            } else if (seperatorIndex < pointIndex) {
                filePath.substring(seperatorIndex + 1, pointIndex)
            } else {
                filePath.substring(seperatorIndex + 1)
            }
            return nameWithoutExtension
        }

        // bit 0 of mask selects the default context, bit 1 the default start mode
        @JvmStatic
        fun startCoroutine(
            receiver: CoroutineScoped,
            param: CoroutineContext?,
            start: CoroutineStart?,
            block: BinaryFunction<*, *, *>,
            mask: Int
        ): ErrorLoggingSubscriber {
            var extraContext = param
            var startMode = start
            if ((mask and 1) != 0) {
                extraContext = EmptyContext.INSTANCE
            }
            if ((mask and 2) != 0) {
                startMode = CoroutineStart.DEFAULT
            }
            // The receiver's context is merged with the extra one. When the merge has no
            // ContinuationInterceptor and is not already DefaultDispatchers.DEFAULT, DEFAULT is
            // added so the coroutine has a dispatcher.
            val context = CoroutineContextUtils.mergeContexts(receiver.coroutineContext, extraContext, true)
            val debug = DefaultDispatchers.DEFAULT
            val safe = if (context !== debug && context[ContinuationInterceptor.Key2.INSTANCE] == null)
                context.plus(debug)
            else
                context
            // A lazy start mode gets a SuspendBlockCoroutine holding the block, and any other mode
            // gets an ErrorLoggingSubscriber. The !! means a null start needs the mask bit with
            // value 2.
            val coroutine = if (startMode!!.isLazy) SuspendBlockCoroutine(safe, block) else ErrorLoggingSubscriber(safe, true)
            // The coroutine is passed both as receiver and as completion of the block.
            startMode.invoke(block, coroutine, coroutine)
            return coroutine
        }

        /**
         * When AnimatorProxy.NEEDS_PROXY is set, the value goes to the proxy wrapping the view
         * rather than to the View property. The four setters after this one follow the same
         * pattern.
         */
        @JvmStatic
        fun setPivotYCompat(view: View, value: Float) {
            if (AnimatorProxy.NEEDS_PROXY) {
                val animator = AnimatorProxy.wrap(view)
                animator.setPivotY(value)
            } else {
                view.pivotY = value
            }
        }

        @JvmStatic
        fun setPivotXCompat(view: View, value: Float) {
            if (AnimatorProxy.NEEDS_PROXY) {
                val animator = AnimatorProxy.wrap(view)
                animator.setPivotX(value)
            } else {
                view.pivotX = value
            }
        }

        @JvmStatic
        fun setScaleXCompat(view: View, value: Float) {
            if (AnimatorProxy.NEEDS_PROXY) {
                val animator = AnimatorProxy.wrap(view)
                animator.setScaleX(value)
            } else {
                view.scaleX = value
            }
        }

        @JvmStatic
        fun setRotationYCompat(view: View, value: Float) {
            if (AnimatorProxy.NEEDS_PROXY) {
                val animator = AnimatorProxy.wrap(view)
                animator.setRotationY(value)
            } else {
                view.rotationY = value
            }
        }

        @JvmStatic
        fun setTranslationXCompat(view: View, value: Float) {
            if (AnimatorProxy.NEEDS_PROXY) {
                val animator = AnimatorProxy.wrap(view)
                animator.setTranslationX(value)
            } else {
                view.translationX = value
            }
        }

        /**
         * Runs the block on the calling thread's event loop and blocks until it completes. It
         * returns the block's result or throws its failure.
         */
        @JvmStatic
        fun runBlockingCompat(param: CoroutineContext, block: BinaryFunction<*, *, *>): Any? {
            val thread = Thread.currentThread()
            var newContext: CoroutineContext
            var eventLoop: EventLoop?

            val key = ContinuationInterceptor.Key2.INSTANCE
            // Without an interceptor in param, the thread's loop from getCurrent is added to the
            // context. With one, the loop is only read from the thread-local and may be null.
            if (param[key] == null) {
                eventLoop = ThreadLocalHolder.getCurrent()
                val merged = param.plus(eventLoop)
                val safe = CoroutineContextUtils.mergeContexts(EmptyContext.INSTANCE, merged, true)
                val outerCtx = DefaultDispatchers.DEFAULT
                // As in startCoroutine, DefaultDispatchers.DEFAULT is added only when the context
                // still has no interceptor.
                newContext = if (safe !== outerCtx && safe[key] == null)
                    safe.plus(outerCtx)
                else safe
            } else {
                eventLoop = ThreadLocalHolder.threadLocal.get()
                val safe = CoroutineContextUtils.mergeContexts(EmptyContext.INSTANCE, param, true)
                val outerCtx = DefaultDispatchers.DEFAULT
                newContext = if (safe !== outerCtx && safe[key] == null)
                    safe.plus(outerCtx)
                else safe
            }

            // The waiter holds the final context, the calling thread and the event loop. Starting
            // it with DEFAULT begins running the block before the wait loop.
            val desiredAssertionStatus = ParkedWaiter<Any?>(newContext, thread, eventLoop)
            CoroutineStart.DEFAULT.invoke(block, desiredAssertionStatus, desiredAssertionStatus)

            val m = desiredAssertionStatus.reference
            if (m != null) {
                // The loop's use count stays raised for the whole wait and is lowered in the
                // finally block, also when an interrupt ends the wait.
                m.incrementUseCount(false)
            }
            try {
                while (true) {
                    // Thread.interrupted clears the flag, so the interrupt is turned into
                    // cancelling the coroutine and rethrowing an InterruptedException.
                    if (Thread.interrupted()) {
                        val ie = InterruptedException()
                        desiredAssertionStatus.cancelWithException(ie)
                        throw ie
                    } else {
                        // The loop's return value is the park time. Without a loop the thread
                        // parks for Long.MAX_VALUE nanoseconds, ending only when it is unparked or
                        // interrupted.
                        val parkNanos = m?.processNextEvent() ?: Long.MAX_VALUE

                        val state = desiredAssertionStatus.getState()
                        // Waiting continues only while the state is a JobHolder. Any other state
                        // ends the loop and is unwrapped below.
                        if (!(state is JobHolder)) {
                            break
                        } else {
                            LockSupport.parkNanos(desiredAssertionStatus, parkNanos)
                        }
                    }
                }
            } finally {
                if (m != null) {
                    m.decrementUseCount(false)
                }
            }

            val unwrapValue = HexUtil.unwrapValue(desiredAssertionStatus.getState())
            // A ContinuationBase state carries a failure whose cause is thrown. Any other
            // unwrapped state is returned as the block's result.
            if (unwrapValue is ContinuationBase) {
                throw (unwrapValue as ContinuationBase?)!!.cause
            } else {
                return unwrapValue
            }
        }

        /**
         * Copies into an Object array while tolerating size changes during iteration. An empty
         * collection, or one whose iterator yields nothing, gives EMPTY_ARRAY. A collection that
         * shrank gives an array trimmed to the elements actually seen.
         */
        @JvmStatic
        fun collectionToArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            var result = EMPTY_ARRAY
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls<Any>(size)
                    var i = 0
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // the collection grew while being copied: enlarge by half
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // When size reported 5 but only 3 elements were iterated, the result
                            // is trimmed to length 3.
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        i = next
                    }
                }
            }
            return result
        }

        /**
         * The caller's array is filled when it can hold size elements. Otherwise a new array of
         * its component type is made by reflection. The result grows or shrinks like
         * collectionToArray when the collection changes during iteration.
         */
        @JvmStatic
        fun collectionToTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var i = 0
            if (size == 0) {
                if (array.size > 0) {
                    // An empty collection returns the given array with its first slot nulled,
                    // marking that no elements were written.
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = i + 1
                        result[i] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // the collection grew while being copied: enlarge by half
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // When there is room left in the caller's array, the slot after the
                            // last element is nulled and that same array is returned. For length 5
                            // and 3 elements, index 3 becomes null. A newly made array is trimmed
                            // to length 3 instead.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        i = next
                    }
                }
                // Reached when size was non-zero but the iterator yielded nothing; this is handled
                // the same as an empty collection.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        /**
         * Builds the target context from the continuation's context and param. It then takes one
         * of three paths: same context, same interceptor, or a different interceptor.
         */
        @JvmStatic
        fun withContextCompat(param: CoroutineContext, block: BinaryFunction<*, *, *>, continuation: Continuation<Any?>): Any? {
            val context = continuation.context
            val newContext: CoroutineContext
            // When the fold over param yields false the contexts are combined with plus, and when
            // it yields true they go through mergeContexts.
            if (!(param.fold(false, ContainsStageFunction.INSTANCE) as Boolean)) {
                newContext = context.plus(param)
            } else {
                newContext = CoroutineContextUtils.mergeContexts(context, param, false)
            }
            val job = newContext[JobHandle.Key.INSTANCE]
            // A Job in the new context that is no longer active aborts before the block starts,
            // throwing that job's cancellation exception.
            if (job != null && !job.isActive) {
                throw job.getCancellationException()
            }
            var result: Any?
            if (newContext === context) {
                val coroutine = ResumableContinuation<Any?>(newContext, continuation)
                result = UndispatchedStart.startOrReturn(coroutine, coroutine, block)
            } else {
                val key = ContinuationInterceptor.Key2.INSTANCE
                // Same interceptor but other elements: no dispatch is needed. The block runs
                // undispatched, with the new thread context installed for the call and restored in
                // finally.
                if (newContext[key] == context[key]) {
                    val marker = EmptyContext2.INSTANCE
                    val coroutine = ScopedContinuation<Any?>(
                        if (newContext[marker] == null) newContext.plus(marker) else newContext,
                        continuation
                    )
                    coroutine.threadLocal2 = ThreadLocal()
                    // When the continuation's interceptor is not a CoroutineDispatcher, the new
                    // context and the prior thread state are recorded in threadLocal2.
                    if (!(continuation.context[key] is CoroutineDispatcher)) {
                        val oldState = ThreadContextUtils.updateThreadContext(newContext, null)
                        ThreadContextUtils.restoreThreadContext(newContext, oldState)
                        coroutine.threadLocal2.set(Pair<CoroutineContext, Any?>(newContext, oldState))
                    }
                    // The returned oldState is exactly what restoreThreadContext needs to undo the
                    // update. So it is kept until the finally block, even if the block throws.
                    val oldState = ThreadContextUtils.updateThreadContext(newContext, null)
                    try {
                        result = UndispatchedStart.startOrReturn(coroutine, coroutine, block)
                    } finally {
                        ThreadContextUtils.restoreThreadContext(newContext, oldState)
                    }
                } else {
                    // Different interceptor: the block is started cancellably on a
                    // DispatchedCoroutine, and whatever getResult returns becomes this method's
                    // result.
                    val coroutine = DispatchedCoroutine<Any?>(newContext, continuation)
                    ByteStringUtils.startCoroutineCancellable(block, coroutine, coroutine)
                    result = coroutine.getResult()
                }
            }
            return result
        }
    }
}

package app.bytes

import okio.Buffer
import java.io.EOFException

object BufferUtil {
    @JvmField
    val HEX_DIGITS_BYTES = "0123456789abcdef".toByteArray()

    /**
     * Pops the next UTF-8 encoded line from the source.
     * @param newline position of the '\n' that ends the line
     */
    @JvmStatic
    @Throws(EOFException::class)
    fun readUtf8Line(source: Buffer, newline: Long): String {
        return when {
            newline > 0 && source[newline - 1] == '\r'.code.toByte() -> {
                // Read everything until '\r\n', then skip the '\r\n'.
                val result = source.readString(newline - 1, Charsets.UTF_8)
                source.skip(2)
                result
            }

            else -> {
                // Read everything until '\n', then skip the '\n'.
                val result = source.readString(newline, Charsets.UTF_8)
                source.skip(1)
                result
            }
        }
    }
}

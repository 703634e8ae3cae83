/*
 * Adapts three byte holders to the InputStream contract by switching on kind in every method: a
 * ByteBuffer read through its own position, a Buffer drained in place, and a RealBufferedSource
 * whose internal buffer is refilled from its underlying source in 8192-byte requests when empty.
 * The ByteBuffer constructor fixes kind at 0, while the other constructor takes kind from the
 * caller. Reads consume bytes from the shared object itself, so anyone else holding it sees them
 * gone.
 */
package com.fasterxml.jackson.databind.util

import app.firmware.RangeChecks
import okio.Buffer
import app.io.BufferedSource
import app.io.RealBufferedSource
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

// Reads from a ByteBuffer (kind == 0), a Buffer (kind == 1) or a RealBufferedSource (otherwise)
class BufferedSourceInputStream : InputStream {
    /**
     * source must hold the type that kind selects; a mismatch fails with ClassCastException on first use.
     */
    @JvmField
    val kind: Int

    @JvmField
    val source: Any

    constructor(byteBuffer: ByteBuffer) {
        kind = 0
        source = byteBuffer
    }

    /**
     * kind should be 1 when source is a Buffer and 2 for a RealBufferedSource; available and both
     * read methods treat every value other than 0 and 1 as RealBufferedSource.
     */
    constructor(source: BufferedSource, kind: Int) {
        this.kind = kind
        this.source = source
    }

    override fun available(): Int {
        when (kind) {
            0 -> {
                val buf = source as ByteBuffer
                return buf.remaining()
            }

            1 -> {
                val buffer = source as Buffer
                // Buffer.size is a Long, so it is clamped to Int.MAX_VALUE; a 3,000,000,000-byte
                // buffer reports 2,147,483,647.
                return minOf(buffer.size, Int.MAX_VALUE.toLong()).toInt()
            }

            else -> {
                val realBufferedSource = source as RealBufferedSource
                // Counts only bytes already buffered and never reads upstream, so 0 does not mean
                // end of stream.
                if (!realBufferedSource.closed) return minOf(realBufferedSource.buffer.size, Int.MAX_VALUE.toLong()).toInt()
                throw IOException("closed")
            }
        }
    }

    override fun close() {
        when (kind) {
            0 -> super.close()
            // Closing leaves the Buffer untouched.
            1 -> {}
            // After this, available and read on this stream throw IOException("closed").
            2 -> (source as RealBufferedSource).close()
            else -> super.close()
        }
    }

    override fun read(): Int {
        when (kind) {
            0 -> {
                if (!(this.source as ByteBuffer).hasRemaining()) {
                    return -1
                }
                // Masking with 255 maps the signed byte into 0..255 so -1 stays reserved for end
                // of stream; byte -1 becomes 255.
                return (this.source as ByteBuffer).get().toInt() and 255
            }

            1 -> {
                return if ((this.source as Buffer).size > 0) ((this.source as Buffer).readByte().toInt() and 255) else -1
            }

            else -> {
                val realBufferedSource = source as RealBufferedSource
                if (realBufferedSource.closed) {
                    throw IOException("closed")
                }
                val buffer2: Buffer = realBufferedSource.buffer
                // Refills only when the buffer is empty; -1 from the underlying read means end of
                // stream.
                if (buffer2.size == 0L && realBufferedSource.source.read(buffer2, 8192L) == -1L) {
                    return -1
                }
                return buffer2.readByte().toInt() and 255
            }
        }
    }

    override fun toString(): String {
        when (kind) {
            0 -> return super.toString()
            1 -> {
                val buffer = source as Buffer
                return buffer.toString() + ".inputStream()"
            }

            2 -> {
                val realBufferedSource = source as RealBufferedSource
                return realBufferedSource.toString() + ".inputStream()"
            }

            else -> return super.toString()
        }
    }

    override fun read(data: ByteArray, offset: Int, maximum: Int): Int {
        when (kind) {
            0 -> {
                val buf = source as ByteBuffer
                return if (buf.hasRemaining()) {
                    // Copies at most what remains; with 10 bytes remaining and maximum 64, length
                    // is 10.
                    val length: Int = minOf(maximum, buf.remaining())
                    buf.get(data, offset, length)
                    length
                } else {
                    -1
                }
            }

            1 -> {
                val buffer = source as Buffer
                return buffer.read(data, offset, maximum)
            }

            else -> {
                val realBufferedSource = source as RealBufferedSource
                if (realBufferedSource.closed) {
                    throw IOException("closed")
                }
                // Rejects a bad offset and count against data.size before any refill, so no bytes
                // are pulled upstream on failure.
                RangeChecks.checkOffsetAndCount(data.size.toLong(), offset.toLong(), maximum.toLong())
                val buffer2 = realBufferedSource.buffer
                return if (buffer2.size == 0L && realBufferedSource.source.read(
                        buffer2,
                        8192L
                    ) == -1L
                ) {
                    -1
                } else {
                    // May return fewer than maximum bytes even when more remain upstream, since
                    // only the current buffer is drained.
                    buffer2.read(data, offset, maximum)
                }
            }
        }
    }
}

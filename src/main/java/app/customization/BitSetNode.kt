/*
 * Stores a growable bit set as a chain of nodes. Each node holds 64 bits in bits, and next points
 * at the node for the following 64 indices, so index i sits at bit i % 64 of node i / 64. Every
 * bit operation recurses down the chain, and getBit, setBit, removeBit and insertBit add empty
 * nodes when they pass the end. The same class can instead wrap a Context, Payload or
 * BufferedSource in next, tagged by type. readHeaders uses the BufferedSource form and treats bits
 * as a remaining-length budget.
 */
package app.customization

import android.content.Context
import app.io.BufferedSource
import app.updater2.ByteBufferHandler
import java.io.EOFException
import okhttp3.Headers
import app.payload.Payload
import com.google.common.base.Preconditions

class BitSetNode {
    @JvmField var bits: Long
    @JvmField var next: Any? = null
    @JvmField val type: Int

    constructor() {
        type = 3
        bits = 0
    }

    constructor(context: Context?) {
        type = 0
        next = context;
        bits = 0
    }

    constructor(context: Context?, l: Long) {
        type = 0
        next = context;
        bits = l
    }

    constructor(source: BufferedSource) {
        type = 2
        next = source
        // Starts at 1 shl 18 = 262144. readHeaders subtracts every header's length from it.
        bits = ((1 shl 18).toLong())
    }

    constructor(context: Context?, l: Long, i: Int) {
        type = 0
        next = context
        bits = l
    }

    constructor(payload: Payload?) {
        type = 1
        Preconditions.checkNotNull(payload)
        next = payload
        bits = 0
    }


    /**
     * Past 63 it walks to the next node with i - 64, creating that node if absent, so reading bit
     * 70 checks bit 6 of the second node and can lengthen the chain. Like every bit operation past
     * 63, it needs next to be null or another BitSetNode.
     */
    fun getBit(i: Int): Boolean {
        if (i < 64) {
            return ((bits and (1L shl i)) != 0L)
        } else {
            ensureNext()
            return (next as BitSetNode).getBit(i - 64)
        }
    }

    fun setBit(i: Int) {
        if (i < 64) {
            bits = bits or (1L shl i)
        } else {
            ensureNext()
            (next as BitSetNode).setBit(i - 64)
        }
    }

    fun clearBit(i: Int) {
        if (i < 64) {
            bits = bits and (1L shl i).inv()
        } else {
            // No node is created here, since bits past the chain's end already read as 0.
            if (next != null) (next as BitSetNode).clearBit(i - 64)
        }
    }

    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val builder = ByteBufferHandler(25)
        while (true) {
            val header = (next as BufferedSource).readUtf8Line()
            // The length is deducted before the blank-line check and counted in chars of the line
            // string, so the closing blank line costs 0.
            bits -= header.length.toLong()
            if (header.isEmpty()) break

            // Searching from index 1 keeps a leading colon from acting as the separator. The value
            // is everything after the first later colon, untrimmed, so "a:b:c" gives name "a" and
            // value "b:c".
            val colonIndex = header.indexOf(':', 1)
            if (colonIndex != -1) {
                val name = header.substring(0, colonIndex)
                val value = header.substring(colonIndex + 1)
                builder.addPair(name, value)
            } else if (header.get(0) == ':') {
                builder.addPair("", header.substring(1)) // Empty header name.
            } else {
                builder.addPair("", header) // No header name.
            }
        }
        return builder.buildHeaders()
    }

    /** Removes bit `i`, shifting the higher bits down and pulling the lowest bit of the next node into bit 63. */
    fun removeBit(i: Int): Boolean {
        if (i < 64) {
            val mask = (1L shl i)
            val value = bits and mask != 0L
            // Mid bit.
            bits = bits and mask.inv()

            // Upper bits.
            val upperMask = mask - 1L
            // Example: bits 0b1011 with i = 1 is cleared to 0b1001. The low part 0b1 is kept and
            // the rest, 0b1000, shifts down to 0b100, giving 0b101. Old bits 2 and 3 now sit at 1
            // and 2, and bit 63 is 0.
            bits = ((bits and upperMask.inv()) ushr 1) or (bits and upperMask)
            // The next node's bit 0 refills bit 63 and is removed there, which repeats down the
            // chain. Nodes are never dropped.
            if (next != null) {
                if ((next as BitSetNode).getBit(0)) {
                    setBit(63)
                }
                (next as BitSetNode).removeBit(0)
            }

            return value
        } else {
            ensureNext()
            return (next as BitSetNode).removeBit(i - 64)
        }
    }

    /** Inserts bit `i`, shifting the higher bits up and carrying bit 63 into the next node. */
    fun insertBit(i: Int, z: Boolean) {
        if (i < 64) {
            val z2 = (bits and Long.MIN_VALUE) != 0L
            val mask = (1L shl i) - 1L
            // Bits below i stay, bits i to 62 move up one, old bit 63 (saved in z2) falls off, and
            // bit i is left 0 until set below.
            bits = (bits and mask) or (((bits and mask.inv()) shl 1))
            if (z) {
                setBit(i)
            } else {
                clearBit(i)
            }
            // Carries old bit 63 into the next node's bit 0. A node is added only when the carried
            // bit is 1.
            if (z2 || next != null) {
                ensureNext()
                (next as BitSetNode).insertBit(0, z2)
            }
        } else {
            ensureNext()
            (next as BitSetNode).insertBit(i - 64, z)
        }
    }

    fun clearAll() {
        bits = 0
        if (next != null) {
            (next as BitSetNode).clearAll()
        }
    }

    fun ensureNext() {
        if (next == null) {
            next = BitSetNode()
        }
    }

    /** Returns the number of bits set to 1 before `i`.  */
    fun countBitsBefore(i: Int): Int {
        // Below 64 it masks off bit i and above, so i = 3 on 0b1011 gives 2. Otherwise it counts
        // all 64 bits here and continues with i - 64 in the next node, stopping at the last node.
        if (next == null) {
            if (i < 64) {
                return (bits and ((1L shl i) - 1L)).countOneBits()
            } else {
                return bits.countOneBits()
            }
        } else {
            if (i < 64) {
                return (bits and ((1L shl i) - 1L)).countOneBits()
            } else {
                return bits.countOneBits() + (next as BitSetNode).countBitsBefore(i - 64)
            }
        }
    }

    override fun toString(): String {
        return when(type) {
            3 -> {
                // Higher nodes print first, joined by "xx". Words are not padded to 64 digits.
                if (next == null)  {
                    java.lang.Long.toBinaryString(bits)
                } else {
                    next.toString() + "xx"  + java.lang.Long.toBinaryString(bits)
                }
            }
            else -> {
                super.toString()
            }
        }
    }

}

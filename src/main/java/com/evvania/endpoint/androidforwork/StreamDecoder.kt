/*
 * Reads values back from line-based text: a counted set of verdict categories, and a
 * Base64-encoded icon turned into a drawable.
 */
package com.evvania.endpoint.androidforwork

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import codec.Base64Codec
import codec.Base64Processor
import com.norsavia.antivirus.VerdictCategory
import java.io.BufferedReader
import java.io.IOException
import java.util.EnumSet

class StreamDecoder : ProfileEvent {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun readVerdictCategories(reader: BufferedReader): EnumSet<VerdictCategory> {
            val result: EnumSet<VerdictCategory> = EnumSet.noneOf(VerdictCategory::class.java)
            // The first line is the count and each following line holds one enum name. A missing
            // line or an unknown name throws IllegalArgumentException, duplicates collapse in the
            // EnumSet, and a count of 0 or less gives an empty set.
            val count = requireNotNull(reader.readLine()).toInt()
            var i = 0

            while (i < count) {
                result.add(VerdictCategory.valueOf(requireNotNull(reader.readLine())))

                i++
            }

            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBitmapDrawable(reader: BufferedReader, base64Processor: Base64Processor, res: Resources): BitmapDrawable {
            val encodedIcon: String = requireNotNull(reader.readLine())
            val rawIconBytes: ByteArray = (base64Processor as Base64Codec).decode(encodedIcon, 2)
            // decodeByteArray returns null when the bytes are not an image, and the drawable is
            // then built around that null bitmap.
            val iconBitmap = BitmapFactory.decodeByteArray(rawIconBytes, 0, rawIconBytes.size)

            return BitmapDrawable(res, iconBitmap)
        }

    }

}

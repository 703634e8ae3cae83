/*
 * Unpacks a table of named strings from an embedded text of 7-bit characters once, when the class
 * loads, and serves each string by name through decode. The static block turns the characters into
 * bytes, then walks entries whose key and value lengths are varint-coded. For each entry it
 * records where the value lies in stringData and maps the key name to the entry number in
 * keyIndex. decode finds an entry by name, derives a key from a stored mask, the value's offset
 * and the lengths, and XORs the value bytes back into text. permissionFlags, filled in the same
 * block, gives Android permissions distinct bit values.
 */
package app.storage;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;

public abstract class EncodedStrings {
    public static final byte[] stringData;
    public static final int[] offsets;
    public static final int[] lengths;
    public static final HashMap<String, Integer> keyIndex;
    public static final HashMap<String, Long> permissionFlags;

    static {
        String encoded = "";
        byte[] packed = encoded.getBytes();
        // Each character carries 7 bits, so n characters yield 7n/8 whole bytes: 16 characters
        // give 14 bytes, and any leftover bits below a full byte are dropped.
        stringData = new byte[7 * packed.length / 8];
        // unpack 7-bit characters into 8-bit bytes
        int accumulator = 0;
        int bitCount = 0;
        int index = 0;
        for (int i = 0; i < packed.length; i++) {
            // New bits go above those still waiting, so the first character fills the lowest 7
            // bits of the first byte: 0x01 then 0x7f gives 0x3f81, which emits 0x81 and keeps 0x3f
            // with 6 bits pending.
            accumulator |= (0x7f & packed[i]) << bitCount;
            bitCount += 7;
            while (bitCount >= 8) {
                stringData[index] = (byte) (accumulator & 0xff);
                accumulator >>= 8;
                bitCount -= 8;
                index++;
            }
        }

        ByteBuffer buffer = ByteBuffer.wrap(stringData);
        // The entry count sits big-endian in the last four bytes; this absolute read leaves the
        // position at 0, so entries are read from the start.
        int count = buffer.getInt(stringData.length - 4);
        offsets = new int[count];
        lengths = new int[count];
        keyIndex = new HashMap<>();
        // count & 0x3f is 0..63, so the mask is always 64..127; readVarint uses it as the base,
        // and it is recomputed at the end of each entry from the lengths, so entries can only be
        // read in order.
        int mask = 127 - (count & 0x3f);
        int previousValLen = 0;
        int previousKeyLen = 0;
        for (int i = 0; i < count; i++) {
            // Each length is XORed with lengths of the previous entry (zero for the first),
            // chaining entries together; the key length uses an even base and the value length an
            // odd one.
            int keyLen = readVarint(buffer, mask & ~1) ^ previousValLen;
            int valLen = previousKeyLen ^ keyLen ^ readVarint(buffer, mask | 1);
            lengths[i] = valLen;
            byte[] magicData = new byte[valLen];
            // The offset is taken before buffer.get moves past the value, so offsets[i] to
            // offsets[i] + lengths[i] spans exactly the value bytes.
            offsets[i] = buffer.position();
            buffer.get(magicData);
            // Only the entry at count / 3 (entry 0 when count is below 3) is followed by two extra
            // varints: a sign flag, where 1 means positive and anything else negative, and a
            // magnitude; their product is stored under a tag that decode later reads as its mask.
            if (i == count / 3) {
                String magicTag = Integer.toHexString(0xba) + "code".charAt(2);
                int magicOffset = 1 == readVarint(buffer, mask) ? 1 : -1;
                int magicIndex = readVarint(buffer, mask ^ 5) * magicOffset;
                keyIndex.put(magicTag, magicIndex);
            }
            readVarint(buffer, mask);
            byte[] keyBytes = new byte[keyLen];
            buffer.get(keyBytes);
            // A repeated key name replaces the earlier mapping, so the later entry wins.
            keyIndex.put(new String(keyBytes), i);
            mask = 127 - ((previousValLen ^ (previousKeyLen ^ mask * mask) ^ valLen ^ keyLen) & 0x3f);
            previousKeyLen = keyLen;
            previousValLen = valLen;
        }

        HashMap<String, Long> flags = new HashMap<>(23);
        flags.put(android.Manifest.permission.READ_CALENDAR, 1L);
        flags.put(android.Manifest.permission.WRITE_CALENDAR, 2L);
        flags.put(android.Manifest.permission.CAMERA, 4L);
        flags.put(android.Manifest.permission.READ_CONTACTS, 8L);
        flags.put(android.Manifest.permission.WRITE_CONTACTS, 16L);
        flags.put(android.Manifest.permission.GET_ACCOUNTS, 32L);
        flags.put(android.Manifest.permission.ACCESS_FINE_LOCATION, 64L);
        flags.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, 128L);
        flags.put(android.Manifest.permission.RECORD_AUDIO, 256L);
        flags.put(android.Manifest.permission.READ_PHONE_STATE, 512L);
        flags.put(android.Manifest.permission.CALL_PHONE, 1024L);
        flags.put(android.Manifest.permission.READ_CALL_LOG, 2048L);
        flags.put(android.Manifest.permission.WRITE_CALL_LOG, 4096L);
        flags.put(android.Manifest.permission.ADD_VOICEMAIL, 8192L);
        flags.put(android.Manifest.permission.USE_SIP, 16384L);
        flags.put(android.Manifest.permission.PROCESS_OUTGOING_CALLS, 32768L);
        flags.put(android.Manifest.permission.BODY_SENSORS, 65536L);
        flags.put(android.Manifest.permission.SEND_SMS, 131072L);
        flags.put(android.Manifest.permission.RECEIVE_SMS, 262144L);
        flags.put(android.Manifest.permission.READ_SMS, 524288L);
        flags.put(android.Manifest.permission.RECEIVE_WAP_PUSH, 1048576L);
        flags.put(android.Manifest.permission.RECEIVE_MMS, 2097152L);
        flags.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, 4194304L);
        flags.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 8388608L);
        permissionFlags = flags;
    }

    /**
     * Reads digits lowest first, taking the low 7 bits of each byte while the high bit is set;
     * each digit's weight is the previous weight times bit6, which acts as the base unless it has
     * bit 0x80, when 128 is used. With base 100, bytes 0x85 0x02 give 5 + 2 * 100 = 205.
     */
    public static int readVarint(ByteBuffer buffer, int bit6) {
        byte b = 0;
        int value = 0;
        int shift = 1;
        if ((bit6 & 0x80) != 0)
            bit6 = 128;
        do {
            b = buffer.get();
            value += (b & 0x7f) * shift;
            shift *= bit6;
        }
        while ((b & 0x80) != 0);
        return value;
    }

    public static String decode(String str) {
        if (!keyIndex.containsKey(str))
            throw new RuntimeException("key: '" + str + "");
        // The mask is read under a name built to match the tag stored during loading.
        int index = keyIndex.get(str), mask = keyIndex.get(Integer.toHexString(2989)), offset = offsets[index];
        int length = lengths[index];
        // Odd-position mask bits are rotated left by the offset rounded down to even, and
        // even-position bits right by the name's default-charset byte length plus the value
        // length, rounded down to even, since + binds tighter than &.
        int keyValue = Integer.rotateLeft(mask & 0xaaaaaaaa, offset & ~1) ^ Integer.rotateRight(mask & 0x55555555,
                                                                                              str.getBytes().length + length & ~1);
        // The byte just after the value is the first byte of the following varint; zero selects
        // ISO-8859-1, anything else UTF-8.
        Charset encoding = stringData[offset + length] == 0 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
        byte[] decodedBytes = Arrays.copyOfRange(stringData, offset, offset + length);
        for (int i = 0; i < decodedBytes.length; i++) {
            // Each byte is XORed with the low byte of the key rotated by entry index plus
            // position, so equal bytes at different places get different masks.
            decodedBytes[i] ^= Integer.rotateLeft(keyValue, (index + i));
        }
        return new String(decodedBytes, encoding);
    }


}

/*
 * Pins down the wire format of Flutter's StandardMessageCodec: a type byte before each value,
 * little-endian bodies, variable-length sizes, and alignment of doubles and typed arrays to the
 * start of the message. bytes encodes a value and copies out the written bytes, decode wraps a
 * byte array, and ints builds expected bytes from int literals. PointCodec adds a custom type byte
 * to show that custom values nest inside lists and maps. The last test shows that a message with
 * bytes left over is rejected.
 */
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StandardMessageCodecTest {

    private fun bytes(codec: StandardMessageCodec, value: Any?): ByteArray {
        val buffer = codec.encodeMessage(value)!!
        // The encoded buffer's position sits at its end, so flipping makes remaining() the written
        // length.
        buffer.flip()
        return ByteArray(buffer.remaining()).also { buffer.get(it) }
    }

    private fun decode(codec: StandardMessageCodec, bytes: ByteArray): Any? =
        codec.decodeMessage(ByteBuffer.wrap(bytes))

    /**
     * Takes ints so that values above 127, such as 254, can be written, and toByte keeps their low
     * eight bits.
     */
    private fun ints(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun valueTypesUseTheirTypeByteAndLittleEndianBodies() {
        val codec = StandardMessageCodec.INSTANCE
        // Traced: a list (12) of 6 items; null, true and false are lone type bytes 0, 1 and 2;
        // 0x01020304 is type 3 with its bytes reversed; 0x100000001L needs type 4 and eight bytes;
        // "hi" is type 7, size 2 and its UTF-8 bytes.
        assertArrayEquals(ints(12, 6, 0, 1, 2, 3, 0x04, 0x03, 0x02, 0x01, 4, 1, 0, 0, 0, 1, 0, 0, 0, 7, 2, 0x68, 0x69),
            bytes(codec, listOf(null, true, false, 0x01020304, 0x100000001L, "hi")))
        val decoded = decode(codec, bytes(codec, listOf(7.toShort(), 7, 7L, "é", byteArrayOf(1, 2)))) as List<*>
        // The Short comes back as an Int while 7L stays a Long, and é takes two UTF-8 bytes yet
        // reads back as one character.
        assertEquals(listOf<Any>(7, 7, 7L, "é"), decoded.subList(0, 4))
        assertArrayEquals(byteArrayOf(1, 2), decoded[4] as ByteArray)
    }

    @Test
    fun sizesTakeOneThreeOrFiveBytes() {
        val codec = StandardMessageCodec.INSTANCE
        // 253 still fits a one-byte size; 254 uses marker 254 plus two bytes; 70000, which is
        // 0x11170, uses marker 255 plus the four bytes 70 11 01 00.
        for ((length, header) in listOf(253 to ints(7, 253), 254 to ints(7, 254, 254, 0), 70000 to ints(7, 255, 0x70, 0x11, 1, 0))) {
            val text = "a".repeat(length)
            val encoded = bytes(codec, text)
            assertArrayEquals(header, encoded.copyOf(header.size))
            assertEquals(header.size + length, encoded.size)
            assertEquals(text, decode(codec, encoded))
        }
    }

    @Test
    fun doublesAndTypedArraysAreAlignedFromTheMessageStart() {
        val codec = StandardMessageCodec.INSTANCE
        // Alignment counts from the start of the message, so the whole list is encoded together
        // rather than each value alone.
        val encoded = bytes(codec, listOf(1.5, intArrayOf(5), longArrayOf(6L), doubleArrayOf(2.0), floatArrayOf(1f)))
        // list, size, DOUBLE at 2, padded to 8
        assertArrayEquals(ints(12, 5, 6, 0, 0, 0, 0, 0), encoded.copyOf(8))
        assertEquals(1.5, ByteBuffer.wrap(encoded, 8, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).double, 0.0)
        // INT_ARRAY at 16, size at 17, padded to 20
        assertArrayEquals(ints(9, 1, 0, 0, 5, 0, 0, 0), encoded.copyOfRange(16, 24))
        val decoded = decode(codec, encoded) as List<*>
        assertEquals(1.5, decoded[0])
        assertArrayEquals(intArrayOf(5), decoded[1] as IntArray)
        assertArrayEquals(longArrayOf(6L), decoded[2] as LongArray)
        assertArrayEquals(doubleArrayOf(2.0), decoded[3] as DoubleArray, 0.0)
        assertArrayEquals(floatArrayOf(1f), decoded[4] as FloatArray, 0f)
    }

    @Test
    fun nestedListsAndMapsRoundTrip() {
        val value = mapOf("a" to listOf(1, mapOf(2L to listOf<Any?>(null, "x"))), "b" to emptyMap<String, Any>())
        val codec = StandardMessageCodec.INSTANCE
        assertEquals(value, decode(codec, bytes(codec, value)))
    }

    private data class Point(val x: Long, val y: Long)

    private object PointCodec : StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value is Point) {
                // 129 is a type byte the standard codec does not use, and the point is written as
                // a list of its two Longs.
                stream.write(129)
                writeValue(stream, listOf(value.x, value.y))
            } else {
                super.writeValue(stream, value)
            }
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 129.toByte()) (readValue(buffer) as List<*>).let { Point(it[0] as Long, it[1] as Long) }
            else super.readValueOfType(type, buffer)
    }

    @Test
    fun customTypesNestInsideStandardValues() {
        val value = listOf(Point(1, 2), mapOf("p" to Point(3, 4)))
        val encoded = bytes(PointCodec, value)
        // An outer list of 2, then type 129 and the point's own list of 2, whose first item is a
        // Long of type 4.
        assertArrayEquals(ints(12, 2, 129, 12, 2, 4), encoded.copyOf(6))
        assertEquals(value, decode(PointCodec, encoded))
    }

    @Test
    fun trailingBytesAreACorruptMessage() {
        // A null takes only the first byte, so the second is left over and decodeMessage rejects
        // the message.
        val error = runCatching { decode(StandardMessageCodec.INSTANCE, ints(0, 0)) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }
}

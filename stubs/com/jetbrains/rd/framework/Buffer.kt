// Small working replacement of the rd library's serialization buffer: a growable byte array.
package com.jetbrains.rd.framework

/** Sequential binary reader/writer; values are read back in the order they were written. */
abstract class AbstractBuffer {
    /** Offset of the next byte to read or write. */
    abstract var position: Int

    abstract fun writeByte(value: Byte)
    abstract fun readByte(): Byte

    fun writeBoolean(value: Boolean) = writeByte(if (value) 1 else 0)
    fun readBoolean(): Boolean = readByte() != 0.toByte()

    fun writeShort(value: Short) {
        writeByte((value.toInt() ushr 8).toByte())
        writeByte(value.toByte())
    }

    fun readShort(): Short = ((readUnsigned() shl 8) or readUnsigned()).toShort()

    /**
     * Bytes go most significant first here, whereas the rd library's UnsafeBuffer writes in the
     * machine's native order, so data from the two does not interchange.
     */
    fun writeInt(value: Int) {
        for (shift in 24 downTo 0 step 8) writeByte((value ushr shift).toByte())
    }

    fun readInt(): Int {
        var result = 0
        repeat(4) { result = (result shl 8) or readUnsigned() }
        return result
    }

    fun writeLong(value: Long) {
        for (shift in 56 downTo 0 step 8) writeByte((value ushr shift).toByte())
    }

    fun readLong(): Long {
        var result = 0L
        repeat(8) { result = (result shl 8) or readUnsigned().toLong() }
        return result
    }

    fun writeChar(value: Char) = writeShort(value.code.toShort())
    fun readChar(): Char = readShort().toInt().toChar()

    /** Strings go as their UTF-16 length and chars. */
    fun writeString(value: String) {
        writeInt(value.length)
        for (c in value) writeChar(c)
    }

    fun readString(): String {
        val length = readInt()
        val chars = CharArray(length) { readChar() }
        return String(chars)
    }

    private fun readUnsigned(): Int = readByte().toInt() and 0xff
}

/** An in-memory buffer: writes grow the array as needed; reads fail past the written end. */
class UnsafeBuffer(initialData: ByteArray) : AbstractBuffer() {
    constructor(initialSize: Int = 64) : this(ByteArray(initialSize)) {
        size = 0
    }

    private var data: ByteArray = initialData

    /** Number of bytes holding written (or given) data. */
    var size: Int = initialData.size
        private set

    private var offset = 0

    override var position: Int
        get() = offset
        set(value) {
            require(value in 0..size) { "Position $value is outside 0..$size" }
            offset = value
        }

    override fun writeByte(value: Byte) {
        if (offset == data.size) data = data.copyOf(maxOf(16, data.size * 2))
        data[offset++] = value
        if (offset > size) size = offset
    }

    override fun readByte(): Byte {
        if (offset >= size) throw IndexOutOfBoundsException("Read past the end of the buffer ($size bytes)")
        return data[offset++]
    }
}

// Stand-in for Minecraft's FriendlyByteBuf: a growable in-memory buffer with the real wire encodings
// (big-endian numbers, VarInt, UTF-8 strings with a VarInt length, packed block positions, NBT).
package net.minecraft.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Minecraft's FriendlyByteBuf wraps a Netty ByteBuf given to its constructor and passes calls on
 * to it. This stub owns a plain byte array instead, which starts at 64 bytes and at least doubles
 * whenever a write would overflow it.
 */
public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    private static final long MAX_NBT_BYTES = 2097152L;

    private byte[] data = new byte[64];
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    // ---- raw bytes ----

    private void ensureWritable(int n) {
        if (writerIndex + n > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
        }
    }

    private void checkReadable(int n) {
        if (readableBytes() < n) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        checkReadable(1);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public byte[] readBytes(int length) {
        checkReadable(length);
        byte[] out = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return out;
    }

    // ---- fixed-size numbers, big-endian ----

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        ensureWritable(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFF);
        }
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        ensureWritable(8);
        for (int shift = 56; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public long readLong() {
        checkReadable(8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFFL);
        }
        return value;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    // ---- VarInt: 7 bits a byte, low bits first, high bit set while more follow ----

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        int count = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << (count++ * 7);
            if (count > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    // ---- strings ----

    public FriendlyByteBuf m_130070_(String text) {
        return writeUtf(text, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        // Minecraft throws Netty's EncoderException for an over-long string, where this stub
        // throws IllegalArgumentException.
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    public String m_130277_() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        int maxBytes = maxLength * 3;
        int length = m_130242_();
        // Minecraft throws Netty's DecoderException for these read-side length checks, where this
        // stub throws IllegalStateException.
        if (length > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String text = new String(readBytes(length), StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    // ---- enums, positions ----

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.of(readLong());
    }

    // ---- NBT: a named root compound, or a single end byte for null ----

    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            return writeByte(0);
        }
        try {
            NbtIo.write(tag, new DataOutputStream(new OutputStream() {
                @Override
                public void write(int b) {
                    writeByte(b);
                }
            }));
        } catch (IOException e) {
            // Minecraft wraps a failed NBT write in Netty's EncoderException, where this stub
            // wraps it in UncheckedIOException.
            throw new UncheckedIOException(e);
        }
        return this;
    }

    @Nullable
    public CompoundTag m_130260_() {
        return readNbt(MAX_NBT_BYTES);
    }

    /** readAnySizeNbt: the same compound with no size cap. */
    @Nullable
    public CompoundTag m_130261_() {
        return readNbt(Long.MAX_VALUE);
    }

    @Nullable
    private CompoundTag readNbt(long maxBytes) {
        checkReadable(1);
        if (data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        try {
            return NbtIo.read(new DataInputStream(new InputStream() {
                @Override
                public int read() {
                    return readableBytes() > 0 ? readByte() & 0xFF : -1;
                }
            }), maxBytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

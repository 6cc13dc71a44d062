// Stand-in for Minecraft's NbtIo: the NBT binary format (named root compound), plain or GZIP-compressed.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            writeCompressed(tag, os);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream os) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(os)));
        write(tag, out);
        out.flush();
        out.close();
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        try (InputStream is = new FileInputStream(file)) {
            return readCompressed(is);
        }
    }

    public static CompoundTag readCompressed(InputStream is) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(is)));
        return read(in, Long.MAX_VALUE);
    }

    /** The root: type byte 10, an empty name, then the compound's payload. */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        out.writeUTF("");
        tag.write(out);
    }

    /**
     * Reads a named root compound. maxBytes bounds the memory the tags are estimated to take, as
     * vanilla's accounter does (network reads allow 2 MiB).
     */
    public static CompoundTag read(DataInput in, long maxBytes) throws IOException {
        Accounter accounter = new Accounter(maxBytes);
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0, accounter);
    }

    private static Tag readPayload(byte type, DataInput in, int depth, Accounter accounter) throws IOException {
        switch (type) {
            case Tag.TAG_END -> {
                accounter.account(8);
                return EndTag.INSTANCE;
            }
            case Tag.TAG_INT -> {
                accounter.account(12);
                return IntTag.valueOf(in.readInt());
            }
            case Tag.TAG_LONG -> {
                accounter.account(16);
                return LongTag.valueOf(in.readLong());
            }
            case Tag.TAG_STRING -> {
                accounter.account(36);
                String s = in.readUTF();
                accounter.account(2L * s.length());
                return StringTag.valueOf(s);
            }
            case Tag.TAG_LIST -> {
                checkDepth(depth);
                accounter.account(37);
                byte elementType = in.readByte();
                int size = in.readInt();
                if (elementType == Tag.TAG_END && size > 0) {
                    throw new IOException("Missing type on ListTag");
                }
                accounter.account(4L * Math.max(size, 0));
                List<Tag> list = new ArrayList<>(Math.max(0, Math.min(size, 1024)));
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, depth + 1, accounter));
                }
                return new ListTag(list, size > 0 ? elementType : Tag.TAG_END);
            }
            case Tag.TAG_COMPOUND -> {
                checkDepth(depth);
                accounter.account(48);
                Map<String, Tag> map = new HashMap<>();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    accounter.account(28L + 2L * key.length());
                    Tag tag = readPayload(t, in, depth + 1, accounter);
                    if (map.put(key, tag) == null) {
                        accounter.account(36);
                    }
                }
                return new CompoundTag(map);
            }
            // Minecraft also reads byte, short, float, double and the byte, int and long array
            // tags; this stub throws IOException for any of those, so a file or packet that holds
            // one fails to load here.
            default -> throw new IOException("Unsupported NBT tag type " + type + " in this stand-in");
        }
    }

    private static void checkDepth(int depth) {
        if (depth > MAX_DEPTH) {
            throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        }
    }

    private static final class Accounter {
        private final long quota;
        private long usage;

        Accounter(long quota) {
            this.quota = quota;
        }

        void account(long bytes) {
            usage += bytes;
            if (usage > quota) {
                throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: "
                        + usage + " bytes where max allowed: " + quota);
            }
        }
    }
}

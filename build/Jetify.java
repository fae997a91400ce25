/*
 * Copies a jar entry by entry, passing each .class file through a constant-pool rewriter and every
 * other entry through unchanged. main streams the zip archive. rewrite walks the class file's
 * constant pool tag by tag so it can find each UTF-8 entry, and map applies the MAP pairs to those
 * strings. Class files refer to the pool by index, not by byte offset, so a string that grows
 * leaves every later reference valid. That is why the bytes after the pool are copied verbatim.
 */
import java.io.*;
import java.util.*;
import java.util.zip.*;

/**
 * Rewrites the old support-library names in a jar's classes to their androidx homes, so that
 * AARs built against android.support (vlayout, android-crop, okdownload) link with the app's
 * androidx classes. Only the constant pool's UTF-8 entries change; everything else is copied.
 * Usage: java build/Jetify.java in.jar out.jar
 */
public class Jetify {
    /**
     * Pairs are applied in array order with String.replace, which rewrites every occurrence, so a
     * class prefix also catches nested classes and descriptors:
     * "Landroid/support/v7/widget/RecyclerView$Adapter;" becomes
     * "Landroidx/recyclerview/widget/RecyclerView$Adapter;".
     */
    static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
            {"android/support/v7/widget/OrientationHelper", "androidx/recyclerview/widget/OrientationHelper"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /**
     * args[0] is the input jar and args[1] the output jar; a missing argument ends with an index
     * exception before either file is opened.
     */
    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // ZipInputStream reports end of stream at each entry boundary, so readAllBytes
                // returns just the current entry.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                // The fresh entry carries only the name, so the input entry's sizes and CRC, which
                // would not match a rewritten class, are not reused; the stream's default method
                // and the current time apply.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(cls.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());          // magic
        out.writeInt(in.readInt());          // minor, major
        // constant_pool_count is one more than the number of slots and slot 0 does not exist,
        // hence the loop from 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same modified UTF-8 with a two-byte length prefix
                // as class files, so a mapped string is written with its new length; a result over
                // 65535 bytes makes writeUTF throw.
                case 1: out.writeUTF(map(in.readUTF())); break;               // Utf8
                // Integer, Float, Fieldref, Methodref, InterfaceMethodref, NameAndType, Dynamic
                // and InvokeDynamic each carry four bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;      // Long, Double take two slots
                // Class, String, MethodType, Module and Package each hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                // MethodHandle holds a one-byte reference kind followed by a two-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // Fields, methods and attributes follow the pool and refer to it only by index, so they
        // are copied without parsing.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    /**
     * Strings without "android/support/" skip the loop and are returned as the same object.
     */
    static String map(String s) {
        if (!s.contains("android/support/")) return s;
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }
}

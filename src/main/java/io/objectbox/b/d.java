/*
 * Reads and builds one FlatBuffers table with seven slots: a b_2 struct, a string, a vector of e
 * tables, a second b_2 struct, a vector of f tables, an unsigned int and a second string. It is
 * the element type of c's table vector and is reached through c.a(j); the static a methods can
 * also read it as a root. Absent slots read as null or 0. Building follows the same order as c:
 * create nested data, then a(builder), add the fields, then b(builder).
 */
package io.objectbox.b;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** FlatBuffers table: b_2 struct, string, vector of {@link e}, b_2 struct, vector of {@link f}, uint and string. */
public final class d extends Table {
  public static d a(ByteBuffer _bb) { return a(_bb, new d()); }
  /**
   * Same root read as in c: the int at the buffer position is an offset to the table, relative to
   * that position.
   */
  public static d a(ByteBuffer _bb, d obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.b(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void a(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public d b(int _i, ByteBuffer _bb) { a(_i, _bb); return this; }

  public b_2 a() { return a(new b_2()); }
  public b_2 a(b_2 obj) { int o = __offset(4); return o != 0 ? obj.b(o + bb_pos, bb) : null; }
  public String b() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer c() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer b(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public e a(int j) { return a(new e(), j); }
  /**
   * Element j of the e vector in slot 8 is an offset at vector start plus j*4. d() gives the
   * count, and an absent vector yields null here and 0 there.
   */
  public e a(e obj, int j) { int o = __offset(8); return o != 0 ? obj.b(__indirect(__vector(o) + j * 4), bb) : null; }
  public int d() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public b_2 e() { return b(new b_2()); }
  public b_2 b(b_2 obj) { int o = __offset(10); return o != 0 ? obj.b(o + bb_pos, bb) : null; }
  /**
   * Indexed reader for the f vector in slot 12; f() gives its count.
   */
  public f b(int j) { return a(new f(), j); }
  public f a(f obj, int j) { int o = __offset(12); return o != 0 ? obj.b(__indirect(__vector(o) + j * 4), bb) : null; }
  public int f() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  /** Unsigned 32-bit field read into a long. */
  public long g() { int o = __offset(14); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public String h() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer i() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer c(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }

  public static void a(FlatBufferBuilder builder) { builder.startObject(7); }
  /**
   * Builder slot n pairs with vtable offset 4 + 2n, so this struct is the one a() reads at offset
   * 4, and slot 3 from e(builder, offset) is read by e() at offset 10.
   */
  public static void a(FlatBufferBuilder builder, int offset) { builder.addStruct(0, offset, 0); }
  public static void b(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void c(FlatBufferBuilder builder, int offset) { builder.addOffset(2, offset, 0); }
  public static int a(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void d(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void e(FlatBufferBuilder builder, int offset) { builder.addStruct(3, offset, 0); }
  public static void f(FlatBufferBuilder builder, int offset) { builder.addOffset(4, offset, 0); }
  /**
   * Builds the f vector the same way as the e vector, adding offsets last to first so that index 0
   * reads first.
   */
  public static int b(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void g(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  /**
   * Slot 5 is read by g() at offset 14. The long is cast to int, which keeps the low 32 bits that
   * g() masks back to an unsigned value, and 0 is the default.
   */
  public static void a(FlatBufferBuilder builder, long value) { builder.addInt(5, (int)value, (int)0L); }
  public static void h(FlatBufferBuilder builder, int offset) { builder.addOffset(6, offset, 0); }
  /**
   * Closes the table opened by a(builder) and returns its offset, which can be passed in the int[]
   * that c.a(builder, int[]) turns into c's d vector.
   */
  public static int b(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}

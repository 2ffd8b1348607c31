/*
 * Reads and builds one FlatBuffers table with eight slots: an unsigned int, a string, a long, a
 * vector of d tables and four inline b_2 structs. The reader methods return 0 or null when a slot
 * is absent. To build, create strings and vectors first, then call a(builder), add the fields,
 * call b(builder) for the table offset, and finish with h or i.
 */
package io.objectbox.b;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** FlatBuffers table: uint, string, long, vector of {@link d} tables and four {@link b_2} structs. */
public final class c extends Table {
  public static c a(ByteBuffer _bb) { return a(_bb, new c()); }
  /**
   * Reads the root. The little-endian int at the buffer's position is an offset added to that
   * position, so position 0 holding 12 puts the table at 12.
   */
  public static c a(ByteBuffer _bb, c obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.b(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void a(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public c b(int _i, ByteBuffer _bb) { a(_i, _bb); return this; }

  /** Unsigned 32-bit field read into a long. */
  public long a() { int o = __offset(4); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public String b() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the string in slot 6 as raw UTF-8 bytes (element size 1) instead of a decoded String.
   */
  public ByteBuffer c() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer b(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  public long d() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public d a(int j) { return a(new d(), j); }
  /**
   * Each vector element is a 4-byte offset. Element j sits at vector start plus j*4, and
   * __indirect follows it to the d table. Keep j below e(), which is 0 when the vector is absent.
   */
  public d a(d obj, int j) { int o = __offset(10); return o != 0 ? obj.b(__indirect(__vector(o) + j * 4), bb) : null; }
  public int e() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }
  public b_2 f() { return a(new b_2()); }
  /**
   * Structs are stored inline, so the b_2 view points straight at the field without the
   * indirection that vector elements need.
   */
  public b_2 a(b_2 obj) { int o = __offset(12); return o != 0 ? obj.b(o + bb_pos, bb) : null; }
  public b_2 g() { return b(new b_2()); }
  public b_2 b(b_2 obj) { int o = __offset(14); return o != 0 ? obj.b(o + bb_pos, bb) : null; }
  public b_2 h() { return c(new b_2()); }
  public b_2 c(b_2 obj) { int o = __offset(16); return o != 0 ? obj.b(o + bb_pos, bb) : null; }
  public b_2 i() { return d(new b_2()); }
  public b_2 d(b_2 obj) { int o = __offset(18); return o != 0 ? obj.b(o + bb_pos, bb) : null; }

  public static void a(FlatBufferBuilder builder) { builder.startObject(8); }
  /**
   * Builder slot n is read at vtable offset 4 + 2n, so slot 0 pairs with a() at 4 and slot 2 with
   * d() at 8. The long is cut to its low 32 bits, which a() masks back, covering 0 to 4294967295.
   */
  public static void a(FlatBufferBuilder builder, long value) { builder.addInt(0, (int)value, (int)0L); }
  public static void a(FlatBufferBuilder builder, int offset) { builder.addOffset(1, offset, 0); }
  public static void b(FlatBufferBuilder builder, long value) { builder.addLong(2, value, 0L); }
  public static void b(FlatBufferBuilder builder, int offset) { builder.addOffset(3, offset, 0); }
  /**
   * Offsets are added from last to first because the builder writes backwards, which leaves
   * data[0] at index 0 when read.
   */
  public static int a(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void c(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void d(FlatBufferBuilder builder, int offset) { builder.addStruct(4, offset, 0); }
  public static void e(FlatBufferBuilder builder, int offset) { builder.addStruct(5, offset, 0); }
  public static void f(FlatBufferBuilder builder, int offset) { builder.addStruct(6, offset, 0); }
  public static void g(FlatBufferBuilder builder, int offset) { builder.addStruct(7, offset, 0); }
  public static int b(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  public static void h(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
  /**
   * Same as h, but the finished buffer is prefixed with its size.
   */
  public static void i(FlatBufferBuilder builder, int offset) { builder.finishSizePrefixed(offset); }
}

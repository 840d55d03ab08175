/*
 * Holds an immutable message with one string field, path (field 1), whose default value is a fixed
 * service path. The path is stored as either a String or a ByteString and switches between the
 * two: getPath caches the decoded String, and getPathBytes caches the encoded bytes. g sums the
 * field contribution with e_().g() and memoizes the total, and a writes field 1 only when bit 0x1
 * is set, followed by e_().
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class SaveScoreRequest extends cy
  implements SaveScoreRequestOrBuilder
{
  private static final SaveScoreRequest DEFAULT_INSTANCE;
  int bitField;
  Object path;
  /**
   * -1 means not yet checked, 1 means complete and 0 means incomplete.
   */
  private byte memoizedIsInitialized = -1;
  private int memoizedSize = -1;

  static
  {
    DEFAULT_INSTANCE = new SaveScoreRequest();
    // The default instance carries the path value but leaves bitField at 0, so hasPath on it
    // returns false.
    DEFAULT_INSTANCE.path = "/iPhoneScoreService/saveScore";
  }

  public static SaveScoreRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public static SaveScoreRequestBuilder newBuilder()
  {
    return SaveScoreRequestBuilder.create();
  }

  public final boolean hasPath()
  {
    return (0x1 & this.bitField) == 1;
  }

  /**
   * With no required fields, the first call stores 1 and returns true, and later calls return the
   * cached state.
   */
  public final boolean f()
  {
    boolean initialized = true;
    byte state = this.memoizedIsInitialized;
    if (state != -1)
    {
      if (state != 1)
        initialized = false;
    }
    else
    {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }

  /**
   * memoizedSize of -1 means the total has not been computed yet, so the sum is computed only once
   * per message.
   */
  public final int g()
  {
    int size = this.memoizedSize;
    if (size == -1)
    {
      size = ((0x1 & this.bitField) == 1 ? com.google.a.g.b(1, getPathBytes()) : 0) + e_().g();
      this.memoizedSize = size;
    }
    return size;
  }

  /**
   * Decodes bytes lazily and caches the String only when Internal.isValidUtf8 accepts the bytes.
   */
  public final String getPath()
  {
    Object value = this.path;
    if (value instanceof String)
      return (String)value;
    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)value;
    String str = bytes.toStringUtf8();
    if (Internal.isValidUtf8(bytes))
      this.path = str;
    return str;
  }

  private com.google.protobuf.ByteString getPathBytes()
  {
    Object value = this.path;
    com.google.protobuf.ByteString bytes;
    if ((value instanceof String))
    {
      // Encoding replaces the stored String with bytes, so a later getPath decodes again and
      // caches the String only if the bytes are valid UTF-8.
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)value);
      this.path = bytes;
    }
    else
    {
      bytes = (com.google.protobuf.ByteString)value;
    }
    return bytes;
  }

  public static final cb getDescriptor()
  {
    return SchemaRegistry.endpointDescriptor;
  }

  protected final dg b_()
  {
    return SchemaRegistry.endpointTable;
  }

  protected final dv a(db parent)
  {
    return new SaveScoreRequestBuilder(parent, (byte)0);
  }

  public final dv h()
  {
    return SaveScoreRequestBuilder.create();
  }

  public final dx j()
  {
    return SaveScoreRequestBuilder.create().mergeFrom(this);
  }

  public final du i()
  {
    return DEFAULT_INSTANCE;
  }

  public final void a(com.google.a.g output) throws IOException
  {
    // g() runs first so memoizedSize is filled before anything is written, and its return value is
    // not used.
    g();
    if ((0x1 & this.bitField) == 1)
      output.a(1, getPathBytes());
    e_().a(output);
  }

  SaveScoreRequest(SaveScoreRequestBuilder builder, byte unused)
  {
    this(builder);
  }

  private SaveScoreRequest(SaveScoreRequestBuilder builder)
  {
    super(builder);
  }

  private SaveScoreRequest()
  {
  }
}

/*
 * Holds an immutable score entry with fields uid, mode, score and datetime. Each string field is
 * an Object holding either a String or a ByteString. The get methods decode the bytes and cache
 * the String when it is valid, and the private Bytes methods encode the String and always cache
 * the bytes. f checks the required fields once and memoizes the answer. g sums the contributions
 * of set fields and memoizes the total. a writes the set fields in order 1 to 4 and then e_().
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

/**
 * Message with fields uid(1), mode(2), score(3) and datetime(4). Bits 0x1, 0x2, 0x4 and 0x8 of
 * bitField mark which are set.
 */
public final class ScoreRecord extends cy
  implements ScoreRecordOrBuilder
{
  private static final ScoreRecord DEFAULT_INSTANCE;
  int bitField;
  Object uid;
  GameMode mode;
  Object score;
  /**
   * -1 means not yet checked, 1 means complete and 0 means a required field is missing.
   */
  private byte memoizedIsInitialized = -1;
  Object datetime;
  private int memoizedSize = -1;

  static
  {
    // The default instance holds empty strings and CLASSIC but no set bits, so every has method on
    // it returns false.
    DEFAULT_INSTANCE = new ScoreRecord();
    DEFAULT_INSTANCE.uid = "";
    DEFAULT_INSTANCE.mode = GameMode.CLASSIC;
    DEFAULT_INSTANCE.score = "";
    DEFAULT_INSTANCE.datetime = "";
  }

  public static ScoreRecordBuilder newBuilder()
  {
    return ScoreRecordBuilder.create();
  }

  public static ScoreRecord getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasUid()
  {
    return (0x1 & this.bitField) == 1;
  }

  /**
   * uid, mode and score are required and datetime is optional. The result is cached after the first
   * check.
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
    else if (!hasUid())
    {
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else if (!hasMode())
    {
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else if (!hasScore())
    {
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else
    {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }

  /**
   * Only fields whose bit is set contribute, and mode contributes its wire number from getNumber
   * rather than its ordinal.
   */
  public final int g()
  {
    int size = this.memoizedSize;
    if (size == -1)
    {
      int fieldsSize = 0;
      if ((0x1 & this.bitField) == 1)
        fieldsSize = com.google.a.g.b(1, getUidBytes());
      if ((0x2 & this.bitField) == 2)
        fieldsSize += com.google.a.g.d(2, this.mode.getNumber());
      if ((0x4 & this.bitField) == 4)
        fieldsSize += com.google.a.g.b(3, getScoreBytes());
      if ((0x8 & this.bitField) == 8)
        fieldsSize += com.google.a.g.b(4, getDatetimeBytes());
      size = fieldsSize + e_().g();
      this.memoizedSize = size;
    }
    return size;
  }

  /**
   * Fields hold a String or parsed bytes. The decoded String is cached only when
   * Internal.isValidUtf8 accepts the bytes, so other bytes are decoded again on each call.
   */
  public final String getUid()
  {
    Object value = this.uid;
    if (value instanceof String)
      return (String)value;
    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)value;
    String str = bytes.toStringUtf8();
    if (Internal.isValidUtf8(bytes))
      this.uid = str;
    return str;
  }

  private com.google.protobuf.ByteString getUidBytes()
  {
    Object value = this.uid;
    com.google.protobuf.ByteString bytes;
    if ((value instanceof String))
    {
      // Replacing the String with bytes means a later getUid decodes again.
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)value);
      this.uid = bytes;
    }
    else
    {
      bytes = (com.google.protobuf.ByteString)value;
    }
    return bytes;
  }

  public final boolean hasMode()
  {
    return (0x2 & this.bitField) == 2;
  }

  /**
   * Returns CLASSIC on the default instance even though hasMode is false, so only hasMode tells an
   * unset mode apart from CLASSIC.
   */
  public final GameMode getMode()
  {
    return this.mode;
  }

  public final boolean hasScore()
  {
    return (0x4 & this.bitField) == 4;
  }

  public final String getScore()
  {
    Object value = this.score;
    if (value instanceof String)
      return (String)value;
    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)value;
    String str = bytes.toStringUtf8();
    if (Internal.isValidUtf8(bytes))
      this.score = str;
    return str;
  }

  private com.google.protobuf.ByteString getScoreBytes()
  {
    Object value = this.score;
    com.google.protobuf.ByteString bytes;
    if ((value instanceof String))
    {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)value);
      this.score = bytes;
    }
    else
    {
      bytes = (com.google.protobuf.ByteString)value;
    }
    return bytes;
  }

  public final boolean hasDatetime()
  {
    return (0x8 & this.bitField) == 8;
  }

  public final String getDatetime()
  {
    Object value = this.datetime;
    if (value instanceof String)
      return (String)value;
    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString)value;
    String str = bytes.toStringUtf8();
    if (Internal.isValidUtf8(bytes))
      this.datetime = str;
    return str;
  }

  private com.google.protobuf.ByteString getDatetimeBytes()
  {
    Object value = this.datetime;
    com.google.protobuf.ByteString bytes;
    if ((value instanceof String))
    {
      bytes = com.google.protobuf.ByteString.copyFromUtf8((String)value);
      this.datetime = bytes;
    }
    else
    {
      bytes = (com.google.protobuf.ByteString)value;
    }
    return bytes;
  }

  public static final cb getDescriptor()
  {
    return SchemaRegistry.scoreDescriptor;
  }

  protected final dg b_()
  {
    return SchemaRegistry.scoreTable;
  }

  protected final dv a(db parent)
  {
    return new ScoreRecordBuilder(parent, (byte)0);
  }

  public final dv h()
  {
    return ScoreRecordBuilder.create();
  }

  public final dx j()
  {
    return ScoreRecordBuilder.create().mergeFrom(this);
  }

  public final du i()
  {
    return DEFAULT_INSTANCE;
  }

  /**
   * The byte parameter only selects this overload and is not read.
   */
  ScoreRecord(ScoreRecordBuilder builder, byte unused)
  {
    this(builder);
  }

  private ScoreRecord(ScoreRecordBuilder builder)
  {
    super(builder);
  }

  private ScoreRecord()
  {
  }

  public final void a(com.google.a.g output) throws IOException
  {
    // g() runs first so memoizedSize is set before writing, and its result is not used.
    g();
    if ((0x1 & this.bitField) == 1)
      output.a(1, getUidBytes());
    // mode is written by its wire number, for example SCORE_ATTACK as 2.
    if ((0x2 & this.bitField) == 2)
      output.b(2, this.mode.getNumber());
    if ((0x4 & this.bitField) == 4)
      output.a(3, getScoreBytes());
    if ((0x8 & this.bitField) == 8)
      output.a(4, getDatetimeBytes());
    e_().a(output);
  }
}

/*
 * Mutable builder for ScoreRecord holding uid_, mode_, score_ and datetime_, with bits 0x1 to 0x8
 * of bitField marking which were set. Values arrive from another record through mergeFrom, which
 * copies only the fields the source has set, or from wire data through parseFromStream.
 * buildPartial copies all four values and the set bits into a new ScoreRecord. buildChecked also
 * requires uid, mode and score and throws c(record) when one is missing. The starting values match
 * ScoreRecord's default instance: empty strings and CLASSIC.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cz;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dw;
import com.google.a.dx;
import com.google.a.et;
import com.google.a.eu;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

public final class ScoreRecordBuilder extends cz
  implements ScoreRecordOrBuilder
{
  private int bitField;
  private Object uid_ = "";
  private GameMode mode_ = GameMode.CLASSIC;
  private Object score_ = "";
  private Object datetime_ = "";

  ScoreRecordBuilder()
  {
    // reads the field-builder flag; the value is not used
    boolean useFieldBuilders = ScoreRecord.a;
  }

  private ScoreRecordBuilder(db parent)
  {
    super(parent);
    boolean useFieldBuilders = ScoreRecord.a;
  }

  ScoreRecordBuilder(db parent, byte unused)
  {
    this(parent);
  }

  static ScoreRecordBuilder create()
  {
    return new ScoreRecordBuilder();
  }

  private ScoreRecordBuilder mergeFromMessage(du other)
  {
    if ((other instanceof ScoreRecord))
    {
      mergeFrom((ScoreRecord)other);
      return this;
    }
    super.b(other);
    return this;
  }

  /**
   * Under tag = field × 8 + wire type, tags 10, 26 and 34 are length-delimited fields 1, 3 and 4
   * (for example 3 × 8 + 2 = 26), and 16 is field 2 as a varint. A repeated tag overwrites the
   * earlier value.
   */
  private ScoreRecordBuilder parseFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
  {
    eu unknownFields = et.a(e_());
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      default:
        if (!a(input, unknownFields, extensionRegistry, tag))
        {
          c(unknownFields.a());
          s();
          return this;
        }
        break;
      case 0:
        c(unknownFields.a());
        s();
        return this;
      case 10:
        this.bitField = (0x1 | this.bitField);
        this.uid_ = input.j();
        break;
      case 16:
      {
        int number = input.l();
        GameMode gameMode = GameMode.fromNumber(number);
        // A mode number outside 0 to 2 does not stop the parse. fromNumber yields null, the raw
        // number goes to unknownFields.a as field 2, and the mode bit stays clear, so f() later
        // reports the record incomplete.
        if (gameMode == null)
        {
          unknownFields.a(2, number);
        }
        else
        {
          this.bitField = (0x2 | this.bitField);
          this.mode_ = gameMode;
        }
        break;
      }
      case 26:
        this.bitField = (0x4 | this.bitField);
        this.score_ = input.j();
        break;
      case 34:
        this.bitField = (0x8 | this.bitField);
        this.datetime_ = input.j();
        break;
      }
    }
  }

  private ScoreRecord buildChecked()
  {
    ScoreRecord record = buildPartial();
    if (!record.f())
      throw c(record);
    return record;
  }

  /**
   * Fields the other record has not set leave this builder's values unchanged. Set fields
   * overwrite, with strings taken as decoded by the other record's getters.
   */
  public final ScoreRecordBuilder mergeFrom(ScoreRecord other)
  {
    if (other != ScoreRecord.getDefaultInstance())
    {
      if (other.hasUid())
      {
        String uid = other.getUid();
        if (uid == null)
          throw new NullPointerException();
        this.bitField = (0x1 | this.bitField);
        this.uid_ = uid;
        s();
      }
      if (other.hasMode())
      {
        GameMode gameMode = other.getMode();
        if (gameMode == null)
          throw new NullPointerException();
        this.bitField = (0x2 | this.bitField);
        this.mode_ = gameMode;
        s();
      }
      if (other.hasScore())
      {
        String score = other.getScore();
        if (score == null)
          throw new NullPointerException();
        this.bitField = (0x4 | this.bitField);
        this.score_ = score;
        s();
      }
      if (other.hasDatetime())
      {
        String datetime = other.getDatetime();
        if (datetime == null)
          throw new NullPointerException();
        this.bitField = (0x8 | this.bitField);
        this.datetime_ = datetime;
        s();
      }
      d(other.e_());
    }
    return this;
  }

  public final dv a(FieldDescriptor field, Object value)
  {
    return c(field, value);
  }

  public final dv a(du other)
  {
    return mergeFromMessage(other);
  }

  public final dv a(et unknownFields)
  {
    return c(unknownFields);
  }

  public final dx a(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
  {
    return parseFromStream(input, extensionRegistry);
  }

  public final com.google.a.b b(du other)
  {
    return mergeFromMessage(other);
  }

  public final com.google.a.b b(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
  {
    return parseFromStream(input, extensionRegistry);
  }

  public final dv b(FieldDescriptor field, Object value)
  {
    return d(field, value);
  }

  public final dw c()
  {
    return buildChecked();
  }

  public final cb c_()
  {
    return ScoreRecord.getDescriptor();
  }

  public final du d()
  {
    return buildChecked();
  }

  protected final dg d_()
  {
    return SchemaRegistry.scoreTable;
  }

  public final du e()
  {
    return buildPartial();
  }

  /**
   * Same required set as ScoreRecord.f: uid, mode and score; datetime is optional.
   */
  public final boolean f()
  {
    return ((0x1 & this.bitField) == 1) && ((0x2 & this.bitField) == 2) && ((0x4 & this.bitField) == 4);
  }

  /**
   * Copies by building a partial record and merging it into a new builder, which carries over only
   * the fields whose bits are set.
   */
  public final cz g()
  {
    return new ScoreRecordBuilder().mergeFrom(buildPartial());
  }

  /**
   * Values are always copied, but a bit is set only for fields that were set. Example: bitField
   * 0b0101 yields record bits 5, so uid and score are set.
   */
  public final ScoreRecord buildPartial()
  {
    // bits starts at 1 and drops to 0 when uid is unset, which sets bit 0x1 without an OR.
    int bits = 1;
    ScoreRecord record = new ScoreRecord(this, (byte)0);
    int flags = this.bitField;
    if ((flags & 0x1) != 1)
      bits = 0;
    record.uid = this.uid_;
    if ((flags & 0x2) == 2)
      bits |= 2;
    record.mode = this.mode_;
    if ((flags & 0x4) == 4)
      bits |= 4;
    record.score = this.score_;
    int finalBits = (flags & 0x8) == 8 ? bits | 8 : bits;
    record.datetime = this.datetime_;
    record.bitField = finalBits;
    o();
    return record;
  }

  public final du i()
  {
    return ScoreRecord.getDefaultInstance();
  }
}

/*
 * Assembles a TopScoresResponse from one ServerStatus and a list of ScoreRecord entries, either by
 * merging another response or by reading protobuf wire data tag by tag. Each field lives in one of
 * two stores: a plain value (status_, topScores_) or a field builder (statusBuilder_,
 * topScoresBuilder_), and the accessors check which store is live before reading or writing.
 * bitField uses bit 0x1 for "status set" and bit 0x2 for "this builder owns topScores_".
 * buildPartial hands the list to the message and clears 0x2, so a later write copies it again.
 * Most one-letter overrides forward to parseFromStream, mergeFromMessage, buildChecked or
 * buildPartial.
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
import com.google.a.eb;
import com.google.a.ef;
import com.google.a.et;
import com.google.a.eu;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameDataBuilder extends cz
  implements GameDataOrBuilder
{
  private int bitField;
  private ef statusBuilder_;
  private eb topScoresBuilder_;
  private ServerStatus status_ = ServerStatus.getDefaultInstance();
  /**
   * Starts as the shared empty list and is null once getTopScoresFieldBuilder has handed it to
   * topScoresBuilder_.
   */
  private List topScores_ = Collections.emptyList();

  GameDataBuilder()
  {
    maybeForceBuilderInitialization();
  }

  private GameDataBuilder(db parent)
  {
    super(parent);
    maybeForceBuilderInitialization();
  }

  /**
   * The byte parameter only selects this overload and is not read.
   */
  GameDataBuilder(db parent, byte unused)
  {
    this(parent);
  }

  /**
   * A parse that leaves required fields unset throws InvalidProtocolBufferException and returns no
   * partial result.
   */
  static TopScoresResponse buildParsed(GameDataBuilder builder) throws InvalidProtocolBufferException
  {
    TopScoresResponse result = builder.buildPartial();
    if (!result.f())
      throw c(result).a();
    return result;
  }

  static GameDataBuilder create()
  {
    return new GameDataBuilder();
  }

  /**
   * Another TopScoresResponse is merged field by field through mergeFrom, and any other message
   * type is passed to the superclass's b.
   */
  private GameDataBuilder mergeFromMessage(du other)
  {
    if ((other instanceof TopScoresResponse))
    {
      mergeFrom((TopScoresResponse)other);
      return this;
    }
    super.b(other);
    return this;
  }

  /**
   * Loops until tag 0, or until a returns false for a tag it does not handle, and both exits pass
   * the collected unknown fields to c before calling s. Under the protobuf rule tag = field number
   * × 8 + wire type, tag 10 is field 1 (status, length-delimited) and tag 18 is field 2 (one
   * ScoreRecord).
   */
  private GameDataBuilder parseFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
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
      {
        // A status that appears more than once on the wire is merged into the existing one rather
        // than replacing it, because the nested builder is seeded from getStatus when hasStatus is
        // true.
        ServerStatusBuilder statusBuilder = ServerStatus.newBuilder();
        if (hasStatus())
          statusBuilder.mergeFromStatus(getStatus());
        input.a(statusBuilder, extensionRegistry);
        // buildPartial lets an incomplete nested status through, and completeness is only checked
        // later by f or buildChecked.
        ServerStatus status = statusBuilder.buildPartial();
        if (this.statusBuilder_ == null)
        {
          if (status == null)
            throw new NullPointerException();
          this.status_ = status;
          s();
        }
        else
        {
          this.statusBuilder_.a(status);
        }
        // Bit 0x1 marks the status field as set; hasStatus and buildPartial read it.
        this.bitField = (0x1 | this.bitField);
        break;
      }
      case 18:
      {
        // Each tag 18 appends one new record and is never merged with earlier ones.
        ScoreRecordBuilder recordBuilder = ScoreRecord.newBuilder();
        input.a(recordBuilder, extensionRegistry);
        ScoreRecord record = recordBuilder.buildPartial();
        if (this.topScoresBuilder_ == null)
        {
          if (record == null)
            throw new NullPointerException();
          // Copy the list before the first add, because topScores_ may still be a shared or
          // unmodifiable list.
          ensureTopScoresIsMutable();
          this.topScores_.add(record);
          s();
        }
        else
        {
          this.topScoresBuilder_.a(record);
        }
        break;
      }
      }
    }
  }

  private void maybeForceBuilderInitialization()
  {
    // When TopScoresResponse.a is true, both field builders are created at construction, so
    // status_ and topScores_ are null from then on.
    if (TopScoresResponse.a)
    {
      if (this.statusBuilder_ == null)
      {
        this.statusBuilder_ = new ef(this.status_, r(), q());
        this.status_ = null;
      }
      getTopScoresFieldBuilder();
    }
  }

  /**
   * Works like buildPartial but throws c(result) when f() reports the result incomplete, and the
   * partial result is not returned.
   */
  private TopScoresResponse buildChecked()
  {
    TopScoresResponse result = buildPartial();
    if (!result.f())
      throw c(result);
    return result;
  }

  final TopScoresResponse buildPartial()
  {
    int bits = 0;
    TopScoresResponse result = new TopScoresResponse(this, (byte)0);
    // Only the status bit carries over to the message; bit 0x2 tracks list ownership inside this
    // builder.
    if ((0x1 & this.bitField) == 1)
      bits = 1;
    if (this.statusBuilder_ == null)
      result.status = this.status_;
    else
      result.status = (ServerStatus)this.statusBuilder_.c();
    if (this.topScoresBuilder_ == null)
    {
      if ((0x2 & this.bitField) == 2)
      {
        // Wrapping shares the list with the message. Clearing bit 0x2 (-3 is every bit but 0x2)
        // forces the next add to copy, so later changes do not reach the built message. Example:
        // bitField 0b11 becomes 0b01 and the result gets bits 1.
        this.topScores_ = Collections.unmodifiableList(this.topScores_);
        this.bitField &= -3;
      }
      result.topScores = this.topScores_;
    }
    else
    {
      result.topScores = this.topScoresBuilder_.e();
    }
    result.bitField = bits;
    o();
    return result;
  }

  private boolean hasStatus()
  {
    return (this.bitField & 0x1) == 1;
  }

  /**
   * Reads whichever store is live. When field builders are on, status_ is null and the value comes
   * from statusBuilder_.b().
   */
  private ServerStatus getStatus()
  {
    if (this.statusBuilder_ == null)
      return this.status_;
    return (ServerStatus)this.statusBuilder_.b();
  }

  /**
   * Bit 0x2 means topScores_ is a private ArrayList owned by this builder. An empty or borrowed list
   * is copied once before any write.
   */
  private void ensureTopScoresIsMutable()
  {
    if ((0x2 & this.bitField) != 2)
    {
      this.topScores_ = new ArrayList<>(this.topScores_);
      this.bitField = (0x2 | this.bitField);
    }
  }

  /**
   * Creates the list field builder on the first call and returns the same instance on later calls.
   */
  private eb getTopScoresFieldBuilder()
  {
    if (this.topScoresBuilder_ == null)
    {
      // The field builder takes over the list and records whether it already owns it; topScores_ is
      // set to null so only one copy stays live.
      this.topScoresBuilder_ = new eb(this.topScores_, (0x2 & this.bitField) == 2, r(), q());
      this.topScores_ = null;
    }
    return this.topScoresBuilder_;
  }

  /**
   * Merging the default instance does nothing. Otherwise a set status is merged into this one, and
   * other's list entries are appended after the existing ones.
   */
  public final GameDataBuilder mergeFrom(TopScoresResponse other)
  {
    if (other != TopScoresResponse.getDefaultInstance())
    {
      if (other.hasStatus())
      {
        ServerStatus status = other.getStatus();
        if (this.statusBuilder_ == null)
        {
          // An existing non-default status is merged field by field; otherwise the incoming status
          // is taken as it is.
          if (((0x1 & this.bitField) == 1) && (this.status_ != ServerStatus.getDefaultInstance()))
            this.status_ = ServerStatus.toBuilder(this.status_).mergeFromStatus(status).buildPartial();
          else
            this.status_ = status;
          s();
        }
        else
        {
          this.statusBuilder_.b(status);
        }
        this.bitField = (0x1 | this.bitField);
      }
      if (this.topScoresBuilder_ == null)
      {
        if (!other.topScores.isEmpty())
        {
          // When this builder's list is empty, other's list object is adopted without copying and
          // bit 0x2 is cleared, so the first later add copies it.
          if (this.topScores_.isEmpty())
          {
            this.topScores_ = other.topScores;
            this.bitField &= -3;
          }
          else
          {
            ensureTopScoresIsMutable();
            this.topScores_.addAll(other.topScores);
          }
          s();
        }
      }
      else if (!other.topScores.isEmpty())
      {
        // When topScoresBuilder_.d() is true, the field builder is dropped and the list store
        // restarts from other's list. Otherwise the entries are added through the field builder.
        if (this.topScoresBuilder_.d())
        {
          this.topScoresBuilder_.b();
          this.topScoresBuilder_ = null;
          this.topScores_ = other.topScores;
          this.bitField &= -3;
          // The field builder is re-created only when TopScoresResponse.a is set, and otherwise
          // the plain list store stays live.
          this.topScoresBuilder_ = TopScoresResponse.a ? getTopScoresFieldBuilder() : null;
        }
        else
        {
          this.topScoresBuilder_.a(other.topScores);
        }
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
    return TopScoresResponse.getDescriptor();
  }

  public final du d()
  {
    return buildChecked();
  }

  protected final dg d_()
  {
    return SchemaRegistry.statusTopScoresTable;
  }

  public final du e()
  {
    return buildPartial();
  }

  /**
   * The builder is complete only when the status is set and complete and every item is complete.
   * An empty item list passes.
   */
  public final boolean f()
  {
    if (hasStatus() && getStatus().f())
    {
      // The item count comes from whichever store holds the list: topScores_ or the field builder.
      for (int i = 0; i < (this.topScoresBuilder_ == null ? this.topScores_.size() : this.topScoresBuilder_.c()); i++)
      {
        ScoreRecord record = this.topScoresBuilder_ == null ? (ScoreRecord)this.topScores_.get(i) : (ScoreRecord)this.topScoresBuilder_.a(i);
        if (!record.f())
          return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Copies by building a partial message and merging it into a fresh builder. Because buildPartial
   * clears bit 0x2, this builder copies its list again on the next add.
   */
  public final cz g()
  {
    return new GameDataBuilder().mergeFrom(buildPartial());
  }

  public final du i()
  {
    return TopScoresResponse.getDefaultInstance();
  }
}

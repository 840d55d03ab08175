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
  private ef playerBuilder_;
  private eb itemBuilder_;
  private ServerStatus player_ = ServerStatus.getDefaultInstance();
  private List item_ = Collections.emptyList();

  GameDataBuilder()
  {
    maybeForceBuilderInitialization();
  }

  private GameDataBuilder(db parent)
  {
    super(parent);
    maybeForceBuilderInitialization();
  }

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

  private GameDataBuilder parseFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
  {
    eu unknownFields = et.a(e_());
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      // Tags the superclass cannot place end the parse, keeping the unknown fields read so far.
      default:
        if (!a(input, unknownFields, extensionRegistry, tag))
        {
          c(unknownFields.a());
          s();
          return this;
        }
        break;
      // Tag 0 means end of input; unknown fields gathered so far are kept before returning.
      case 0:
        c(unknownFields.a());
        s();
        return this;
      case 10:
      {
        ServerStatusBuilder statusBuilder = ServerStatus.newBuilder();
        if (hasPlayer())
          statusBuilder.mergeFromStatus(getPlayer());
        input.a(statusBuilder, extensionRegistry);
        ServerStatus status = statusBuilder.buildPartial();
        if (this.playerBuilder_ == null)
        {
          if (status == null)
            throw new NullPointerException();
          this.player_ = status;
          s();
        }
        else
        {
          this.playerBuilder_.a(status);
        }
        // Bit 0x1 marks the player field as set; hasPlayer and buildPartial read it.
        this.bitField = (0x1 | this.bitField);
        break;
      }
      // Field 2 (tag 18) is repeated; each occurrence appends one record.
      case 18:
      {
        ScoreRecordBuilder recordBuilder = ScoreRecord.newBuilder();
        input.a(recordBuilder, extensionRegistry);
        ScoreRecord record = recordBuilder.buildPartial();
        if (this.itemBuilder_ == null)
        {
          if (record == null)
            throw new NullPointerException();
          // Copy the list before the first add, because item_ may still be a shared or
          // unmodifiable list.
          ensureItemIsMutable();
          this.item_.add(record);
          s();
        }
        else
        {
          this.itemBuilder_.a(record);
        }
        break;
      }
      }
    }
  }

  /**
   * When TopScoresResponse.a is set, nested builders are created eagerly and the plain fields are
   * set to null, so only the builders hold the data.
   */
  private void maybeForceBuilderInitialization()
  {
    if (TopScoresResponse.a)
    {
      if (this.playerBuilder_ == null)
      {
        this.playerBuilder_ = new ef(this.player_, r(), q());
        this.player_ = null;
      }
      ef playerBuilder = this.playerBuilder_;
      getItemFieldBuilder();
    }
  }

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
    // Only the player bit carries over to the message; bit 0x2 tracks list ownership inside this
    // builder.
    if ((0x1 & this.bitField) == 1)
      bits = 1;
    if (this.playerBuilder_ == null)
      result.config = this.player_;
    else
      result.config = (ServerStatus)this.playerBuilder_.c();
    if (this.itemBuilder_ == null)
    {
      // Freezing the list hands it to the message; clearing bit 0x2 makes the next add copy it
      // first, so the built message never changes.
      if ((0x2 & this.bitField) == 2)
      {
        this.item_ = Collections.unmodifiableList(this.item_);
        this.bitField &= -3;
      }
      result.itemList = this.item_;
    }
    else
    {
      result.itemList = this.itemBuilder_.e();
    }
    result.bitField = bits;
    o();
    return result;
  }

  private boolean hasPlayer()
  {
    return (this.bitField & 0x1) == 1;
  }

  private ServerStatus getPlayer()
  {
    if (this.playerBuilder_ == null)
      return this.player_;
    return (ServerStatus)this.playerBuilder_.b();
  }

  /**
   * Bit 0x2 means item_ is a private ArrayList owned by this builder. An empty or borrowed list is
   * copied once before any write.
   */
  private void ensureItemIsMutable()
  {
    if ((0x2 & this.bitField) != 2)
    {
      this.item_ = new ArrayList<>(this.item_);
      this.bitField = (0x2 | this.bitField);
    }
  }

  private eb getItemFieldBuilder()
  {
    if (this.itemBuilder_ == null)
    {
      // The field builder takes over the list and records whether it already owns it; item_ is set
      // to null so only one copy stays live.
      this.itemBuilder_ = new eb(this.item_, (0x2 & this.bitField) == 2, r(), q());
      this.item_ = null;
    }
    return this.itemBuilder_;
  }

  public final GameDataBuilder mergeFrom(TopScoresResponse other)
  {
    eb noBuilder = null;
    if (other != TopScoresResponse.getDefaultInstance())
    {
      if (other.hasConfig())
      {
        ServerStatus config = other.getConfig();
        if (this.playerBuilder_ == null)
        {
          // An existing non-default player is merged field by field; otherwise the incoming config
          // is taken as it is.
          if (((0x1 & this.bitField) == 1) && (this.player_ != ServerStatus.getDefaultInstance()))
            this.player_ = ServerStatus.toBuilder(this.player_).mergeFromStatus(config).buildPartial();
          else
            this.player_ = config;
          s();
        }
        else
        {
          this.playerBuilder_.b(config);
        }
        this.bitField = (0x1 | this.bitField);
      }
      if (this.itemBuilder_ == null)
      {
        if (!other.itemList.isEmpty())
        {
          // When this builder's list is empty, it shares the other message's list instead of
          // copying it. Bit 0x2 is cleared so any later add copies first.
          if (this.item_.isEmpty())
          {
            this.item_ = other.itemList;
            this.bitField &= -3;
          }
          else
          {
            ensureItemIsMutable();
            this.item_.addAll(other.itemList);
          }
          s();
        }
      }
      else if (!other.itemList.isEmpty())
      {
        // An empty field builder is dropped and rebuilt around the other message's list, so that
        // list is shared rather than copied.
        if (this.itemBuilder_.d())
        {
          this.itemBuilder_.b();
          this.itemBuilder_ = null;
          this.item_ = other.itemList;
          this.bitField &= -3;
          this.itemBuilder_ = TopScoresResponse.a ? getItemFieldBuilder() : noBuilder;
        }
        else
        {
          this.itemBuilder_.a(other.itemList);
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
   * The builder is complete only when the player is set and complete and every item is complete.
   * An empty item list passes.
   */
  public final boolean f()
  {
    if (hasPlayer() && getPlayer().f())
    {
      // The item count comes from whichever store holds the list: item_ or the field builder.
      for (int i = 0; i < (this.itemBuilder_ == null ? this.item_.size() : this.itemBuilder_.c()); i++)
      {
        ScoreRecord record = this.itemBuilder_ == null ? (ScoreRecord)this.item_.get(i) : (ScoreRecord)this.itemBuilder_.a(i);
        if (!record.f())
          return false;
      }
      return true;
    }
    return false;
  }

  public final cz g()
  {
    return new GameDataBuilder().mergeFrom(buildPartial());
  }

  public final du i()
  {
    return TopScoresResponse.getDefaultInstance();
  }
}

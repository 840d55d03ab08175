/*
 * Mutable builder for SaveScoreRequest with a single field, path_, which starts as the same fixed
 * service path as the default message but with its set bit clear. Values arrive either by merging
 * another request (mergeFrom) or by reading wire data (parseFromStream), and both set bit 0x1.
 * buildPartial copies path_ and bit 0x1 into a new message. buildChecked also requires f() on the
 * result, which a freshly built SaveScoreRequest always passes. The one-letter overrides forward
 * to these private methods or to superclass methods.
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

public final class SaveScoreRequestBuilder extends cz
  implements SaveScoreRequestOrBuilder
{
  private int bitField;
  private Object path_ = "/iPhoneScoreService/saveScore";

  SaveScoreRequestBuilder()
  {
    // reads the field-builder flag; the value is not used
    boolean useFieldBuilders = SaveScoreRequest.a;
  }

  private SaveScoreRequestBuilder(db parent)
  {
    super(parent);
    boolean useFieldBuilders = SaveScoreRequest.a;
  }

  SaveScoreRequestBuilder(db parent, byte unused)
  {
    this(parent);
  }

  static SaveScoreRequestBuilder create()
  {
    return new SaveScoreRequestBuilder();
  }

  private SaveScoreRequestBuilder mergeFromMessage(du other)
  {
    if ((other instanceof SaveScoreRequest))
    {
      mergeFrom((SaveScoreRequest)other);
      return this;
    }
    super.b(other);
    return this;
  }

  /**
   * Tag 10 is field 1, length-delimited, and a repeated tag 10 overwrites the earlier path. The
   * loop ends on tag 0 or when a returns false for a tag it does not accept.
   */
  private SaveScoreRequestBuilder parseFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry)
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
        this.path_ = input.j();
        break;
      }
    }
  }

  private SaveScoreRequest buildChecked()
  {
    SaveScoreRequest request = buildPartial();
    if (!request.f())
      throw c(request);
    return request;
  }

  private SaveScoreRequest buildPartial()
  {
    SaveScoreRequest request = new SaveScoreRequest(this, (byte)0);
    // Example: with bitField 0, bits is 0 even though path_ holds the default path, so hasPath on
    // the built message is false.
    int bits = (0x1 & this.bitField) != 1 ? 0 : 1;
    request.path = this.path_;
    request.bitField = bits;
    o();
    return request;
  }

  /**
   * A default instance is skipped entirely. Only a set path is copied, taken as the decoded String
   * from getPath.
   */
  public final SaveScoreRequestBuilder mergeFrom(SaveScoreRequest other)
  {
    if (other != SaveScoreRequest.getDefaultInstance())
    {
      if (other.hasPath())
      {
        String path = other.getPath();
        if (path == null)
          throw new NullPointerException();
        this.bitField = (0x1 | this.bitField);
        this.path_ = path;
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
    return SaveScoreRequest.getDescriptor();
  }

  public final du d()
  {
    return buildChecked();
  }

  protected final dg d_()
  {
    return SchemaRegistry.endpointTable;
  }

  public final du e()
  {
    return buildPartial();
  }

  /**
   * There are no required fields, so the builder always reports complete.
   */
  public final boolean f()
  {
    return true;
  }

  /**
   * Copies by building a partial message and merging it into a new builder.
   */
  public final cz g()
  {
    return new SaveScoreRequestBuilder().mergeFrom(buildPartial());
  }

  /**
   * Unlike the message getter, this caches the decoded String every time, whatever
   * Internal.isValidUtf8 would say.
   */
  public final String getPath()
  {
    Object value = this.path_;
    String str;
    if (!(value instanceof String))
    {
      str = ((com.google.protobuf.ByteString)value).toStringUtf8();
      this.path_ = str;
    }
    else
    {
      str = (String)value;
    }
    return str;
  }

  public final du i()
  {
    return SaveScoreRequest.getDefaultInstance();
  }
}

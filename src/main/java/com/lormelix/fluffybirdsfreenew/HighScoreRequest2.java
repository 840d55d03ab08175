/*
 * Holds one string field, endpoint (field 1), stored either as a String or as UTF-8 ByteString
 * bytes and converted between the two on demand; the static block builds the shared default
 * instance and presets endpoint through initFields. g() computes the encoded size once and caches
 * it, and a(output) calls g() before passing field 1 to output, which it does only when bit 0x1 of
 * presenceBits is set. The descriptor and table this class reports come from SchemaRegistry.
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

public final class HighScoreRequest2 extends cy
    implements  HighScoreRequestOrBuilder {
  private HighScoreRequest2(HighScoreRequestBuilder builder) {
    super(builder);
    this.memoizedIsInitialized = -1;
    this.memoizedSerializedSize = -1;
  }
  HighScoreRequest2(HighScoreRequestBuilder builder, byte ignored) {
    this(builder);
  }
  private HighScoreRequest2() {
    memoizedIsInitialized = -1;
    memoizedSerializedSize = -1;
  }

  private static final HighScoreRequest2 defaultInstance;
  public static HighScoreRequest2 getDefaultInstance() {
    return defaultInstance;
  }

  public final du i() {
    return defaultInstance;
  }

  public static final cb getDescriptor() {
    return SchemaRegistry.highScoreDescriptor;
  }

  protected dg b_() {
    return SchemaRegistry.highScoreTable;
  }

  /**
   * Bit 0x1 marks endpoint as present; hasEndpoint, a(output) and g() each test this bit rather
   * than the field's value.
   */
  int presenceBits;
  
  // endpoint, field 1; holds either a String or its encoded bytes
  java.lang.Object endpoint;
  public boolean hasEndpoint() {
    return ((presenceBits & 0x00000001) == 0x00000001);
  }
  public String getEndpoint() {
    java.lang.Object ref = endpoint;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      // Caches the decoded String only when the bytes are valid UTF-8, so invalid bytes stay
      // stored as given and are decoded again on every call.
      if (Internal.isValidUtf8(bs)) {
        endpoint = s;
      }
      return s;
    }
  }
  private com.google.protobuf.ByteString getEndpointBytes() {
    java.lang.Object ref = endpoint;
    if (ref instanceof String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8((String) ref);
      // Keeps the encoded bytes so repeated size and output calls do not re-encode; a later
      // getEndpoint decodes them back.
      endpoint = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  private void initFields() {
    endpoint = "/iPhoneScoreService/getHighScore";
  }
  private byte memoizedIsInitialized = -1;
  public final boolean f() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  public final void a(
      com.google.a.g output)
      throws IOException {
    g();
    if (((presenceBits & 0x00000001) == 0x00000001)) {
      output.a(1, getEndpointBytes());
    }
    e_().a(output);
  }

  private int memoizedSerializedSize = -1;
  public final int g() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; once stored, the size is never recomputed, so it reflects the
    // fields as they stood at the first call.
    if (size != -1) return size;

    size = 0;
    if (((presenceBits & 0x00000001) == 0x00000001)) {
      size += com.google.a.g
        .b(1, getEndpointBytes());
    }
    size += e_().g();
    memoizedSerializedSize = size;
    return size;
  }

  public final dv h() {
    return HighScoreRequestBuilder.create();
  }

  protected dv a(
      db parent) {
    return new HighScoreRequestBuilder(parent, (byte) 0);
  }
  public final dx j() {
    return HighScoreRequestBuilder.create().a(this);
  }

  static {
    defaultInstance = new HighScoreRequest2();
    // presenceBits stays 0 here, so on the default instance hasEndpoint() is false while
    // getEndpoint() still returns the preset path.
    defaultInstance.initFields();
  }
}

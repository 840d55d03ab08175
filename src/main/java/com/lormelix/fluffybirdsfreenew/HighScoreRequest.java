package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;
import com.google.a.g;
import com.google.protobuf.Internal;

import java.io.IOException;

/**
 * Message with uid as field 1 and type as field 2. Both must be present for f() to pass.
 */
public final class HighScoreRequest extends cy implements HighScoreRequestBuilderOrBuilder {
	private static final HighScoreRequest DEFAULT_INSTANCE;
	/**
	 * Presence bits: 1 for uid, 2 for type. Default values in the fields don't count as set.
	 */
	int bitField0;
	/**
	 * -1 means not yet checked, 0 means a field is missing, 1 means complete. Cached by the first
	 * f() call.
	 */
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	Object uid;
	GameMode type;

	public final dv h() {
		return HighScoreRequestBuilderImpl.create();
	}

	public final dx j() {
		return HighScoreRequestBuilderImpl.create().mergeFrom(this);
	}

	public final boolean hasUid() {
		return (bitField0 & 1) == 1;
	}

	public final boolean hasType() {
		return (bitField0 & 2) == 2;
	}

	/**
	 * uid holds either a String or a ByteString. Bytes are replaced by the decoded string only
	 * when they are valid UTF-8, so invalid input keeps its original bytes.
	 */
	public final String getUid() {
		Object objectRef = uid;
		if (objectRef instanceof String)
			return (String) objectRef;
		else {
			com.google.protobuf.ByteString byteString = (com.google.protobuf.ByteString) objectRef;
			String stringValue = byteString.toStringUtf8();
			if (Internal.isValidUtf8(byteString))
				uid = stringValue;
			return stringValue;
		}
	}

	/**
	 * Encodes once and stores the bytes back in uid, so later size and write calls don't encode
	 * again.
	 */
	private com.google.protobuf.ByteString getUidBytes() {
		Object objectRef = uid;
		if (objectRef instanceof String) {
			com.google.protobuf.ByteString byteString = com.google.protobuf.ByteString.copyFromUtf8((String) objectRef);
			uid = byteString;
			return byteString;
		} else
			return (com.google.protobuf.ByteString) objectRef;
	}

	public final GameMode getType() {
		return type;
	}

	public final boolean f() {
		byte memoizedIsInitialized = this.memoizedIsInitialized;
		if (memoizedIsInitialized == -1) {
			if (!hasUid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasType()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		return memoizedIsInitialized == 1;
	}

	public final void a(g output) throws IOException {
		g();
		if ((bitField0 & 1) == 1)
			output.a(1, getUidBytes());
		if ((bitField0 & 2) == 2)
			output.b(2, type.getNumber());
		e_().a(output);
	}

	public final int g() {
		int size = memoizedSerializedSize;
		// -1 means not yet computed. Later calls return the cached sum.
		if (size == -1) {
			size = 0;
			if ((bitField0 & 1) == 1)
				size = size + g.b(1, getUidBytes());
			if ((bitField0 & 2) == 2)
				size = size + g.d(2, type.getNumber());
			size = size + e_().g();
			memoizedSerializedSize = size;
		}
		return size;
	}

	public final du i() {
		return DEFAULT_INSTANCE;
	}

	@Override
	protected final dg b_() {
		return SchemaRegistry.uidTypeTable;
	}

	public static final cb getDescriptor() {
		return SchemaRegistry.uidTypeDescriptor;
	}

	public static HighScoreRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	protected final dv a(db parent) {
		return new HighScoreRequestBuilderImpl(parent, (byte) 0);
	}

	private HighScoreRequest(HighScoreRequestBuilderImpl builder) {
		super(builder);
		memoizedIsInitialized = (byte) -1;
		memoizedSerializedSize = -1;
	}

	HighScoreRequest(HighScoreRequestBuilderImpl builder, byte unused) {
		this(builder);
	}

	private HighScoreRequest() {
		memoizedIsInitialized = (byte) -1;
		memoizedSerializedSize = -1;
	}

	static {
		DEFAULT_INSTANCE = new HighScoreRequest();
		DEFAULT_INSTANCE.uid = "";
		DEFAULT_INSTANCE.type = GameMode.CLASSIC;
	}

}

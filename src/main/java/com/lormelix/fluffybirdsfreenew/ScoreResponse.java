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
 * Message with status (field 1, a nested message) and score (field 2, a string). Only status is
 * required.
 */
public final class ScoreResponse extends cy implements ScoreSubmissionOrBuilder {
	private static final ScoreResponse DEFAULT_INSTANCE;
	
	int bitField0;
	private byte memoizedIsInitialized;
	private int memoizedSerializedSize;
	ServerStatus status;
	/**
	 * Holds a String or a ByteString; see getScore() and getScoreBytes().
	 */
	Object score;
	
	private ScoreResponse() {
		memoizedIsInitialized = (byte) -1;
		memoizedSerializedSize = -1;
	}
	
	private ScoreResponse(ScoreSubmissionBuilder builder) {
		super(builder);
		memoizedIsInitialized = -1;
		memoizedSerializedSize = -1;
	}
	
	ScoreResponse(ScoreSubmissionBuilder builder, byte unused) {
		this(builder);
	}
	
	@Override
	public final dv h() {
		return new ScoreSubmissionBuilder();
	}

	@Override
	public final dx j() {
		return new ScoreSubmissionBuilder().mergeFromScoreSubmission(this);
	}
	
	public final boolean hasStatus() {
		return (bitField0 & 1) == 1;
	}

	public final ServerStatus getStatus() {
		return this.status;
	}
	
	public final boolean hasScore() {
		return (bitField0 & 2) == 2;
	}
	
	/**
	 * Caches the decoded string only when the bytes are valid UTF-8, so invalid bytes aren't
	 * replaced by a lossy decode.
	 */
	public final String getScore() {
		Object objectRef = score;
		if (objectRef instanceof String)
			return (String) objectRef;
		else {
			com.google.protobuf.ByteString byteString = (com.google.protobuf.ByteString) objectRef;
			String stringValue = byteString.toStringUtf8();
			if (Internal.isValidUtf8(byteString))
				score = stringValue;
			return stringValue;
		}
	}
	
	private com.google.protobuf.ByteString getScoreBytes() {
		Object objectRef = score;
		if (objectRef instanceof String) {
			com.google.protobuf.ByteString byteString = com.google.protobuf.ByteString.copyFromUtf8((String) objectRef);
			score = byteString;
			return byteString;
		} else
			return (com.google.protobuf.ByteString) objectRef;
	}
	
	/**
	 * Complete only when status is present and itself passes f(); score may be missing. The result
	 * is cached as -1 unknown, 0 no, 1 yes.
	 */
	public final boolean f() {
		byte state = this.memoizedIsInitialized;
		if (state == -1) {
			if (!hasStatus()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
            if (!getStatus().f()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
			this.memoizedIsInitialized = 1;
			return true;
		}
		return state == 1;
	}

	public final void a(g output) throws IOException {
		g();
		if((bitField0 & 1) == 1) 
			output.b(1, status);
		if ((bitField0 & 2) == 2)
			output.a(2, getScoreBytes());
		e_().a(output);
	}

	public final int g() {
		int size = memoizedSerializedSize;
		if (size == -1) {
			size = 0;
			if ((bitField0 & 1) == 1)
				size = size + g.d(1, status);
			if ((bitField0 & 2) == 2)
				size = size + g.b(2, getScoreBytes());
			size = size + e_().g();
			memoizedSerializedSize = size;
		}
		return size;
	}

	@Override
	protected final dg b_() {
		return SchemaRegistry.statusScoreTable;
	}

	public static final cb getDescriptor() {
		return SchemaRegistry.statusScoreDescriptor;
	}

	@Override
	protected dv a(db parent) {
		return new ScoreSubmissionBuilder(parent, (byte) 0);
	}
	
	public static ScoreResponse getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	@Override
	public final du i() {
		return DEFAULT_INSTANCE;
	}
	
	static {
		DEFAULT_INSTANCE = new ScoreResponse();
		// The default status is its own type's default instance, so getStatus() on the default
		// message is never null.
		DEFAULT_INSTANCE.status = ServerStatus.getDefaultInstance();
		DEFAULT_INSTANCE.score = "";
	}

}

/*
 * An immutable wrapper message with a single ServerStatus field, status (field 1), whose presence
 * is tracked by bit 1 of bitField0. Instances are filled only by StatusMessageBuilder.
 * Initialisation is nested: the wrapper counts as complete only when status is present and the
 * ServerStatus inside is complete too.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cy;
import com.google.a.db;
import com.google.a.dg;
import com.google.a.du;
import com.google.a.dv;
import com.google.a.dx;

import java.io.IOException;

public final class StatusMessage extends cy implements StatusMessageOrBuilder {
	private static final StatusMessage defaultInstance;
	private byte memoizedIsInitialized = -1;
	private int memoizedSize = -1;
	int bitField0;
	/**
	 * Is never null on the default instance, which points at ServerStatus's default instance.
	 */
	ServerStatus status;

	private StatusMessage() {
		super();
	}

	private StatusMessage(StatusMessageBuilder builder) {
		super(builder);
	}

	StatusMessage(StatusMessageBuilder builder, byte unused) {
		this(builder);
	}

	public static StatusMessage getDefaultInstance() {
		return defaultInstance;
	}

	public static final cb getDescriptor() {
		return Descriptors.statusMessageDescriptor;
	}

	protected dv a(db parent) {
		return new StatusMessageBuilder(parent, (byte) 0);
	}

	public void a(com.google.a.g output) throws IOException {
		// Caches sizes before writing. The nested status is written with a length prefix, and that
		// length comes from its own cached g().
		this.g();
		if((this.bitField0 & 0x1) == 0x1) {
			output.b(1, this.status);
		}

		this.e_().a(output);
	}

	protected dg b_() {
		return Descriptors.statusMessageAccessors;
	}

	public boolean hasStatus() {
		return (this.bitField0 & 0x1) == 0x1;
	}

	public final ServerStatus getStatus() {
		return this.status;
	}

	/**
	 * Checks both levels. A wrapper whose status is present but has no code returns false, and 0
	 * is cached.
	 */
	public final boolean f() {
		boolean initialized = true;
		byte state = this.memoizedIsInitialized;
		switch(state) {
			case -1: {// not computed yet
				if(!this.hasStatus()) {
					this.memoizedIsInitialized = 0;
					initialized = false;
				} else if(!this.getStatus().f()) {
					this.memoizedIsInitialized = 0;
					initialized = false;
				} else {
					this.memoizedIsInitialized = 1;
				}
			}

			// The first-call branch falls through to here. A failed check has already set
			// initialized to false, and the break keeps it that way.
			case 1: {
				break;
			}
			default: {
				initialized = false;
			}
		}

		return initialized;
	}

	public int g() {
		int size = this.memoizedSize;

		if(size == -1) {
			size = 0;
			if((this.bitField0 & 1) == 1) {
				size += com.google.a.g.d(1, this.status);
			}

			size += this.e_().g();
			this.memoizedSize = size;
		}

		return size;
	}

	public dv h() {
		return new StatusMessageBuilder();
	}

	public du i() {
		return defaultInstance;
	}

	public dx j() {
		return new StatusMessageBuilder().mergeFromStatusMessage(this);
	}


	static {
		// bitField0 stays 0, so hasStatus() is false on the default instance even though
		// getStatus() returns a non-null default.
		defaultInstance = new StatusMessage();
		defaultInstance.status = ServerStatus.getDefaultInstance();
	}
}

/*
 * An immutable status message with two optional fields: code (field 1, an enum) and servertime
 * (field 2, an int). Values are filled in only by ServerStatusBuilder. bitField0 records which
 * fields were set: bit 1 for code, bit 2 for servertime. That bitmask drives the has methods,
 * serialisation, size calculation and the initialisation check, which requires code to be present.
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

public final class ServerStatus extends cy implements ServerStatusOrBuilder {
	private static final ServerStatus defaultInstance;
	/**
	 * Holds -1 until f() first runs, then 1 if code is present or 0 if not.
	 */
	private byte memoizedIsInitialized = -1;
	/**
	 * Holds -1 until g() first computes the encoded size, then caches it. This is valid because
	 * the message does not change after it is built.
	 */
	private int memoizedSize = -1;
	int bitField0;
	StatusCode code;
	int servertime;

	private ServerStatus() {
		super();
	}

	private ServerStatus(ServerStatusBuilder builder) {
		super(builder);
	}

	ServerStatus(ServerStatusBuilder builder, byte unused) {
		this(builder);
	}

	public static ServerStatusBuilder toBuilder(ServerStatus prototype) {
		return new ServerStatusBuilder().mergeFromStatus(prototype);
	}

	public static final cb getDescriptor() {
		return Descriptors.serverStatusDescriptor;
	}

	public static ServerStatus getDefaultInstance() {
		return ServerStatus.defaultInstance;
	}

	public final StatusCode getCode() {
		return this.code;
	}

	public static ServerStatusBuilder newBuilder() {
		return new ServerStatusBuilder();
	}

	protected dv a(db parent){
		return new ServerStatusBuilder(parent, (byte) 0);
	}

	public void a(com.google.a.g output) throws IOException {
		// The size is computed and cached before any field is written.
		this.g();
		if ((this.bitField0 & 1) == 1) {
			// The enum is written by its wire number, so code OK writes 0 and ERROR writes 2.
			output.b(1, this.code.getNumber());
		}
		if ((this.bitField0 & 2) == 2) {
			output.a(2, this.servertime);
		}

		this.e_().a(output);
	}

	protected dg b_() {
		return Descriptors.serverStatusAccessors;
	}




	public boolean hasCode() {
		return (this.bitField0 & 0x1) == 0x1;
	}

	public boolean hasServertime() {
		return (this.bitField0 & 0x2) == 0x2;
	}

	public final int getServertime() {
		return this.servertime;
	}


	/**
	 * Reports whether the required code field is present. For example, a message built with only
	 * servertime set returns false and caches 0.
	 */
	public final boolean f() {
		boolean initialized = true;
		byte state = this.memoizedIsInitialized;
		switch(state) {
			case -1: {// not computed yet
				if (!this.hasCode()) {
					this.memoizedIsInitialized = 0x0;
					initialized = false;
				} else {
					this.memoizedIsInitialized = 0x1;
				}
			}

			// The first-call branch falls through to here on purpose. If code was missing,
			// initialized is already false and the break keeps it false.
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

		if (size == -1) {
			size = 0;
			if ((this.bitField0 & 1) == 1) {
				// Only set fields count toward the size. A message with just servertime set adds
				// only the field 2 size plus the unknown fields.
				size = com.google.a.g.d(1, this.code.getNumber()) + size;
			}

			if ((this.bitField0 & 2) == 2) {
				size = com.google.a.g.c(2, this.servertime) + size;
			}

			size += this.e_().g();
			this.memoizedSize = size;
		}

		return size;
	}

	public dv h() {
		return new ServerStatusBuilder();
	}

	public du i() {
		return ServerStatus.defaultInstance;
	}

	public dx j() {
		return new ServerStatusBuilder().mergeFromStatus(this);
	}

	static {
		// The default instance has bitField0 at 0. hasCode() is therefore false on it and f()
		// returns false, even though getCode() returns OK.
		defaultInstance = new ServerStatus();
		defaultInstance.code = StatusCode.OK;
		defaultInstance.servertime = 0;
	}
}

/*
 * The mutable builder for ServerStatus. It keeps its own code, servertime and presence bits, which
 * are filled by typed merges, by merging another message, or by reading tag/value pairs from an
 * input stream. buildPartial copies these into a new ServerStatus. build does the same but throws
 * if code was never set.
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

public final class ServerStatusBuilder extends cz implements ServerStatusOrBuilder {
	private int bitField0;
	private StatusCode code;
	private int servertime;

	{
		// The code starts as OK, so a builder with no code set still builds a message whose
		// getCode() returns OK, while hasCode() stays false.
		this.code = StatusCode.OK;
	}

	ServerStatusBuilder() {
		super();
		boolean useFieldBuilders = ServerStatus.a;
	}

	private ServerStatusBuilder(db parent) {
		super(parent);
		boolean useFieldBuilders = ServerStatus.a;
	}

	ServerStatusBuilder(db parent, byte unused) {
		this(parent);
	}

	static ServerStatusBuilder create() {
		return new ServerStatusBuilder();
	}

	private ServerStatusBuilder mergeFromGeneric(du other) {
		ServerStatusBuilder result = this;
		if((other instanceof ServerStatus)) {
			result = this.mergeFromStatus(((ServerStatus)other));
		} else {
			super.b(other);
		}

		return result;
	}

	private ServerStatusBuilder mergeFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry){
		eu unknownFields = et.a(this.e_());
		while(true) {
			// Tags combine the field number and wire type as (field << 3) | type. So 8 is field 1
			// as a varint, 16 is field 2 as a varint, and 0 marks the end of input.
			int tag = input.a();
			switch(tag) {
				case 0: {
					this.c(unknownFields.a());
					this.s();
					return this;
				}
				case 8: {
					int code = input.l();
					StatusCode value = StatusCode.forNumber(code);
					// A number outside 0, 1 and 2 is kept as an unknown field 1 rather than
					// dropped. For example, reading 5 leaves code and its presence bit unchanged.
					if(value == null) {
						unknownFields.a(1, code);
					} else {
						this.bitField0 |= 1;
						this.code = value;
					}
					continue;
				}
				case 16: {
					this.bitField0 |= 2;
					this.servertime = input.e();
					continue;
				}
				default: {
					// Tags it does not recognise go to a(...). When that returns false, reading
					// stops with the same finishing steps as end of input.
					if(this.a(input, unknownFields, extensionRegistry, tag)) {
						continue;
					}
					this.c(unknownFields.a());
					this.s();
					return this;
				}
			}
		}
	}


	public du d() {
		return this.build();
	}

	private ServerStatus build() {
		ServerStatus result = this.buildPartial();
		// Fails only when code is missing, because that is the one field f() requires.
		if(!result.f()) {
			throw c(result);
		}

		return result;
	}

	public final ServerStatusBuilder mergeFromStatus(ServerStatus other) {
		// The default instance is compared by identity and contributes nothing, so merging it is a
		// no-op.
		if(other != ServerStatus.getDefaultInstance()) {
			if(other.hasCode()) {
				StatusCode code = other.getCode();
				if(code == null) {
					throw new NullPointerException();
				}

				this.bitField0 |= 1;
				this.code = code;
				this.s();
			}

			// Only fields whose presence bit is set in other overwrite this builder. For example,
			// merging a message that has only servertime 9 into one with code ERROR gives code
			// ERROR and servertime 9.
			if(other.hasServertime()) {
				int servertime = other.getServertime();
				this.bitField0 |= 2;
				this.servertime = servertime;
				this.s();
			}

			// The source's unknown fields are merged in as well, so values kept by mergeFromStream
			// survive a merge.
			this.d(other.e_());
		}

		return this;
	}

	public final dv a(et unknownFields) {
		return c(unknownFields);
	}

	public final dv a(du other) {
		return mergeFromGeneric(other);
	}

	public final cb c_() {
		return ServerStatus.getDescriptor();
	}

	protected dg d_() {
		return Descriptors.serverStatusAccessors;
	}

	public final boolean f() {
		return (this.bitField0 & 1) == 1;
	}

	public final du i() {
		return ServerStatus.getDefaultInstance();
	}

	/**
	 * Copies the builder by building a partial message and merging it into a new builder.
	 */
	public final cz g() {
		return new ServerStatusBuilder().mergeFromStatus(this.buildPartial());
	}

	public final dv a(FieldDescriptor field, Object value) {
		return c(field, value);
	}

	public final dv b(FieldDescriptor field, Object value) {
		return d(field, value);
	}

	public final com.google.a.b b(du other) {
		return mergeFromGeneric(other);
	}

	public final com.google.a.b b(com.google.a.f input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	public final dx a(com.google.a.f input, ExtensionRegistryLite extensionRegistry) {
		return  mergeFromStream(input, extensionRegistry);
	}

	public du e() {
		return this.buildPartial();
	}

	public dw c() {
		return this.build();
	}



	public ServerStatus buildPartial() {
		ServerStatus result = new ServerStatus(this, ((byte) 0));
		int from_bitField0_ = this.bitField0;
		// Presence bits are copied one by one, so the built message reports exactly the fields set
		// on this builder.
		int to_bitField0_ = ((from_bitField0_ & 1) != 1) ? 0 : 1;
		// The value is copied even when its bit is unset, so a built message always carries some
		// code, OK by default.
		result.code = code;
		if((from_bitField0_ & 2) == 2) {
			to_bitField0_ |= 2;
		}

		result.servertime = servertime;
		result.bitField0 = to_bitField0_;
		this.o();
		return result;
	}
}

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
import com.google.a.f;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Builder for HighScoreRequest. It starts with uid empty and type CLASSIC but no presence bits, so
 * f() is false until both fields are set.
 */
public final class HighScoreRequestBuilderImpl extends cz implements
		HighScoreRequestBuilderOrBuilder {
	private int bitField0;
	private Object uid;
	private GameMode type;

	HighScoreRequestBuilderImpl() {
		uid = "";
		type = GameMode.CLASSIC;
		boolean alwaysUseFieldBuilders = HighScoreRequest.a;
	}

	private HighScoreRequestBuilderImpl(db parent) {
		super(parent);
		uid = "";
		type = GameMode.CLASSIC;
		boolean alwaysUseFieldBuilders = HighScoreRequest.a;
	}

	HighScoreRequestBuilderImpl(db parent, byte unused) {
		this(parent);
	}

	static HighScoreRequestBuilderImpl create() {
		return new HighScoreRequestBuilderImpl();
	}

	public final HighScoreRequestBuilderImpl mergeFrom(HighScoreRequest other) {
		if (other == HighScoreRequest.getDefaultInstance())
			return this;
		if (other.hasUid()) {
			// A null value is rejected before this field's presence bit is set. An earlier field
			// may already have been merged.
			String uid = other.getUid();
			if (uid == null)
				throw new NullPointerException();
			bitField0 |= 1;
			this.uid = uid;
			s();
		}
		if (other.hasType()) {
			GameMode type = other.getType();
			if (type == null)
				throw new NullPointerException();
			bitField0 |= 2;
			this.type = type;
			s();
		}
		d(other.e_());
		return this;
	}

	public final boolean f() {
		// Same rule as HighScoreRequest.f(): bits 1 and 2 must both be set, i.e. bitField0 & 3 ==
		// 3.
		return (bitField0 & 1) == 1 && (bitField0 & 2) == 2;
	}

	private HighScoreRequestBuilderImpl mergeFromMessage(du other) {
		if (other instanceof HighScoreRequest)
			return mergeFrom((HighScoreRequest) other);
		else {
			super.b(other);
			return this;
		}
	}

	private HighScoreRequestBuilderImpl mergeFromStream(f input,
			ExtensionRegistryLite extensionRegistry) {
		eu unknownFields = et.a(e_());
		while (true) {
			int tag = input.a();
			switch (tag) {
			case 0: {
				c(unknownFields.a());
				s();
				return this;
			}
			default: {
				if (!a(input, unknownFields, extensionRegistry, tag)) {
					c(unknownFields.a());
					s();
					return this;
				}
				break;
			}
			// Tag 10 is field 1 with wire type 2 (1<<3 | 2).
			case 10: {
				bitField0 |= 1;
				uid = input.j();
				break;
			}
			// Tag 16 is field 2 with wire type 0 (2<<3 | 0).
			case 16: {
				int rawEnum = input.l();
				GameMode value = GameMode.fromNumber(rawEnum);
				// An enum number this code doesn't know leaves type and bit 2 unchanged. The raw
				// number is passed to unknownFields under field 2 instead of being lost.
				if (value == null) {
					unknownFields.a(2, rawEnum);
				} else {
					bitField0 |= 2;
					type = value;
				}
				break;
			}
			}
		}
	}

	private HighScoreRequest buildChecked() {
		HighScoreRequest result = buildPartial();
		// Throws what c(result) returns instead of handing back an incomplete message.
		if (!result.f()) {
			throw c(result);
		} else {
			return result;
		}
	}

	private HighScoreRequest buildPartial() {
		HighScoreRequest result = new HighScoreRequest(this, (byte) 0);
		int from_bitField0_ = bitField0;
		int to_bitField0_ = 0;
		if ((from_bitField0_ & 1) == 1)
			to_bitField0_ |= 1;
		// Values are copied whether or not their bits are set; only the bits decide presence.
		result.uid = uid;
		if ((from_bitField0_ & 2) == 2)
			to_bitField0_ |= 2;
		result.type = type;
		result.bitField0 = to_bitField0_;
		o();
		return result;
	}

	@Override
	protected dg d_() {
		return SchemaRegistry.uidTypeTable;
	}

	@Override
	public final dv a(FieldDescriptor field, Object value) {
		return c(field, value);
	}

	@Override
	public final dv b(FieldDescriptor field, Object value) {
		return d(field, value);
	}

	@Override
	public final dv a(et unknownFields) {
		return c(unknownFields);
	}

	@Override
	public final dw c() {
		return buildChecked();
	}

	@Override
	public final cz g() {
		return new HighScoreRequestBuilderImpl().mergeFrom(buildPartial());
	}

	@Override
	public final cb c_() {
		return HighScoreRequest.getDescriptor();
	}

	@Override
	public final du i() {
		return HighScoreRequest.getDefaultInstance();
	}

	@Override
	public final du d() {
		return buildChecked();
	}

	@Override
	public final com.google.a.b b(f input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final du e() {
		return buildPartial();
	}

	@Override
	public final dx a(f input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final com.google.a.b b(du message) {
		return mergeFromMessage(message);
	}

	@Override
	public final dv a(du message) {
		return mergeFromMessage(message);
	}

}

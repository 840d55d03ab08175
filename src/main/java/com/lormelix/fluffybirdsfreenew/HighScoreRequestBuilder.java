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
 * Builds HighScoreRequest2, whose only field is the endpoint: field 1, wire tag 10 = 1<<3 | 2.
 */
public final class HighScoreRequestBuilder extends cz implements HighScoreRequestOrBuilder {
    /**
     * Default endpoint. buildPartial copies it even when presence bit 1 is unset.
     */
    private Object path = "/iPhoneScoreService/getHighScore";
    private int bitField0;
    
    HighScoreRequestBuilder() {
        boolean alwaysUseFieldBuilders = HighScoreRequest2.a;
    }

    private HighScoreRequestBuilder(db parent) {
        super(parent);
        boolean alwaysUseFieldBuilders = HighScoreRequest2.a;
    }

    HighScoreRequestBuilder(db parent, byte unused) {
        this(parent);
    }

    static HighScoreRequestBuilder create() {
        return new HighScoreRequestBuilder();
    }

    public final HighScoreRequestBuilder mergeFrom(HighScoreRequest2 other) {
        // An identity check against the shared default instance skips a merge that would change
        // nothing.
        if (other == HighScoreRequest2.getDefaultInstance()) {
            return this;
        }

        if (other.hasEndpoint()) {
            String endpoint = other.getEndpoint();
            // A present endpoint may not be null, and bit 1 is set only after this check.
            if (endpoint == null) {
                throw new NullPointerException();
            }
            bitField0 |= 1;
            this.path = endpoint;
            s();
        }

        d(other.e_());

        return this;
    }

    @Override
    public final boolean f() {
        return true;
    }

    private HighScoreRequestBuilder mergeFromMessage(du other) {
        if (other instanceof HighScoreRequest2) {
            return mergeFrom((HighScoreRequest2) other);
        }
        else {
            super.b(other);
            return this;
        }
    }

    private HighScoreRequestBuilder mergeFromStream(f input, ExtensionRegistryLite extensionRegistry) {
        eu unknownFields = et.a(e_());
        while (true) {
            int tag = input.a();
            switch (tag) {
            // Tag 0 ends the input. Any other unhandled tag goes to the fallback, and a false
            // result from it stops parsing the same way.
            case 0:
                c(unknownFields.a());
                s();
                return this;
            default: {
                if (!a(input, unknownFields, extensionRegistry, tag)) {
                    c(unknownFields.a());
                    s();
                    return this;
                }
                break;
            }
            case 10: {
                bitField0 |= 1;
                path = input.j();
                break;
            }
            }
        }
    }

	@Override
	protected dg d_() {
		return SchemaRegistry.highScoreTable;
	}

	private HighScoreRequest2 build() {
		HighScoreRequest2 result = buildPartial();
		if (!result.f())
			throw c(result);
		return result;
	}

	private HighScoreRequest2 buildPartial() {
		HighScoreRequest2 result = new HighScoreRequest2(this, (byte) 0);
		// Only presence bit 1 carries over; any other bits in bitField0 are dropped.
		int from_bitField0_ = bitField0;
		int to_bitField0_ = 0;
		if ((from_bitField0_ & 1) == 1) {
			to_bitField0_ |= 1;
		}
		result.endpoint = path;
		result.presenceBits = to_bitField0_;
		o();
		return result;
	}
	@Override
	public final du i() {
		return HighScoreRequest2.getDefaultInstance();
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
	public final com.google.a.b b(f input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final dw c() {
		return build();
	}

	@Override
	public final cz g() {
		// Copies by building a partial message and merging it into a fresh builder.
		return (HighScoreRequestBuilder) new HighScoreRequestBuilder().mergeFrom(this.buildPartial());

	}

	@Override
	public final cb c_() {
		return HighScoreRequest2.getDescriptor();
	}

	@Override
	public final du d() {
		return build();
	}

	@Override
	public final dx a(f input, ExtensionRegistryLite extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
	}

	@Override
	public final dv a(du message) {
		return mergeFromMessage(message);
	}

	@Override
	public final du e() {
		return buildPartial();
	}

	@Override
	public final com.google.a.b b(du message) {
		return mergeFromMessage(message);
	}

}

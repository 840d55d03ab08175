/*
 * The mutable builder for StatusMessage. The status value is held either directly in status or,
 * when StatusMessage.a is true at construction, inside statusBuilder. Every read and write checks
 * which of the two is in use. Values arrive through typed merges, generic merges and stream
 * parsing, and buildPartial or build turns them into a StatusMessage.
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
import com.google.a.ef;
import com.google.a.et;
import com.google.a.eu;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistryLite;

public final class StatusMessageBuilder extends cz implements StatusMessageOrBuilder {
	private int bitField0;
	private ServerStatus status;
	/**
	 * When this is non-null it owns the status value and the status field is null, so status must
	 * not be read directly.
	 */
	private ef statusBuilder;

	{
		// Starts as the shared default ServerStatus. The merge logic recognises that value by
		// identity and replaces it outright.
		this.status = ServerStatus.getDefaultInstance();
	}

	StatusMessageBuilder() {
		super();
		this.maybeForceBuilderInitialization();
	}

	private StatusMessageBuilder(db parent) {
		super(parent);
		this.maybeForceBuilderInitialization();
	}

	StatusMessageBuilder(db parent, byte unused) {
		this(parent);
	}

	static StatusMessageBuilder create() {
		return new StatusMessageBuilder();
	}

	private StatusMessageBuilder mergeFromGeneric(du other) {
		StatusMessageBuilder result = this;
		if((other instanceof StatusMessage)) {
			result = this.mergeFromStatusMessage(((StatusMessage)other));
		} else {
			super.b(other);
		}

		return result;
	}


	private StatusMessageBuilder mergeFromStream(com.google.a.f input, ExtensionRegistryLite extensionRegistry) {
		eu unknownFields = et.a(this.e_());
		while(true) {
			int tag = input.a();
			switch(tag) {
				case 0:{// end of input
					this.c(unknownFields.a());
					this.s();

					return this;
				}
				// Tag 10 is field 1 with length-delimited wire type, which is the nested
				// ServerStatus bytes.
				case 10:{//StatusMessage.Status
					ServerStatusBuilder subBuilder = ServerStatus.newBuilder();
					// An existing status is loaded first, so a repeated field 1 in the stream
					// merges into the earlier value instead of replacing it.
					if(this.hasStatusField()) {
						subBuilder.mergeFromStatus(this.getStatusField());
					}

					input.a(subBuilder, extensionRegistry);
					// buildPartial is used rather than build, so a nested status without code
					// parses without throwing. That gap is caught later by f() or build().
					ServerStatus status = subBuilder.buildPartial();

					if(this.statusBuilder == null) {
						if(status == null) {
							throw new NullPointerException();
						}

						this.status = status;
						this.s();
					} else {
						this.statusBuilder.a(status);
					}
					this.bitField0 |= 1;
					continue;
				}
				default:{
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



	/**
	 * Switches storage to statusBuilder only once, and only when StatusMessage.a is set. The
	 * status field is then cleared so that the builder alone holds the value.
	 */
	private void maybeForceBuilderInitialization() {
		if(StatusMessage.a) {
			if(this.statusBuilder == null) {
				this.statusBuilder = new ef(this.status, this.r(), this.q());
				this.status = null;
			}
		}
	}

	public du d() {
		return this.build();
	}

	private StatusMessage build() {
		StatusMessage result = this.buildPartial();
		if(!result.f()) {
			throw c(result);
		}
		return result;
	}

	private StatusMessage buildPartial() {
		StatusMessage result = new StatusMessage(this, ((byte) 0));
		// Copies the presence bit, while the status value below is copied even if the bit is
		// unset.
		int toBitField = ((this.bitField0 & 1) == 1)?1:0;
		if(this.statusBuilder == null) {
			result.status = this.status;
		} else {
			result.status = (ServerStatus)this.statusBuilder.c();
		}
		result.bitField0 = toBitField;
		this.o();
		return result;
	}

	private boolean hasStatusField() {
		return (this.bitField0 & 1) == 1;
	}

	private ServerStatus getStatusField() {
		if(statusBuilder == null) {
			return status;
		}
		return (ServerStatus)this.statusBuilder.b();
	}

	public StatusMessageBuilder mergeFromStatusMessage(StatusMessage other) {
		if(other != StatusMessage.getDefaultInstance()) {
			if(other.hasStatus()) {
				ServerStatus status = other.getStatus();
				if(this.statusBuilder == null) {
					// Replaces the current status when none has been set or when it is still the
					// shared default instance. Otherwise the two are merged field by field. For
					// example, an existing status with code ERROR and servertime 5, merged with
					// one carrying only servertime 9, gives ERROR and 9.
					if(((this.bitField0 & 1) != 1) || (this.status == ServerStatus.getDefaultInstance())) {
						this.status = status;
					} else {
						this.status = ServerStatus.toBuilder(this.status).mergeFromStatus(status).buildPartial();
					}

					this.s();
				} else {
					this.statusBuilder.b(status);
				}

				this.bitField0 |= 1;
			}

			this.d(other.e_());
		}

		return this;
	}

	public final dv a(et unknownFields) {
		return c(unknownFields);
	}

	public cb c_() {
		return StatusMessage.getDescriptor();
	}

	protected dg d_() {
		return Descriptors.statusMessageAccessors;
	}

	public final boolean f() {
		boolean initialized;
		// Mirrors StatusMessage.f() without caching: status must be present and must itself have
		// its code set.
		if(!this.hasStatusField() || !this.getStatusField().f()) {
			initialized = false;
		} else {
			initialized = true;
		}

		return initialized;
	}

	public final du i() {
		return StatusMessage.getDefaultInstance();
	}

	public final cz g() {
		return new StatusMessageBuilder().mergeFromStatusMessage(this.buildPartial());
	}

	public final dv a(FieldDescriptor field, Object value) {
		return c(field, value);
	}


	public final dv b(FieldDescriptor field, Object value) {
		return d(field, value);
	}

	public final dv a(du other) {
		return mergeFromGeneric(other);
	}

	public final com.google.a.b b(du other) {
		return mergeFromGeneric(other);
	}

	public final dx a(com.google.a.f input, ExtensionRegistryLite extensionRegistry) {
		return  mergeFromStream(input, extensionRegistry);
	}

	public final com.google.a.b b(com.google.a.f input, ExtensionRegistryLite extensionRegistry) {
		return  mergeFromStream(input, extensionRegistry);
	}

	public du e() {
		return buildPartial();
	}

	public dw c() {
		return build();
	}
}

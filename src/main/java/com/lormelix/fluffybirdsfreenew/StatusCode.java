/*
 * The status values ServerStatus can carry. Each constant stores a wire number, returned by
 * getNumber(), and forNumber maps a number back to a constant.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dq;
import com.google.protobuf.Internal;

public enum StatusCode implements Internal.EnumLite {
	OK(0, 0),
	SESSION_EXPIRED(1, 1),
	ERROR(2, 2);

	private static dq internalValueMap;
	private static final StatusCode[] VALUES;
	private final int index;
	private final int number;

	/**
	 * Returns null for any number other than 0, 1 or 2. ServerStatusBuilder relies on that null to
	 * keep such values as unknown fields.
	 */
	public static StatusCode forNumber(int value) {
		StatusCode result;

		switch(value) {
			case 0: {
				result = OK;
				break;
			}
			case 1: {
				result = StatusCode.SESSION_EXPIRED;
				break;
			}
			case 2: {
				result = StatusCode.ERROR;
				break;
			}
			default: {
				result = null;
			}
		}

		return result;
	}

	@Override
	public int getNumber(){
		return this.number;
	}

	StatusCode(int index, int number) {
		this.index = index;
		this.number = number;
	}

	static {
		internalValueMap = new StatusCodeMap();
		VALUES = new StatusCode[]{OK, SESSION_EXPIRED, ERROR};
	}
}

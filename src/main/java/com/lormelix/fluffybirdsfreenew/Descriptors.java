/*
 * Holds the shared static descriptor and accessor fields that ServerStatus, StatusMessage and
 * their builders read. The static initialiser passes the descriptor data, an empty dependency
 * array and a DescriptorAssigner to cl.a. In the shown code, the assigner is the only code that
 * writes these fields.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cl;
import com.google.a.dg;

public final class Descriptors {
	static cb statusMessageDescriptor;
	static dg statusMessageAccessors;
	static cb serverStatusDescriptor;
	static dg serverStatusAccessors;
	static cl fileDescriptor;

	public static cl getFileDescriptor() {
		return Descriptors.fileDescriptor;
	}

	static{
		String[] descriptorData = new String[] { "" };
		DescriptorAssigner assigner = new DescriptorAssigner();
		cl.a(descriptorData, new cl[0], assigner);
	}

}

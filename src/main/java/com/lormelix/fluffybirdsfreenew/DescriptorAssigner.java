/*
 * Fills in the static descriptor and accessor fields of Descriptors. Its a(...) receives the
 * descriptor passed in as its argument and stores it, then derives the ServerStatus and
 * StatusMessage entries from it.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cl;
import com.google.a.cm;
import com.google.a.dg;
import com.google.protobuf.ExtensionRegistry;

final class DescriptorAssigner implements cm {
	DescriptorAssigner() {
		super();
	}

	public ExtensionRegistry a(cl descriptor) {
		Descriptors.fileDescriptor = descriptor;
		// Message types are picked by position: entry 0 is used for ServerStatus and entry 1 for
		// StatusMessage, so this order must match the descriptor data.
		Descriptors.serverStatusDescriptor = Descriptors.getFileDescriptor().d().get(0);
		Descriptors.serverStatusAccessors = new dg(Descriptors.serverStatusDescriptor, new String[] { "Code", "Servertime" }, ServerStatus.class, ServerStatusBuilder.class);
		Descriptors.statusMessageDescriptor = Descriptors.getFileDescriptor().d().get(1);
		Descriptors.statusMessageAccessors = new dg(Descriptors.statusMessageDescriptor, new String[] { "Status" }, StatusMessage.class, StatusMessageBuilder.class);
		// No extension registry is supplied to the caller.
		return null;
	}
}

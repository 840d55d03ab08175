/*
 * The shared type of ServerStatus and ServerStatusBuilder. It adds no members of its own to dz.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface ServerStatusOrBuilder extends dz {
}

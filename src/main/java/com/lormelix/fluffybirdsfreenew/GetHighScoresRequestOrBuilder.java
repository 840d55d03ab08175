/*
 * Type shared by GetHighScoresRequest and its builder; adds no members of its own.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface GetHighScoresRequestOrBuilder extends dz {
}

/*
 * Type shared by ScoreQuery and ScoreQueryBuilder; declares no members of its own.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface ScoreQueryOrBuilder extends dz {
}

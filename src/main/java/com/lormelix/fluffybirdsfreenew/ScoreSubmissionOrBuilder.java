/*
 * Type implemented by ScoreSubmissionBuilder; declares no members of its own.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.dz;

public interface ScoreSubmissionOrBuilder extends dz {
}

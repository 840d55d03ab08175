package com.lormelix.fluffybirdsfree;

/**
 * Keeps this package's class name pointing at the same game code.
 */
public class Fluffy extends com.lormelix.fluffybirdsfreenew.Fluffy {

}

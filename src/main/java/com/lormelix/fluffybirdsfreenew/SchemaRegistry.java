/*
 * Holds thirteen descriptor/table pairs and the cl value they come from as package-visible
 * statics, read by message classes such as HighScoreRequest2. All of them stay null until
 * SchemaInitializer.a assigns them; the static block passes a SchemaInitializer to cl.a together
 * with descriptorData and Descriptors.getFileDescriptor().
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cb;
import com.google.a.cl;
import com.google.a.dg;

public final class SchemaRegistry {
  /**
   * Pairs are listed in the same order as positions 0 to 12 that SchemaInitializer.a reads.
   */
  static cb scoreDescriptor;
  static dg scoreTable;
  static cb endpointDescriptor;
  static dg endpointTable;
  static cb uidScoreDescriptor;
  static dg uidScoreTable;
  static cb statusDescriptor;
  static dg statusTable;
  static cb highScoreDescriptor;
  static dg highScoreTable;
  static cb uidTypeDescriptor;
  static dg uidTypeTable;
  static cb statusScoreDescriptor;
  static dg statusScoreTable;
  static cb gameEndpointDescriptor;
  static dg gameEndpointTable;
  static cb playerTypeDescriptor;
  static dg playerTypeTable;
  static cb statusHighScoresDescriptor;
  static dg statusHighScoresTable;
  static cb topEndpointDescriptor;
  static dg topEndpointTable;
  static cb typeLimitDescriptor;
  static dg typeLimitTable;
  static cb statusTopScoresDescriptor;
  static dg statusTopScoresTable;

  static cl fileDescriptor;
  public static cl getFileDescriptor() {
    return fileDescriptor;
  }

  static {
    String[] descriptorData = {
      "",
      "",
      "",
      "",
    };
    SchemaInitializer assigner = new SchemaInitializer();
    cl.a(descriptorData,
             new cl[] { Descriptors.getFileDescriptor() }, assigner);
  }
}

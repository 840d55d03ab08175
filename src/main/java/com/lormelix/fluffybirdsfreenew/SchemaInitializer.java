/*
 * Fills the static fields of SchemaRegistry when its a method is invoked with a cl value. It first
 * stores that value as SchemaRegistry.fileDescriptor, then, for positions 0 through 12 of
 * getFileDescriptor().d(), stores each element in a descriptor field and builds a dg from that
 * element, a list of field names and a message class with its builder class. The return value is
 * always null.
 */
package com.lormelix.fluffybirdsfreenew;

import com.google.a.cl;
import com.google.a.cm;
import com.google.a.dg;
import com.google.protobuf.ExtensionRegistry;

final class SchemaInitializer implements cm {

	public ExtensionRegistry a(cl file) {
		// Must come first: every later step reads the value back through
		// SchemaRegistry.getFileDescriptor(), which returns null until this assignment.
		SchemaRegistry.fileDescriptor = file;
		// Each position k of d() feeds exactly one descriptor/table field pair, so changing an
		// index attaches that pair to a different element.
		SchemaRegistry.scoreDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(0);
		SchemaRegistry.scoreTable = new dg(
			SchemaRegistry.scoreDescriptor,
			new String[] { "Uid", "Type", "Score", "Datetime", },
			ScoreRecord.class, ScoreRecordBuilder.class);
		SchemaRegistry.endpointDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(1);
		SchemaRegistry.endpointTable = new dg(
			SchemaRegistry.endpointDescriptor,
			new String[] { "Endpoint", },
			SaveScoreRequest.class, SaveScoreRequestBuilder.class);
		SchemaRegistry.uidScoreDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(2);
		// Positions 2 and 3 pass null for both the message class and the builder class, unlike the
		// other eleven.
		SchemaRegistry.uidScoreTable = new dg(
			SchemaRegistry.uidScoreDescriptor,
			new String[] { "Uid", "Type", "Score", },
			null, null);
		SchemaRegistry.statusDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(3);
		SchemaRegistry.statusTable = new dg(
			SchemaRegistry.statusDescriptor,
			new String[] { "Status", },
			null, null);
		SchemaRegistry.highScoreDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(4);
		// HighScoreRequest2.getDescriptor() and b_() return the two fields set here, so position 4
		// must stay matched to that class; its single name, Endpoint, lines up with the class's
		// one field.
		SchemaRegistry.highScoreTable = new dg(
			SchemaRegistry.highScoreDescriptor,
			new String[] { "Endpoint", },
			HighScoreRequest2.class, HighScoreRequestBuilder.class);
		SchemaRegistry.uidTypeDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(5);
		SchemaRegistry.uidTypeTable = new dg(
			SchemaRegistry.uidTypeDescriptor,
			new String[] { "Uid", "Type", },
			HighScoreRequest.class, HighScoreRequestBuilderImpl.class);
		SchemaRegistry.statusScoreDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(6);
		SchemaRegistry.statusScoreTable = new dg(
			SchemaRegistry.statusScoreDescriptor,
			new String[] { "Status", "Score", },
			ScoreResponse.class, ScoreSubmissionBuilder.class);
		SchemaRegistry.gameEndpointDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(7);
		SchemaRegistry.gameEndpointTable = new dg(
			SchemaRegistry.gameEndpointDescriptor,
			new String[] { "Endpoint", },
			GetHighScoresRequest.class, GetHighScoresRequestBuilder.class);
		SchemaRegistry.playerTypeDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(8);
		SchemaRegistry.playerTypeTable = new dg(
			SchemaRegistry.playerTypeDescriptor,
			new String[] { "Uid", "Type", },
			ScoreQuery.class, ScoreQueryBuilder.class);
		SchemaRegistry.statusHighScoresDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(9);
		SchemaRegistry.statusHighScoresTable = new dg(
			SchemaRegistry.statusHighScoresDescriptor,
			new String[] { "Status", "HighScores", },
			HighScoreResponse.class, ScoreConfigBuilder.class);
		SchemaRegistry.topEndpointDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(10);
		SchemaRegistry.topEndpointTable = new dg(
			SchemaRegistry.topEndpointDescriptor,
			new String[] { "Endpoint", },
			GetTopScoresRequest.class, GetTopScoresRequestBuilder.class);
		SchemaRegistry.typeLimitDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(11);
		SchemaRegistry.typeLimitTable = new dg(
			SchemaRegistry.typeLimitDescriptor,
			new String[] { "Type", "Limit", },
			GameModeRequest.class, GameModeRequestBuilder.class);
		SchemaRegistry.statusTopScoresDescriptor =
			SchemaRegistry.getFileDescriptor().d().get(12);
		SchemaRegistry.statusTopScoresTable = new dg(
			SchemaRegistry.statusTopScoresDescriptor,
			new String[] { "Status", "TopScores", },
			TopScoresResponse.class, GameDataBuilder.class);
		// No ExtensionRegistry is handed back to the caller.
		return null;
	}
}

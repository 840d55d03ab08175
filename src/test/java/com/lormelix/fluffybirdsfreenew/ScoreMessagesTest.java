/*
 * Checks that the generated score messages read and write protobuf wire bytes exactly as
 * protobuf-java does. The expected bytes never come from the classes under test. wire runs a
 * lambda of CodedOutputStream writes, record encodes one score entry, and topScores nests entries
 * and an optional status into a top-scores body. The first test round-trips a request and a
 * response, and the second expects cut or incomplete input to be refused.
 */
package com.lormelix.fluffybirdsfreenew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.a.ev;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreMessagesTest {

    /**
     * Lets each helper hand wire a lambda of write calls that may throw IOException, which
     * Runnable or Consumer cannot.
     */
    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    /** Wire bytes as a score server writes them, encoded by protobuf-java itself. */
    private static byte[] wire(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        // CodedOutputStream buffers its output, so without this flush the array could come back
        // short or empty.
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Fields go out in field-number order, 1 to 4, which is the order protobuf serializers write
     * known fields, so a parsed record written back gives the same bytes.
     */
    private static byte[] record(String uid, GameMode mode, String score, String datetime) throws IOException {
        return wire(out -> {
            out.writeString(1, uid);
            out.writeEnum(2, mode.getNumber());
            out.writeString(3, score);
            out.writeString(4, datetime);
        });
    }

    private static byte[] topScores(boolean withStatus) throws IOException {
        // The status is encoded as its own message first and then embedded with writeByteArray,
        // because protobuf puts a nested message on the wire as a tag, a length and then its
        // bytes.
        byte[] status = wire(out -> {
            out.writeEnum(1, StatusCode.SESSION_EXPIRED.getNumber());
            out.writeInt32(2, 1700000000);
        });
        byte[] first = record("u1", GameMode.SCORE_ATTACK, "1200", "2012-05-01");
        byte[] second = record("u2", GameMode.SCORE_ATTACK, "900", "2012-05-02");
        return wire(out -> {
            if (withStatus) {
                out.writeByteArray(1, status);
            }
            out.writeByteArray(2, first);
            out.writeByteArray(2, second);
            out.writeInt32(9, 42); // a field this client does not know
        });
    }

    /**
     * Used to compare a message's own output with bytes built by wire, for both the sent request
     * and the re-encoded response.
     */
    private static byte[] bytesOf(com.google.a.cy message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        message.a(bytes);
        return bytes.toByteArray();
    }

    @Test
    public void topScoresExchangeRoundTripsThroughWireBytes() throws Exception {
        GameModeRequest request = GameModeRequest.newBuilder().setMode(GameMode.SCORE_ATTACK).setCount(5).buildChecked();
        byte[] sent = bytesOf(request);
        // Each varint field is a tag (field number times 8 plus wire type 0) followed by its
        // value, so 8 and 16 open fields 1 and 2, and the final 5 is the count.
        assertArrayEquals(new byte[] { 8, 2, 16, 5 }, sent);
        GameModeRequest received = ((GameModeRequestBuilder) GameModeRequest.newBuilder()
                .a(new ByteArrayInputStream(sent))).buildChecked();
        assertEquals(GameMode.SCORE_ATTACK, received.getMode());
        assertEquals(5, received.getCount());

        byte[] body = topScores(true);
        TopScoresResponse response = TopScoresResponse.parseFrom(new ByteArrayInputStream(body));
        assertEquals(StatusCode.SESSION_EXPIRED, response.getStatus().getCode());
        assertEquals(1700000000, response.getStatus().getServertime());
        List items = response.getTopScoresList();
        assertEquals(2, items.size());
        ScoreRecord first = (ScoreRecord) items.get(0);
        ScoreRecord second = (ScoreRecord) items.get(1);
        assertEquals(Arrays.asList("u1", GameMode.SCORE_ATTACK, "1200", "2012-05-01"),
                Arrays.asList(first.getUid(), first.getMode(), first.getScore(), first.getDatetime()));
        assertEquals(Arrays.asList("u2", "900"), Arrays.asList(second.getUid(), second.getScore()));
        // written back unchanged: nested lengths right and the unknown field 9 kept
        assertArrayEquals(body, bytesOf(response));
    }

    @Test
    public void brokenOrIncompleteMessagesAreRefused() throws Exception {
        byte[] body = topScores(true);
        // Field 9 at the end takes two bytes, so cutting eight also drops the last six bytes of
        // the second record, whose 23-byte length prefix then points past the end of input.
        byte[] truncated = Arrays.copyOf(body, body.length - 8);
        assertThrows(InvalidProtocolBufferException.class,
                () -> TopScoresResponse.parseFrom(new ByteArrayInputStream(truncated)));
        // parsed whole but the required status is missing
        assertThrows(InvalidProtocolBufferException.class,
                () -> TopScoresResponse.parseFrom(new ByteArrayInputStream(topScores(false))));
        // built without its required mode
        assertThrows(ev.class, () -> GameModeRequest.newBuilder().setCount(3).buildChecked());
    }
}

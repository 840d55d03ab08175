/*
 * Stand-in for the game's score service (the host in res/values/strings.xml score_service_url):
 * stores the scores it is sent (saveScore) and answers getHighScore, getHighScores and getTopScores
 * from them, in the score messages' protocol-buffers wire format. Scores are kept per player id and
 * game mode; a new score replaces the stored one only when it is higher.
 */
package standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServiceHandler implements StandInService.Handler {

    public static final String PATH = "/iPhoneScoreService/";
    public static final ScoreServiceHandler INSTANCE = new ScoreServiceHandler();

    /** Status codes of the answers' status message. */
    static final int OK = 0;
    static final int ERROR = 2;

    private static final class Entry {
        final String uid;
        final int mode;
        final long score;
        final String datetime;

        Entry(String uid, int mode, long score, String datetime) {
            this.uid = uid;
            this.mode = mode;
            this.score = score;
            this.datetime = datetime;
        }
    }

    private final Map<String, Entry> scores = new HashMap<>();

    private ScoreServiceHandler() {
    }

    /** The stored score of a player in a mode, or -1. */
    public synchronized long score(String uid, int mode) {
        Entry entry = scores.get(uid + "/" + mode);
        return entry == null ? -1 : entry.score;
    }

    /** Stores a score as saveScore does. */
    public synchronized void save(String uid, int mode, long score) {
        Entry old = scores.get(uid + "/" + mode);
        if (old == null || old.score < score) {
            scores.put(uid + "/" + mode, new Entry(uid, mode, score, String.valueOf(System.currentTimeMillis() / 1000)));
        }
    }

    public synchronized void clear() {
        scores.clear();
    }

    @Override
    public void handle(StandInService.Request request, HttpExchange exchange) throws IOException {
        String call = request.path.substring(PATH.length());
        CodedInputStream in = CodedInputStream.newInstance(request.body);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        int status = 200;
        switch (call) {
            case "saveScore": {
                // Uid 1, Type 2, Score 3 (text, as in the score record)
                String uid = null;
                int mode = 0;
                long score = -1;
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: uid = in.readString(); break;
                        case 2: mode = in.readEnum(); break;
                        case 3: score = Long.parseLong(in.readString()); break;
                        default: in.skipField(tag);
                    }
                }
                boolean valid = uid != null && score >= 0;
                if (valid) {
                    save(uid, mode, score);
                }
                writeStatus(out, valid ? OK : ERROR);
                break;
            }
            case "getHighScore": {
                // Uid 1, Type 2 -> Status 1, Score 2
                String uid = "";
                int mode = 0;
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: uid = in.readString(); break;
                        case 2: mode = in.readEnum(); break;
                        default: in.skipField(tag);
                    }
                }
                writeStatus(out, OK);
                long score = score(uid, mode);
                if (score >= 0) {
                    out.writeString(2, String.valueOf(score));
                }
                break;
            }
            case "getHighScores": {
                // repeated Uid 1, Type 2 -> Status 1, repeated score record 2, best first
                List<String> uids = new ArrayList<>();
                int mode = 0;
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: uids.add(in.readString()); break;
                        case 2: mode = in.readEnum(); break;
                        default: in.skipField(tag);
                    }
                }
                writeStatus(out, OK);
                List<Entry> found = new ArrayList<>();
                synchronized (this) {
                    for (String uid : uids) {
                        Entry entry = scores.get(uid + "/" + mode);
                        if (entry != null) {
                            found.add(entry);
                        }
                    }
                }
                writeRecords(out, found, found.size());
                break;
            }
            case "getTopScores": {
                // Type 1, Limit 2 (default 10) -> Status 1, repeated score record 2, best first
                int mode = 0;
                int limit = 10;
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: mode = in.readEnum(); break;
                        case 2: limit = in.readInt32(); break;
                        default: in.skipField(tag);
                    }
                }
                writeStatus(out, OK);
                List<Entry> found = new ArrayList<>();
                synchronized (this) {
                    for (Entry entry : scores.values()) {
                        if (entry.mode == mode) {
                            found.add(entry);
                        }
                    }
                }
                writeRecords(out, found, limit);
                break;
            }
            default:
                status = 404;
        }
        out.flush();
        StandInService.reply(exchange, status, "application/x-protobuf", bytes.toByteArray());
    }

    /** Field 1: the status message (code 1, server time 2). */
    private static void writeStatus(CodedOutputStream out, int code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream status = CodedOutputStream.newInstance(bytes);
        status.writeEnum(1, code);
        status.writeInt32(2, (int) (System.currentTimeMillis() / 1000));
        status.flush();
        out.writeBytes(1, ByteString.copyFrom(bytes.toByteArray()));
    }

    /** Field 2, repeated: score records (uid 1, mode 2, score 3, datetime 4), highest first. */
    private static void writeRecords(CodedOutputStream out, List<Entry> entries, int limit) throws IOException {
        entries.sort((a, b) -> Long.compare(b.score, a.score));
        for (int i = 0; i < entries.size() && i < limit; i++) {
            Entry entry = entries.get(i);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream record = CodedOutputStream.newInstance(bytes);
            record.writeString(1, entry.uid);
            record.writeEnum(2, entry.mode);
            record.writeString(3, String.valueOf(entry.score));
            record.writeString(4, entry.datetime);
            record.flush();
            out.writeBytes(2, ByteString.copyFrom(bytes.toByteArray()));
        }
    }
}

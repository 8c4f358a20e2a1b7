package ralronia.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * One battle as packets 32/35 deliver it. The raw battle data holds: byte rewardType, byte won
 * (1 when the player wins), short round count, and per round a short move count and the moves,
 * each byte actor slot, byte target slot, short skill id, int value, byte effect. The moves of a
 * round are handed out as int[] {actor, target, skill, value, effect}.
 */
public final class BattleState {

    public static final int MOVE_FIELDS = 5;

    public static final long OUTCOME_TIME = 1500L;

    public int stageId;

    public int targetId;

    public byte mode;

    public int score;

    public byte grade;

    public byte[] data;

    public byte rewardType;

    public boolean won;

    public final Vector rounds = new Vector();

    int round = 0;

    int outcome = 0;

    long outcomeUntil = 0L;

    public BattleState(int stageId, int targetId, byte mode, int score, byte grade, byte[] data) {
        this.stageId = stageId;
        this.targetId = targetId;
        this.mode = mode;
        this.score = score;
        this.grade = grade;
        this.data = data;
        readData();
    }

    void readData() {
        rounds.clear();
        if (data == null || data.length == 0) return;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            rewardType = in.readByte();
            won = in.readByte() != 0;
            int roundCount = in.readShort();
            for (int r = 0; r < roundCount; r++) {
                int moveCount = in.readShort();
                Vector moves = new Vector();
                for (int m = 0; m < moveCount; m++) {
                    int[] move = new int[MOVE_FIELDS];
                    move[0] = in.readByte();
                    move[1] = in.readByte();
                    move[2] = in.readShort();
                    move[3] = in.readInt();
                    move[4] = in.readByte();
                    moves.addElement(move);
                }
                rounds.addElement(moves);
            }
        } catch (Exception e) {
        }
    }

    /** The moves of the next round; each call moves on by one round. */
    public Vector getMoves() {
        if (round >= rounds.size()) {
            return new Vector();
        }
        Vector moves = (Vector) rounds.elementAt(round);
        round++;
        GameState.battleRound = round;
        return moves;
    }

    /** A copy of the valid moves, so the caller may clear the list it passed. */
    public static Vector convertMoves(Vector moves) {
        Vector converted = new Vector();
        if (moves == null) return converted;
        for (int i = 0; i < moves.size(); i++) {
            Object move = moves.elementAt(i);
            if (move instanceof int[] && ((int[]) move).length >= MOVE_FIELDS) {
                converted.addElement(((int[]) move).clone());
            }
        }
        return converted;
    }

    public int getRound() {
        return round;
    }

    public boolean hasResult() {
        return round >= rounds.size();
    }

    public byte getRewardType() {
        return rewardType;
    }

    public boolean isWinner(Object player) {
        return player != null && won;
    }

    /** 0 before the fight, 1 won, 2 lost; a result stays on screen for OUTCOME_TIME. */
    public void setOutcome(int value) {
        outcome = value;
        outcomeUntil = value == 0 ? 0L : System.currentTimeMillis() + OUTCOME_TIME;
    }

    public boolean isRunning() {
        return outcome != 0 && System.currentTimeMillis() < outcomeUntil;
    }

    /** Drops the raw data once it is decoded; the rounds stay for playback. */
    public void release() {
        data = null;
    }
}

/*
 * Holds the play counters for one item. Participants, pending participants and listen times arrive
 * as strings, while count is a plain int.
 */
package io.landera.app.android.bean;

public class TotalPlayed {

    private String participants;
    private String pending_participants;
    private String listen_times;
    /**
     * Starts at 0 and stays 0 unless setCount is called. The three string fields stay null until
     * set, so check them for null before parsing them as numbers.
     */
    private int count = 0;

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getPending_participants() {
        return pending_participants;
    }

    public void setPending_participants(String pending_participants) {
        this.pending_participants = pending_participants;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getListen_times() {
        return listen_times;
    }

    public void setListen_times(String listen_times) {
        this.listen_times = listen_times;
    }
}

// Stand-in for the work library's record of one piece of work to schedule.
package model;

public final class WorkSpecRecord {

    public final String id;

    public WorkSpecRecord(String id) {
        this.id = id;
    }
}

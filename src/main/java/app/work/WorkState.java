package app.work;

/**
 * State of a piece of work; CommonUtils stores it as the ordinal, so the order is fixed.
 */
public enum WorkState {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}

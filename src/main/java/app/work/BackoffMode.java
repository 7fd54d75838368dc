package app.work;

/**
 * How the wait between retries grows; stored as 0 and 1 in this order.
 */
public enum BackoffMode {
    EXPONENTIAL, LINEAR
}

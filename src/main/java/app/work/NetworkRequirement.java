package app.work;

/**
 * The network a piece of work needs; stored as codes 0-4 in this order.
 */
public enum NetworkRequirement {
    NOT_REQUIRED, CONNECTED, UNMETERED, NOT_ROAMING, METERED
}

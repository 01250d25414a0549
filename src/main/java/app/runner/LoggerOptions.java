package app.runner;

/**
 * Options of the barcode client's logger.
 */
public final class LoggerOptions {
}

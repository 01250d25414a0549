package app.runner;

/**
 * How the barcode client is served: bundled in the app (thick) or by the platform (thin).
 */
public enum ClientType {
    TYPE_THICK,
    TYPE_THIN
}

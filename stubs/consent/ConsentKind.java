// Stand-in for the measurement library's consent types.
package consent;

public enum ConsentKind {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
}

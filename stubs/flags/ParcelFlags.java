// Stand-in for the Play services parcel flags that proxies read; none are set.
package flags;

public final class ParcelFlags {
    public static final int value = 0;
}

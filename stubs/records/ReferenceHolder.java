// Stand-in for the barcode library's contact value.
package records;

import info.InfoRecord;

import java.util.List;

public final class ReferenceHolder {
    public final InfoRecord name;
    public final String organization;
    public final String title;
    public final List phones;
    public final List emails;
    public final List urls;
    public final List addresses;

    public ReferenceHolder(InfoRecord name, String organization, String title, List phones, List emails, List urls, List addresses) {
        this.name = name;
        this.organization = organization;
        this.title = title;
        this.phones = phones;
        this.emails = emails;
        this.urls = urls;
        this.addresses = addresses;
    }
}

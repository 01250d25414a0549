// Stand-in for the barcode library's driver licence value; the fields keep the constructor's order.
package barcode;

public final class LicenseInfo {
    public final String[] fields;

    public LicenseInfo(String documentType, String firstName, String middleName, String lastName, String gender, String addressStreet, String addressCity, String addressState, String addressZip, String licenseNumber, String issueDate, String expiryDate, String birthDate, String issuingCountry) {
        this.fields = new String[] {documentType, firstName, middleName, lastName, gender, addressStreet, addressCity, addressState, addressZip, licenseNumber, issueDate, expiryDate, birthDate, issuingCountry};
    }
}

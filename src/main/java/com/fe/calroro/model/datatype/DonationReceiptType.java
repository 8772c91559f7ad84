package com.fe.calroro.model.datatype;

/**
 * The donation bodies an invoice can be donated to, each with its code and name; the first is the
 * default. No file of the app lists the bodies or their codes, so the one entry has no code (0, as a
 * missing donateId reads) and no name.
 */
public enum DonationReceiptType {
    NONE(0, "");

    private final int typeId;
    private final String typeName;

    DonationReceiptType(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}

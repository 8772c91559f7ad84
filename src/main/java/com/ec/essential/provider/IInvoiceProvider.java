/*
 * Declares a provider that returns invoices as a caller-chosen list type, with an enum naming the
 * invoice forms.
 */
package com.ec.essential.provider;

public interface IInvoiceProvider<INV, D, DList, RC> {
    enum InvoiceTypeCollection {
        TWO_FORMS_ELECTRONIC,
        TWO_FORMS_PAPER,
        TWO_FORMS_MOBILE,
        THREE_FORMS,
        DONATION,
        UNKNOWN;

    }

    DList getInvoices();

}

// Stand-in for iText 5's com.itextpdf.text.pdf.PdfReader (iText is AGPL or paid and not taken into
// this build): it hands the work on to OpenPDF's com.lowagie.text.pdf.PdfReader, which reads the file.
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader {

    // The OpenPDF reader that does the work; the parser stand-in reads pages through it.
    public final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public void close() {
        reader.close();
    }
}

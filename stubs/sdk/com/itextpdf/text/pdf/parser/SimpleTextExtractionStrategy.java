// Stand-in for iText 5's com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy (iText is AGPL or
// paid and not taken into this build): it gathers the text OpenPDF's PdfTextExtractor found, in order.
package com.itextpdf.text.pdf.parser;

public class SimpleTextExtractionStrategy implements TextExtractionStrategy {

    private final StringBuilder result = new StringBuilder();

    void appendText(String text) {
        result.append(text);
    }

    @Override
    public String getResultantText() {
        return result.toString();
    }
}

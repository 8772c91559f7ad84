// Stand-in for iText 5's com.itextpdf.text.pdf.parser.TextExtractionStrategy (iText is AGPL or paid
// and not taken into this build): it gives the text that OpenPDF's extractor found on a page.
package com.itextpdf.text.pdf.parser;

public interface TextExtractionStrategy {

    String getResultantText();
}

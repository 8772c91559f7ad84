// Stand-in for iText 5's com.itextpdf.text.pdf.parser.PdfReaderContentParser (iText is AGPL or paid
// and not taken into this build): it hands the work on to OpenPDF's PdfTextExtractor, which parses
// the page's content stream, and gives the page's text to the strategy.
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;

public class PdfReaderContentParser {

    private final PdfTextExtractor extractor;

    public PdfReaderContentParser(PdfReader reader) {
        extractor = new PdfTextExtractor(reader.reader);
    }

    public <E extends SimpleTextExtractionStrategy> E processContent(int pageNumber, E strategy) throws IOException {
        strategy.appendText(extractor.getTextFromPage(pageNumber));
        return strategy;
    }
}

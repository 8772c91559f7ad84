package com.lornerex.solution.android;

import android.util.Log;

import com.lornerex.solution.text.TextSource;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import java.io.File;

/**
 * Two-step PDF reader: loadFile remembers the file, then extractText returns the text of pages 1
 * to 4. A missing file, a directory or no loaded file yields the empty string. Pages are read in
 * order, each followed by a newline, and a parse failure keeps the pages read before it. For
 * example, a 3-page PDF returns pages 1 to 3, and a 10-page PDF returns pages 1 to 4.
 */
public class PdfTextSource implements TextSource {

    private final String TAG = PdfTextSource.class.getSimpleName();
    private File file;

    @Override
    public void loadFile(File file) {
        this.file = file;
    }

    @Override
    public String extractText() {
        String text = "";

        try {
            if (isReadableFile(file)) {
                text
                        = extractFirstPages(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }


    private boolean isReadableFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    // Extract first pages [ 1 - 5[
    private String extractFirstPages(File file) throws Exception {
        return extractPages(file, 1, 5);
    }


    // This method extracts the PDF pages from pageNumber up to, not including, limit.
    // NOTE: pageNumber start from 1
    private String extractPages(File file, int pageNumber, int limit) throws Exception {
        String path = file.getAbsolutePath();
        StringBuilder text = new StringBuilder();
        int pageIndex = pageNumber;

        try{
            PdfReader reader = new PdfReader(path);
            PdfReaderContentParser parser = new PdfReaderContentParser(reader);
            int totalPages = reader.getNumberOfPages();

            // Both bounds apply: the page count stops short documents, and the exclusive limit
            // stops long ones.
            while (pageIndex <= totalPages && pageIndex < limit) {
                TextExtractionStrategy extractionStrategy = parser.processContent(pageIndex, new SimpleTextExtractionStrategy());
                text.append(extractionStrategy.getResultantText()).append("\n");
                ++pageIndex;
            }

            reader.close();
        } catch(Exception e) {
            Log.w(TAG, "extractPageContent Exception");
            e.printStackTrace();
        }

        return text.toString();
    }
}

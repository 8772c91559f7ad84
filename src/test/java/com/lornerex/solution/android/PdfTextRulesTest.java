/*
 * Writes a five-page PDF, one word per page, into a temporary folder, then reads it back through
 * FileTextStore with a PdfTextSource, checking that only the first four pages come through and
 * that an absent file reads as empty text.
 */
package com.lornerex.solution.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PdfTextRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStoredPdfReadsAsTheTextOfItsFirstFourPages() throws Exception {
        File dir = folder.getRoot();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(new File(dir, "catalog.pdf")));
        document.open();
        for (String word : new String[]{"shoes", "bags", "watches", "hats", "socks"}) {
            document.add(new Paragraph(word));
            // A new page after each word puts socks alone on the fifth page.
            document.newPage();
        }
        // Closing writes out the whole file before the store reads it.
        document.close();

        FileTextStore store = new FileTextStore(dir);
        store.setSource(new PdfTextSource());
        String text = store.read("catalog.pdf");

        // The text itself is the failure message.
        assertTrue(text, text.contains("shoes") && text.contains("hats"));
        assertFalse(text, text.contains("socks"));
        // A name that is not there reads as empty text.
        assertEquals("", store.read("missing.pdf"));
    }
}

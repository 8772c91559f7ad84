package com.lornerex.solution.android;

import android.util.Log;

import com.lornerex.solution.text.TextSource;
import com.lornerex.solution.text.TextStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Text store that reads a file under its base directory, giving the empty string for a missing
 * path or a directory. readFile sends PDFs to the attached TextSource and reads every other file
 * as UTF-8 text. A source must be set with setSource before PDFs are read; without one, they yield
 * the empty string. Read failures are printed and also yield the empty string.
 */
public class FileTextStore extends mk.advanced.computing.text.file.FileTextStore implements TextStore {

    private final String TAG = FileTextStore.class.getSimpleName();

    public FileTextStore() {
        super();
    }

    public FileTextStore(File file) {
        super(file);
    }

    @Override
    public String read(String filePath) {
        File file = resolve(filePath);
        return !file.exists() || file.isDirectory() ? "" : readFile(file);
    }

    private TextSource source;

    public void setSource(TextSource source) {
        this.source = source;
    }

    private TextSource getSource() {
        return source;
    }

    @Override
    protected String readFile(File file) {

        boolean isPDF = false;
        String path = file.getAbsolutePath().toLowerCase();
        // The lower-cased path counts as PDF only when the first ".pdf" it contains is at the very
        // end. "/d/a.PDF" matches, but "/d/x.pdf/a.pdf" does not, because the first match sits in
        // the directory name.
        int offset = path.indexOf(".pdf");
        int end = path.length() - ".pdf".length();
        isPDF = offset == end;

        Log.d(TAG, "loadFileText() " + path + ", isPdf:" + isPDF);

        // handle PDF files
        return isPDF ? extractPdfText(file) : readText(file);
    }

    // This method reads given file contents and returns as a String.
    private String readText(File path) {
        String text = "";

        try {
            FileInputStream fis = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);

            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[2048];

            int len;
            // The loop ends at end of stream, or as soon as the reader reports no input ready
            // without blocking.
            do {
                len = bufferedReader.read(buffer);
                if (len > 0) {
                    sb.append(buffer, 0, len);
                }

            } while (len > 0 && bufferedReader.ready());

            text = sb.toString();

            bufferedReader.close();
            isr.close();
            fis.close();

        } catch(Exception e) {
            // An exception before the text is built leaves the empty string. One thrown while
            // closing still returns what was read.
            e.printStackTrace();
        }

        return text;
    }

    // ------------------------> pdf text extract
    private String extractPdfText(File file) {
        String text = "";

        // Without a source, PDF files give the empty string.
        if (getSource() != null) {
            TextSource textSource = getSource();
            textSource.loadFile(file);
            text = textSource.extractText();
        }

        Log.d(TAG, " loadPDF text:" + text);
        return text;
    }
}

package com.lornerex.solution.text;

import java.io.File;

/**
 * Two-step text source: loadFile sets the file, then extractText returns its text.
 */
public interface TextSource {

    void loadFile(File file);

    String extractText();
}

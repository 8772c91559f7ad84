/*
 * Stores named text as UTF-8 files inside one directory. Both read and write build the target with
 * resolve, then delegate to readFile or writeFile, which subclasses can replace. Errors are
 * printed and swallowed instead of thrown, so callers see an empty string on a failed read and
 * nothing at all on a failed write.
 */
package mk.advanced.computing.text.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import mk.advanced.computing.text.TextStore;

public class FileTextStore implements TextStore {
    /**
     * Left null by the no-argument constructor; resolve then gives a path relative to the working
     * directory, as new File(null, name) does.
     */
    protected File directory;

    public FileTextStore() {
    }

    public FileTextStore(File targetDirectory) {
        directory = targetDirectory;
    }

    public File getDirectory() {
        return directory;
    }

    @Override
    public void write(String fileName, String content) {
        writeFile(resolve(fileName), content);
    }

    @Override
    public String read(String fileName) {
        File file = resolve(fileName);
        // A missing file or a directory reads as the empty string, never as an error.
        return file.exists() && !file.isDirectory() ? readFile(file) : "";
    }

    protected File resolve(String fileName) {
        return new File(getDirectory(), fileName);
    }

    protected String readFile(File file) {
        // Characters are copied through this 2048-char buffer one chunk per loop pass.
        char[] data = new char[2048];
        String result = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            int read;
            // reads chunks until the reader reports no more buffered input
            do {
                // read returns -1 at end of stream, so only positive counts are appended.
                read = reader.read(data);
                if (read > 0) {
                    sb.append(data, 0, read);
                }
            } while (read > 0 && reader.ready());

            // result is assigned only here, so an exception before this point leaves the empty
            // string.
            result = sb.toString();
            reader.close();
            inputStreamReader.close();
            fis.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void writeFile(File file, String content) {
        try {
            // Opening the stream creates the file or truncates an existing one, so write replaces
            // earlier content.
            FileOutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            BufferedWriter writer = new BufferedWriter(outputStreamWriter);
            writer.write(content);

            // Closing the BufferedWriter first flushes its buffered characters into the file.
            writer.close();
            outputStreamWriter.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

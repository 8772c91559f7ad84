/*
 * Contract for reading and writing whole text content by name.
 */
package mk.advanced.computing.text;

public interface TextStore {
    String read(String name);

    void write(String name, String content);
}

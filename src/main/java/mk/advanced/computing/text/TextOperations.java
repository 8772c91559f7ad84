/*
 * Declares four operations, each taking an entry name plus one string argument.
 */
package mk.advanced.computing.text;

public interface TextOperations {
    void create(String name, String text);

    void update(String name, String update);

    void delete(String name, String delete);

    void append(String name, String append);
}

/*
 * Extends sending with id issuing, id lookup, reading mail by id, and reset.
 */
package mk.app.service.pic;

public interface MailRegistry extends MailEndpoint {
    int getOrCreateId(String name);
    String getMail(int id);
    int findId(String name);
    void clear();
}

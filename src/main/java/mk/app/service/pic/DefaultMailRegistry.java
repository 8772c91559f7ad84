/*
 * Keeps an in-memory mapping from description strings to integer ids plus at most one pending
 * message per id. Ids are issued by getOrCreateId and looked up without creation by findId;
 * sendMail stores a message and getMail removes it, so each message is read once. Every map access
 * locks on the tag field, so calls from different threads see consistent maps. clear empties both
 * maps and restarts id numbering.
 */
package mk.app.service.pic;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class DefaultMailRegistry implements MailRegistry {
    private final String tag = DefaultMailRegistry.class.getSimpleName();

    private HashMap<String, Integer> idByName = new HashMap<String, Integer>();
    private HashMap<Integer, String> mailById = new HashMap<Integer, String>();
    /**
     * Base for ids; the first description gets 80001, the second 80002, and so on.
     */
    private final int firstId = 80000;

    @Override
    public int getOrCreateId(String description) {
        synchronized (tag) {
            if (!idByName.containsKey(description)) {
                // ids are handed out consecutively above firstId
                int nextId = firstId + idByName.size() + 1;
                idByName.put(description, nextId);
            }
            return idByName.get(description);
        }
    }

    @Override
    public int findId(String description) {
        synchronized (tag) {
            // Returns -1 for an unknown description and never creates an entry.
            return idByName.containsKey(description) ? idByName.get(description) : -1;
        }
    }

    @Override
    public void sendMail(int id, String mailMessage) {
        Log.v(tag, "sendMail to " + id + ", message:" + mailMessage);
        synchronized (tag) {
            // A second send to the same id replaces any message not yet read.
            mailById.put(id, mailMessage);
        }
    }

    @Override
    public String getMail(int id) {
        Log.v(tag, "getMail of " + id);
        synchronized (tag) {
            // Removing the entry makes the message read-once; a second call for the same id
            // returns "".
            String mailMessage = mailById.remove(id);
            // Both a missing message and a stored empty one come back as "", never null.
            if (TextUtils.isEmpty(mailMessage)) {
                mailMessage = "";
            }
            Log.v(tag, " => mailMessage:" + mailMessage);
            return mailMessage;
        }
    }

    @Override
    public void clear() {
        synchronized (tag) {
            idByName.clear();
            mailById.clear();
        }
    }
}

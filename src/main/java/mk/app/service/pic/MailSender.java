/*
 * Single-method contract for delivering a message string to an integer id.
 */
package mk.app.service.pic;

public interface MailSender {
    void sendMail(int id, String mailMessage);
}

/*
 * Subtype of MailSender that adds no methods; MailRegistry builds on it.
 */
package mk.app.service.pic;

public interface MailEndpoint extends MailSender {
}

// Stand-in for the LINE SDK's LineIdToken (com.linecorp.linesdk:linesdk, not served here).
package com.linecorp.linesdk.auth;

public class LineIdToken {

    private final String subject;

    public LineIdToken(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}

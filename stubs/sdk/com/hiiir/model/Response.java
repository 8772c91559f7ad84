// Stand-in for the hiiir customer-case SDK's answer to a submitted case (com.hiiir, not served here).
package com.hiiir.model;

public class Response {
}

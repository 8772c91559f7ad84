// Stand-in for the customer-case SDK's Response (com.hiiir, proprietary, not served by any registry
// here): the answer to a submitted case.
package com.hiiir.model;

public class Response {
}

// Stand-in for the customer-case SDK's Case (com.hiiir, proprietary, not served by any registry
// here): the fields of one customer case.
package com.hiiir.model;

public class Case {
    private String orderId, category, content, email, name, phone, memberId;

    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setCategory(String category) { this.category = category; }
    public void setContent(String content) { this.content = content; }
    public void setEmail(String email) { this.email = email; }
    public void setName(String name) { this.name = name; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
}

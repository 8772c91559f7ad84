// Stand-in for the hiiir customer-case SDK's case (com.hiiir, not served here): the fields the app sets.
package com.hiiir.model;

/**
 * The fields the app sets are only stored. Nothing reads them back.
 */
public class Case {
    private String orderId;
    private String category;
    private String content;
    private String email;
    private String name;
    private String phone;
    private String memberId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}

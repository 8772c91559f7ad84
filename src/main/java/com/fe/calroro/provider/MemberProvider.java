package com.fe.calroro.provider;

import com.fe.calroro.model.Member;

import mk.app.service.pic.MailRegistry;

/**
 * The member pages' providers: pictures, login settings, and the member being edited.
 */
public interface MemberProvider {
    MailRegistry getPicService();

    LoginManager getMemberSettings();

    void clearMember();

    void setMember(Member member);
}

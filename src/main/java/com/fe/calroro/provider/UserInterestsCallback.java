package com.fe.calroro.provider;

import com.fe.calroro.model.UserInterests;

/**
 * The member's interests, or none chosen.
 */
public interface UserInterestsCallback {
    void onInterests(UserInterests interests);

    void onInterestsEmpty();
}

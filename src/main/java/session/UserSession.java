package session;

import android.content.Context;

import com.fe.calroro.provider.interfaces.IUserInfo;

/**
 * The login state of the user, and the listeners told when it changes.
 */
public interface UserSession {

    void setContext(Context context);

    boolean isLoggedIn();

    boolean addStatusListener(IUserInfo.IStatusListen listener);
}

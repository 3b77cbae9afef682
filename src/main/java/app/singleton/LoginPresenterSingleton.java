/*
 * Lets code that needs a SingletonHolder for the login presenter create one without naming the
 * factory.
 */
package app.singleton;

import com.zalbezo.gp.utils.SingletonHolder;

/**
 * Every instance passes the same LoginPresenterFactory.INSTANCE to SingletonHolder.
 */
public final class LoginPresenterSingleton extends SingletonHolder {
    public LoginPresenterSingleton() {
        super(LoginPresenterFactory.INSTANCE);
    }
}

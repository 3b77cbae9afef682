package app.events;

/**
 * The change-password-by-SMS dialog (UpdatePwdByPhoneDialog) as its requests see it.
 */
public interface UpdatePwdByPhoneView {
}

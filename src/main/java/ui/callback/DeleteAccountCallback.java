package ui.callback;

/**
 * 注销账号回调
 */
public interface DeleteAccountCallback {
    // 注销失败，传入错误信息
    void onDeleteAccountFail(String error);
    // 注销成功
    void onDeleteAccountSuccess();
}

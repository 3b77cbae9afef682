/*
 * Has exactly two outcomes: success carries the registered user id, cancel carries nothing.
 */
package callbacks;

/**
 * Tells the dialog that opened the register dialog how it ended.
 */
public interface AuthListener {

    void onRegisterSuccess(String userId);

    // 返回：注册页关闭
    void onCancel();
}

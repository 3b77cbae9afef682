/*
 * Plain holder for payment fields set by the caller. checkParam tests only six of them for null,
 * so cpOrderId, ctext and cpNotifyUrl may stay unset. Empty strings also pass the check.
 */
package com.zalbezo.gp.model;

/**
 * 支付参数，由游戏方填写。
 */
public class PayParam {

    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;
    public String cpNotifyUrl;

    /**
     * 必填参数都已设置（不为 null）时返回 true。
     */
    public boolean checkParam() {
        return serverId != null && roleid != null && sdkuid != null
                && product != null && amount != null && googleSku != null;
    }
}

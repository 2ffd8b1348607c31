/*
 * Holds one payment method's server fields plus a checked flag that lives only on the client. Of
 * these, only code, the divide flag, mwLogoUrl, methodName and checked can be read back.
 */
package com.valronex.paymentsdk.entity;

/**
 * One payment method of the checkout's paymentMethodList (code ALIPAY_APP or WEIXIN_APP, name, logos), with
 * the row's checked state kept by PayMethodLayout.
 */
public class PaymentMethodInfo {
    private int clientTypeId;
    private String code;
    private String createDate;
    private String creator;
    private int deleted;
    private int methodId;
    /** 1 when the method takes partial ("分笔") payment. */
    private int divideSupported;
    private String logoUrl;
    private String modifier;
    private String mwLogoUrl;
    private String methodName;
    private String status;
    private String updateDate;
    /**
     * False by default, so a freshly filled method starts unchecked. Keeping only one method
     * checked at a time is up to the caller.
     */
    private boolean checked;

    public void setClientTypeId(int clientTypeId) {
        this.clientTypeId = clientTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    public int isDivideSupported() {
        return divideSupported;
    }

    public void setDivideSupported(int divideSupported) {
        this.divideSupported = divideSupported;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getMwLogoUrl() {
        return mwLogoUrl;
    }

    public void setMwLogoUrl(String mwLogoUrl) {
        this.mwLogoUrl = mwLogoUrl;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

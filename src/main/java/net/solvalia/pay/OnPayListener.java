package net.solvalia.pay;

/**
 * Only the two outcome callbacks are required; onStartPay defaults to doing nothing, so subclasses
 * override it only when needed.
 */
public abstract class OnPayListener {

    /**
     * 交易成功
     */
    public abstract void onPaySuccess();

    /**
     * 交易失败
     *
     * @param code  错误码
     * @param error 错误信息
     */
    public abstract void onPayFail(String code, String error);

    /**
     * 开始支付
     */
    public void onStartPay() {
    }
}

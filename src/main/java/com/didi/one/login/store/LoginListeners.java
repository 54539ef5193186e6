package com.didi.one.login.store;

/**
 * 登陆接口监听集合
 */
public class LoginListeners {
  /**
   * 修改密码监听器
   */
  public interface ChangePasswordListener {
    /**
     * 修改密码成功
     */
    public void onSuccess();

    /**
     * 修改密码失败
     */
    public void onFail();
  }

  /**
   * 登录状态监听器
   */
  public interface LoginListener {
    /**
     * 登录成功
     */
    public void onSucc();

    /**
     * 登录失败
     */
    public void onFail();
  }
  /**
   * 获取Token监听器
   */
  public interface TokenListener {
    /**
     * 登陆成功
     * @param ticket
     */
    public void onSucc(String ticket);

    /**
     * 登陆失败
     */
    public void onFail();
  }
}

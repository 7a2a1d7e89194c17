/*
 * Pairs a view that displays fetched user info with a presenter that loads it, each typed against
 * the other through the generic base interfaces.
 */
package com.zenlanor.xiyou.cyou.module.main;

import com.zenlanor.xiyou.cyou.app.base.ContextHolder;
import com.zenlanor.xiyou.cyou.app.base.ValueSupplier;
import com.zenlanor.xiyou.cyou.bean.http.GetUserInfoResult;

public interface UserInfoContract {

  interface View2 extends ContextHolder<Presenter> {
    void showUserInfo(GetUserInfoResult result);
  }

  interface Presenter extends ValueSupplier<View2> {
    void loadUserInfo();
  }

}

/*
 * Lets a caller report which login environment is in use: PreRelease, Undefine, Release or Debug.
 */
package com.didi.one.login.net;

import com.didi.hotpatch.Hack;

public interface DevModeListener {
    enum LoginEnvironment {
       PreRelease, Undefine, Release, Debug;

       LoginEnvironment() {
           // 永不执行，仅引用 Hack 类
           if (Boolean.FALSE) {
               try {
                   System.out.println(Hack.class);
               } catch (Throwable e) {
               }
           }
       }
    }
    LoginEnvironment getEnvironment();
}

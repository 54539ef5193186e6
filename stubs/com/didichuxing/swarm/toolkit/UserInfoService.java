// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): the signed-in user (uid, token, phone, role).
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface UserInfoService extends ToolkitService {
    Bundle getUserInfo();
}

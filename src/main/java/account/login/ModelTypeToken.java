package account.login;

import com.zalbezo.gp.facebook.FBUserInfo;
import com.zalbezo.gp.network.MoshiHelper;

/**
 * Empty subclass that fixes MoshiHelper.TypeToken to FBUserInfo.
 */
public final class ModelTypeToken extends MoshiHelper.TypeToken<FBUserInfo> {
}

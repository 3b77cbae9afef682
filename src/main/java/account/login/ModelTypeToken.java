package account.login;

import com.zalbezo.gp.network.MoshiHelper;

/**
 * Empty subclass that adds nothing to MoshiHelper.TypeToken.
 */
public final class ModelTypeToken extends MoshiHelper.TypeToken {
}

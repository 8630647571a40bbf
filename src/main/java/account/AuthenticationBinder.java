/*
 * Answers the system account framework for this app's account type. addAccount returns a launch
 * Intent instead of a finished account, and it puts the request's AccountAuthenticatorResponse
 * into that Intent so the started screen can complete the request. confirmCredentials returns
 * null, and every other callback throws UnsupportedOperationException before reading its
 * arguments.
 */
package account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvodor.zalnovio.activities.LoginActivity;

/**
 * The account authenticator that GameAuthenticationService binds (account type in
 * res/xml/authenticator.xml). Sign-in runs through the app's own screens: adding an account
 * opens the sign-in screen, and it offers no other account operations of its own.
 */
public class AuthenticationBinder extends AbstractAccountAuthenticator {

    /**
     * Read only by addAccount, as the package context for the LoginActivity Intent.
     */
    private final Context context;

    public AuthenticationBinder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The started activity can read the pending response back from its extras under this key.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // A bundle holding KEY_INTENT, rather than an account name and type, tells the framework
        // to start that activity first. accountType, authTokenType, requiredFeatures and options
        // are not put into the Intent.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}

/*
 * Offers two ways in, and both end in SignupActivity with a SignUpRequset: Google sign-in with
 * user type 1, or a guest entry with user type 2 and no account data. The Google button first
 * checks Play services and then asks Credential Manager for a Google ID token. Any error from
 * Credential Manager falls back to the older GoogleSignIn intent, which is launched through the
 * startActivityForResult launcher. Each successful path copies the email, display name, a username
 * derived from the email and the photo URL into the request, and startSignUp then closes this
 * screen. onActivityResult handles the result of the Play services resolution dialog and retries
 * sign-in when it succeeds.
 */
package com.evvodor.zalnovio.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.model.SignUpRequset;

import app.ui.dialogs.AlertDialog;

public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private GoogleApiClient mGoogleApiClient;
    /**
     * This request code is matched in onActivityResult for a sign-in result that comes back
     * through the classic activity-result callback.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private Button mGoogleSignInButton, mGaustSignInButton;
    /**
     * Passed to the Play services error dialog, so its outcome reaches onActivityResult under this
     * code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 200;

    /**
     * Returns true only when Play services report SUCCESS. A resolvable error also shows the
     * system dialog, but every non-success returns false so the caller does not start sign-in.
     */
    private boolean checkPlayServices() {

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    private void signInWithGoogle() {
        // Sign-in is requested with the web client id from resources, and the same id is used
        // again by the older flow.
        CredentialManager credentialManager = CredentialManager.create(this);

        GetSignInWithGoogleOption signInWithGoogleOption =
                new GetSignInWithGoogleOption.Builder(getString(R.string.default_web_client_id))
                        .setNonce("optional random string to increase encyption security")
                        .build();

        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();

        // The toast appears only if this signal is cancelled.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                CommonUtils.showToast(LoginActivity.this, getString(R.string.notSelectAcount));
            }
        });


        // Runnable::run runs the callbacks on whichever thread Credential Manager completes on,
        // without switching threads, which is why the fallback switches to the UI thread before it
        // launches an intent.
        credentialManager.getCredentialAsync(
                this,
                request,
                cancellationSignal,
                Runnable::run,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

                    public void fallbackToOldSignIn(GetCredentialException e) {
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signInWithGoogle_Old();
                            }
                        });
                    }

                    @Override
                    public void onResult(GetCredentialResponse getCredentialResponse) {
                        onCredentialReceived(getCredentialResponse);
                    }

                    public void onCredentialReceived(GetCredentialResponse result) {
                        handleSignIn(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // Every GetCredentialException, whatever its type, falls back to the older
                        // sign-in flow.
                        fallbackToOldSignIn(e);
                    }
                }
        );
    }

    private void signInWithGoogle_Old() {
        // The older flow asks for an ID token for the same web client id, plus the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder
                (GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the startActivityForResult launcher's callback, not
        // through onActivityResult.
        startActivityForResult.launch(signInIntent);
    }

    private void startSignUp(SignUpRequset request) {
        // The request travels as the "signuprequest" extra, and finish() removes the login screen
        // from the back stack.
        Intent goSign = new Intent(LoginActivity.this, SignupActivity.class);
        goSign.putExtra("signuprequest", request);
        startActivity(goSign);
        finish();
    }

    public void handleSignIn(GetCredentialResponse result) {
        Credential credential = result.getCredential();

        // Credentials of any other class or type are ignored without any message.
        if (credential instanceof CustomCredential &&
                GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            Bundle credentialData = credential.getData();
            GoogleIdTokenCredential googleIdTokenCredential = com.google.android.libraries.identity.googleid.GoogleIdTokenCredential.createFrom(credentialData);
            SignUpRequset request = new SignUpRequset();
            request.setEmail(googleIdTokenCredential.getId());
            request.setName(googleIdTokenCredential.getDisplayName());
            request.setToken(googleIdTokenCredential.getIdToken());
            // The username is "b_" followed by the part of the id before "@", so an id of the form
            // local@domain gives b_local.
            request.setUsername("b_" + googleIdTokenCredential.getId().split("@")[0]);
            // The profile image is set only when the account has a picture.
            if (googleIdTokenCredential.getProfilePictureUri() != null) {
                request.setProfileImage(googleIdTokenCredential.getProfilePictureUri().toString());
            }
            request.setUserType(1);
            startSignUp(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Builds the same kind of request as the launcher path, but without an ID token.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                SignUpRequset request = new SignUpRequset();
                request.setEmail(acct.getEmail());
                request.setName(acct.getDisplayName());
                request.setUsername("b_" + acct.getEmail().split("@")[0]);
                if (acct.getPhotoUrl() != null) {
                    request.setProfileImage(acct.getPhotoUrl().toString());
                }
                request.setUserType(1);
                startSignUp(request);
            } else {
                try {
                    // On failure, the serialized result is shown first and then the generic
                    // message; a serialization error skips only the first toast.
                    CommonUtils.showToast(this, CommonUtils.toJson(result));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                CommonUtils.showToast(LoginActivity.this, getString(R.string.notSelectAcount));
            }
        } else if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            // RESULT_OK restarts the full Credential Manager flow. Otherwise an alert is shown
            // whose OK button opens the Play services store page, and any exception from starting
            // that view is swallowed.
            if (resultCode == RESULT_OK) {
                signInWithGoogle();
            } else {
                AlertDialog dialog = new AlertDialog();
                dialog.setListener(new AlertDialog.AlertListener() {
                    @Override
                    public void onOk() {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                        } catch (Exception e) {
                        }
                    }
                });
                dialog.show(this, getString(R.string.oldGooglePlayService), false);
            }
        }
    }

    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> startActivityForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {

                // Result codes other than RESULT_OK, for example when the user backs out of the
                // picker, show nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    GoogleSignInResult gResult = Auth.GoogleSignInApi.getSignInResultFromIntent(result.getData());
                    if (gResult.isSuccess()) {
                        GoogleSignInAccount acct = gResult.getSignInAccount();
                        SignUpRequset request = new SignUpRequset();
                        request.setEmail(acct.getEmail());
                        request.setName(acct.getDisplayName());
                        request.setUsername("b_" + acct.getEmail().split("@")[0]);
                        // On this path the account's ID token is copied into the request.
                        request.setToken(acct.getIdToken());
                        if (acct.getPhotoUrl() != null) {
                            request.setProfileImage(acct.getPhotoUrl().toString());
                        }
                        request.setUserType(1);
                        startSignUp(request);
                    } else {
                        try {
                            CommonUtils.showToast(this, CommonUtils.toJson(gResult));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        CommonUtils.showToast(LoginActivity.this, getString(R.string.notSelectAcount));
                    }
                }
            }
    );

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sinnUp_with_google) {
            // Sign-in is attempted only when Play services are available; otherwise
            // checkPlayServices has already shown any error dialog.
            if (checkPlayServices()) signInWithGoogle();
        } else if (v.getId() == R.id.sinnUp_with_gaust) {
            // A guest request carries only user type 2, so SignupActivity receives no email, name
            // or token.
            SignUpRequset requset = new SignUpRequset();
            requset.setUserType(2);
            startSignUp(requset);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // The status bar is made translucent so the layout can draw behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.rotate_icon);
        View logo = findViewById(R.id.gamepad);
        // fillAfter keeps the logo at the end position of the rotation once the animation
        // finishes.
        ani.setFillAfter(true);
        logo.startAnimation(ani);
        mGoogleSignInButton = findViewById(R.id.sinnUp_with_google);
        mGoogleSignInButton.setOnClickListener(this);
        mGaustSignInButton = findViewById(R.id.sinnUp_with_gaust);
        mGaustSignInButton.setOnClickListener(this);
    }
}

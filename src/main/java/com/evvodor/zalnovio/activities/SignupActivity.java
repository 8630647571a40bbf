/*
 * Runs the signup screen for a request object passed in the intent under "signuprequest". onCreate
 * shows the request's initial letter, username and name, and shows either its profile image or the
 * avatar picker. A tap on the button runs signUp, which checks the name and the avatar choice,
 * adds device details to the same request, and sends it with RequestSender.signUp. The response
 * either saves the user and opens the game screen, or shows a toast. The dialog field is shared:
 * showProggres sets it and dismissDialog closes it. The visibility of layNoImage decides whether
 * an avatar must be picked.
 */
package com.evvodor.zalnovio.activities;

import app.network.RequestSender;
import app.network3.ServerConfig;
import app.network3.TokenHolder;
import session.UserSession;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evvodor.zalnovio.R;
import com.evvodor.zalnovio.adapters.AvatarAdapter;
import com.evvodor.zalnovio.common.CommonUtils;
import com.evvodor.zalnovio.common.data.LoginResult;
import com.evvodor.zalnovio.common.data.User;
import com.evvodor.zalnovio.common.model.SignUpRequset;

public class SignupActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    /**
     * Read once from the intent in onCreate; signUp later writes the name, avatar and device
     * fields into this same object before sending it.
     */
    private SignUpRequset signuprequest;
    private TextView txtUsername;
    private Button btnLogin;
    private TextView chProfile, txtName;
    private ImageView imageProfile;
    /**
     * Exactly one of these two is visible; signUp uses layNoImage being visible to mean the user
     * has no profile image and must pick an avatar.
     */
    private View layHaveImage, layNoImage;
    private AvatarAdapter adpater;
    private RecyclerView avatorRec;

    /**
     * Closes the progress dialog opened by showProggres; any exception is printed and swallowed,
     * so the response callback still goes on to re-enable the button.
     */
    void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until showProggres first runs; each call replaces it with a new dialog.
     */
    private Dialog dialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            signUp();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_signup);
        layHaveImage = findViewById(R.id.layHaveImage);
        layNoImage = findViewById(R.id.layNoImage);
        avatorRec = findViewById(R.id.avatorRec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatorRec.setLayoutManager(layoutManager);
        adpater = new AvatarAdapter(this);
        avatorRec.setAdapter(adpater);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        signuprequest = (SignUpRequset) getIntent().getSerializableExtra("signuprequest");
        chProfile = (TextView) findViewById(R.id.chProfile);
        imageProfile = (ImageView) findViewById(R.id.imageProfile);
        // A null or blank username shows "G"; otherwise the first character after trimming is
        // upper-cased, e.g. " sam" gives "S".
        if (signuprequest.getUsername() == null ||
                signuprequest.getUsername().trim().isEmpty()) {
            chProfile.setText(CommonUtils.parseHtml("<b>" + "G" + "</b>"));
        } else {
            chProfile.setText(CommonUtils.parseHtml("<b>" + signuprequest.getUsername().trim().
                    toUpperCase().substring(0, 1) + "</b>"));
        }
        // With a profile image, the picker stays hidden, so signUp skips the avatar check and
        // sends -1.
        if (signuprequest.getProfileImage() != null) {
            layHaveImage.setVisibility(View.VISIBLE);
            layNoImage.setVisibility(View.GONE);
            CommonUtils.loadRoundedImage(imageProfile, signuprequest.getProfileImage());
        } else {
            layHaveImage.setVisibility(View.GONE);
            layNoImage.setVisibility(View.VISIBLE);
        }

        txtUsername = (TextView) findViewById(R.id.txtUsername);
        // Only a null username hides the field; a blank but non-null one is still shown.
        if (signuprequest.getUsername() != null) {
            txtUsername.setText(CommonUtils.parseHtml("<b>" + signuprequest.getUsername() + "</b>"));
        } else {
            txtUsername.setVisibility(View.GONE);
        }
        txtName = (TextView) findViewById(R.id.txtName);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        if (signuprequest.getName() != null) {
            txtName.setText(signuprequest.getName().trim());
        } else {
            txtName.setHint(getString(R.string.enter_a_name));
        }
        btnLogin.setOnClickListener(this);
    }

    void showProggres() {
        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.dialog_progress, null, false);
        dialog = new Dialog(this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(v);
        dialog.show();
    }

    void signUp() {
        // Avatars are sent 1-based; -1 means the profile image is used instead
        int avatar = -1;
        // A name that is only whitespace counts as empty; returning here happens before the
        // progress dialog opens, so the button stays usable.
        if (txtName.getText().toString().trim().equals("")) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.warning));
            pDialog.setContentText(getString(R.string.enterName));
            pDialog.show();
            return;
        }
        if (layNoImage.getVisibility() == View.VISIBLE) {
            // The adapter reports -1 when no card is chosen, which gives 0 here and fails the
            // check; choosing the first card (position 0) gives 1.
            avatar = adpater.getSelected() + 1;
            if (avatar < 1) {
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getString(R.string.warning));
                pDialog.setContentText(getString(R.string.enterAvatar));
                pDialog.show();
                return;
            }
        }
        // The dialog and the disabled button stay in place until the response callback undoes
        // both, so the request cannot be sent twice meanwhile.
        showProggres();
        btnLogin.setEnabled(false);
        signuprequest.setName(txtName.getText().toString().trim());
        signuprequest.setModel(Build.MODEL);
        signuprequest.setBrand(Build.BRAND);
        signuprequest.setAvatar(avatar);
        signuprequest.setOsVersion(Build.VERSION.SDK_INT);
        // The device's ANDROID_ID setting is sent as the device id.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        signuprequest.setDeviceId(androidId);
        RequestSender.signUp(signuprequest, LoginResult.class, new RequestSender.ResponseListener() {
            @Override
            public void response(ServerConfig.Endpoint endpoint, Object message, TokenHolder error) {
                // Both steps run on every outcome, before the result is examined.
                dismissDialog();
                btnLogin.setEnabled(true);
                Context context = SignupActivity.this;
                // A null error means a reply arrived, and message can be cast to LoginResult
                // because that class was passed to signUp.
                if (null == error) {
                    LoginResult result = (LoginResult) message;
                    if (result.isSucc()) {
                        User user = result.getUserinfo();
                        // Success with a user saves the session, refreshes the FCM token when the
                        // session asks for it, and finishes this screen so Back does not return to
                        // signup; success without a user falls through to the block and retry
                        // toasts.
                        if (user != null) {
                            UserSession.saveUser(context, user);
                            if (UserSession.isTokenRefreshNeeded(context)) {
                                CommonUtils.refreshFcmToken(SignupActivity.this, false);
                            }
                            Intent ii = new Intent(SignupActivity.this, ZalnovioGameActivity.class);
                            startActivity(ii);
                            finish();
                        } else if (result.isBlock()) {
                            CommonUtils.showToast(context, context.getString(R.string.blockedWithUser));
                        } else {
                            CommonUtils.showToast(context, context.getString(R.string.pleaseReTry));
                        }

                    } else {
                        CommonUtils.showToast(context, context.getString(R.string.pleaseReTry));
                    }
                } else {
                    CommonUtils.showToast(context, context.getString(R.string.canNotConnect));
                }

            }
        });
    }
}

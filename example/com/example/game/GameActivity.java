/*
 * One screen that calls the SDK from six buttons and prints each callback to stdout and to an
 * on-screen log. onCreate builds the buttons and hands the activity to the SDK. The lifecycle
 * overrides pass every later lifecycle step on to the SDK. The same RoleData goes into the role
 * report, the payment and the user center, so all three describe one character. Callbacks only
 * print and change no state, so any button can be tapped in any order.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroria.biguo.openapi.AuthListener;
import com.syroria.biguo.openapi.AwardedADInfo;
import com.syroria.biguo.openapi.AwardedAdListener;
import com.syroria.biguo.openapi.AwardedAdResult;
import com.syroria.biguo.openapi.ErrorData;
import com.syroria.biguo.openapi.GameRoleInfo;
import com.syroria.biguo.openapi.InitInfo;
import com.syroria.biguo.openapi.InitListener;
import com.syroria.biguo.openapi.InitResult;
import com.syroria.biguo.openapi.MinjieGameSdk;
import com.syroria.biguo.openapi.PayInfo;
import com.syroria.biguo.openapi.PayListener;
import com.syroria.biguo.openapi.PayResult;
import com.syroria.biguo.openapi.RoleData;
import com.syroria.biguo.openapi.UserInfo;

/** The game's side of the example: one screen that forwards its lifecycle and calls the SDK from buttons. */
public class GameActivity extends Activity {
    /**
     * Sent to the SDK through InitInfo. The init callback prints the appId it gets back.
     */
    public static final String APP_ID = "1001";
    /**
     * The SDK's shared instance. Every call and lifecycle step in this class goes to this same
     * object.
     */
    private final MinjieGameSdk sdk = MinjieGameSdk.getInstance();
    private TextView log;

    /**
     * Built once per activity. role(), pay() and the user-center button all pass this object, so
     * an edit here shows up in all three.
     */
    private final RoleData role = new RoleData().setRoleId("r-7").setRoleName("Hero").setRoleLevel("3")
            .setServerId("s1").setServerName("Server 1").setRoleVipLevel("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // ExampleRunner finds buttons by these exact labels, so renaming one means changing its
        // list too.
        button(root, "Init", this::init);
        button(root, "Login", this::login);
        button(root, "Role", this::role);
        button(root, "Pay", this::pay);
        button(root, "Ad", this::ad);
        button(root, "User center", () -> sdk.goToPlatform(this, role));
        // The log view comes after the buttons. It is not a Button, so ExampleRunner's tap search
        // passes over it.
        log = new TextView(this);
        root.addView(log);
        setContentView(root);
        // Called after setContentView, so the SDK gets an activity whose views already exist.
        sdk.onCreate(this);
    }

    private void button(LinearLayout root, String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        root.addView(b);
    }

    /**
     * The "[game] " prefix sets these lines apart from ExampleRunner's "[example] " lines. The
     * appended text is what the saved screenshot shows.
     */
    private void print(String line) {
        System.out.println("[game] " + line);
        log.append(line + "\n");
    }

    private void init() {
        sdk.init(this, new InitInfo(APP_ID), new InitListener() {
            @Override public void onSuccess(InitResult r) { print("init onSuccess appId=" + r.getAppId()); }
            @Override public void onFailed(ErrorData e) { print("init onFailed " + e.getErrorCode() + " " + e.getErrorMsg()); }
        });
    }

    private void login() {
        sdk.auth(this, new AuthListener() {
            @Override public void onSuccess(UserInfo u) { print("auth onSuccess openId=" + u.getOpenId() + " firstOpen=" + u.isFirstOpen()); }
            @Override public void onFailed(ErrorData e) { print("auth onFailed " + e.getErrorCode() + " " + e.getErrorMsg()); }
            @Override public void onCancel() { print("auth onCancel"); }
            @Override public void onLogout() { print("auth onLogout"); }
            @Override public void onSwitchAccount(UserInfo u) { print("auth onSwitchAccount openId=" + u.getOpenId()); }
        });
    }

    private void role() {
        sdk.logGameRole(this, new GameRoleInfo().setEventType(GameRoleInfo.TYPE_GAME_ROLE_LOGIN).setRoleData(role));
        print("logGameRole roleId=" + role.getRoleId());
    }

    private void pay() {
        // The order number uses the current time, so each tap sends a new number. gold_60, 4.99
        // and USD match the product ExampleRunner registers.
        PayInfo info = new PayInfo().setOrderNo("game-" + System.currentTimeMillis()).setProductId("gold_60")
                .setProductName("60 gold").setAmount("4.99").setCurrency("USD").setExtend("x=1").setRoleData(role);
        sdk.pay(this, info, new PayListener() {
            @Override public void onCompleted(PayResult r) { print("pay onCompleted cpOrder=" + r.getCpOrder() + " price=" + r.getPrice()); }
            @Override public void onFailed(ErrorData e) { print("pay onFailed " + e.getErrorCode() + " " + e.getErrorMsg()); }
            @Override public void onCanceled() { print("pay onCanceled"); }
        });
    }

    private void ad() {
        AwardedADInfo info = new AwardedADInfo();
        // The scene tag is set here and printed back from the play result in onPlayFinished.
        info.setAdSceneTag("daily_bonus");
        sdk.showAwardedAdvertisement(this, info, new AwardedAdListener() {
            @Override public void onLoadFinished() { print("ad onLoadFinished"); }
            @Override public void onLoadFailed(ErrorData e) { print("ad onLoadFailed " + e.getErrorCode()); }
            @Override public void onPlayFinished(AwardedAdResult r) { print("ad onPlayFinished scene=" + r.getAdSceneTag()); }
            @Override public void onPlayFailed(ErrorData e) { print("ad onPlayFailed " + e.getErrorCode()); }
            @Override public void onSkipped() { print("ad onSkipped"); }
        });
    }

    /**
     * On start and resume the SDK is called after super, and on pause, stop and destroy before
     * super. This way the SDK's calls happen while the activity is still in the started or resumed
     * state.
     */
    @Override protected void onStart() { super.onStart(); sdk.onStart(this); }
    @Override protected void onResume() { super.onResume(); sdk.onResume(this); }
    @Override protected void onPause() { sdk.onPause(this); super.onPause(); }
    @Override protected void onStop() { sdk.onStop(this); super.onStop(); }
    @Override protected void onDestroy() { sdk.onDestroy(this); super.onDestroy(); }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on after super, so the activity's own handling runs first.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }
}

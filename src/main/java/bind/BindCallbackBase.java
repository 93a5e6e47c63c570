package bind;

/** Hears how a third-party sign-in ended; a screen overrides the outcomes it handles. */
public abstract class BindCallbackBase {
    /**
     * appToken is empty when the sign-in comes through BindHelperBase.
     */
    public void onLoginSuccess(String uid, String userName, String accessToken, String appToken, String openType) {
    }

    public void onFailed(String openType, String message) {
    }

    public void onCancel(String openType) {
    }

    public void onSuccess() {
    }
}

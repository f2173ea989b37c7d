package app.media;

/**
 * Hears the answer to the reboot command OtaResponseHandler sends once the upgrade is done; the
 * device restarts either way, so neither the answer nor an error changes anything.
 */
public final class CommandResultCallback implements ResultListener4 {
    public final com.jieli.jl_bt_ota.impl.OooO00o owner;

    public CommandResultCallback(com.jieli.jl_bt_ota.impl.OooO00o owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(CommandBase command) {
    }

    @Override
    public void onError(BaseError baseError) {
    }
}

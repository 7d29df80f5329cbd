/*
 * Fallback provider for the OTHER channel. Registration fails at once with code 100001 without
 * calling super.register, there is no app id, and isUnsupported returns true.
 */
package app.push.other;

import app.push.PushChannel;
import app.push.PushProvider;

import io.telbetro.TelbeTroListener;

public class UnsupportedPushProvider extends PushProvider {
    @Override
    public void register(TelbeTroListener listener) {
        listener.onRegisterFailed(100001, "Unsupported phone brand.");
    }

    @Override
    public PushChannel getChannel() {
        return PushChannel.OTHER;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public boolean isUnsupported() {
        return true;
    }
}

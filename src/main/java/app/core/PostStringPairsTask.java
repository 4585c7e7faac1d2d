/*
 * Runnable that posts one user-property task per name-value pair.
 */
package app.core;

public final class PostStringPairsTask implements Runnable {
    public final NativeCallbackBridge launcher;
    public final String[][] messages;

    public PostStringPairsTask(NativeCallbackBridge launcher, String[][] messages) {
        this.launcher = launcher;
        this.messages = messages;
    }

    @Override
    public final void run() {
        NativeCallbackBridge launcher = this.launcher;
        String[][] messages = this.messages;
        for (String[] pair : messages) {
            // Each inner array needs at least two elements. Extra elements are ignored, and a
            // shorter array throws and stops the remaining pairs.
            String key = pair[0];
            String value = pair[1];
            launcher.launcher.runOnUiThread(new SetUserPropertyTask(key, value));
        }
    }
}

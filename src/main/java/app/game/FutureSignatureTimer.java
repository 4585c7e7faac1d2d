package app.game;

/**
 * A moment a given number of milliseconds after a TimeSignature.
 */
public class FutureSignatureTimer {
    public TimeSignature signature;
    public long delay;

    public FutureSignatureTimer(TimeSignature signature, long delay) {
        this.signature = signature;
        this.delay = delay;
    }

    /** Milliseconds left at now; negative once the moment has passed. */
    public long timeUntil(TimeSignature now) {
        return delay - signature.millisUntil(now);
    }

    public boolean isDue(TimeSignature now) {
        return timeUntil(now) <= 0L;
    }

    /** The delay, then the signature, separated by '/'. */
    @Override
    public String toString() {
        return delay + "/" + signature;
    }

    public static FutureSignatureTimer parse(String text) {
        int split = text.indexOf('/');
        return new FutureSignatureTimer(TimeSignature.parse(text.substring(split + 1)),
                Long.parseLong(text.substring(0, split)));
    }
}

package functions;

/** A function of one argument (Kotlin's Function1). */
public interface Callback {
    /** What a callback without a result returns (Kotlin's Unit). */
    Object UNIT = new Object();

    Object invoke(Object arg);
}

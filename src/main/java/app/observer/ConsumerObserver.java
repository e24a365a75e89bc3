package app.observer;

/** An observer of a request's answer (the home page keeps a place for one). */
public interface ConsumerObserver {
}

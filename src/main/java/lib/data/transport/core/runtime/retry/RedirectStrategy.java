package lib.data.transport.core.runtime.retry;

/**
 * Marks how redirects between an input and its result are followed; CommonUtils follows them
 * itself and calls no member.
 */
public interface RedirectStrategy<TInput, TResult> {
}

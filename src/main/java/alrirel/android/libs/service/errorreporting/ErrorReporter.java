/*
 * A single call through which throwables are passed on to be recorded.
 */
package alrirel.android.libs.service.errorreporting;

public interface ErrorReporter {
	void log(Throwable e);
}

// Stand-in for the AppLog analytics SDK (not served by the package registries): the logger it writes to.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}

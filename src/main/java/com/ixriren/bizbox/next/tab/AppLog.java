/*
 * Offers many logging entry points, and every one of them ends in a method with an empty body, so
 * a call costs only the string the caller builds. The level methods pass a null exception to a
 * WithException variant. The short aliases further down forward to other methods in this class.
 * Nothing here keeps any state.
 */
package com.ixriren.bizbox.next.tab;

/**
 * 로그 관련 클래스 이다.
 * 이 빌드에서는 로그를 출력하지 않는다.
 *
 */
public class AppLog {

    /** 로그 태그 */
    private static final String TAG = "c";

    /**
     * Each level method passes null as the exception to its WithException counterpart, so only the
     * tag and message are given.
     */
    public static void debug(String tag, String msg) {
        logWithException(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        logDebugWithException(tag, msg, null);
    }
    
    public static void info(String tag, String msg) {
        logInfoWithException(tag, msg, null);
    }
    
    public static void verbose(String tag, String msg) {
        debugWithException(tag, msg, null);
    }
    
    public static void error(String tag, String msg) {
        logErrorWithException(tag, msg, null);
    }

    public static void fatal(String tag, String msg) {
        logFatalWithException(tag, msg, null);
    }
    
    public static void traceMessage(String msg) {
    }
    
    public static void logTrace(String tag, String msg) {
    }

    /**
     * A null exception is accepted here, since debug passes exactly that.
     */
    public static void logWithException(String tag, String msg, Exception e) {
    }
    
    public static void debugMessage(String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logDebugWithException(String tag, String msg, Exception e) {
    }
    
    public static void infoMessage(String msg) {
    }
    
    public static void logInfo(String tag, String msg) {
    }

    public static void logInfoWithException(String tag, String msg, Exception e) {
    }

    public static void debugTag(String tag) {
    }
    
    public static void debugWithException(String tag, String msg, Exception e) {
    }
    
    public static void logNotice(String tag, String msg) {
    }
    
    public static void noticeWithException(String tag, String msg, Exception e) {
    }
    
    public static void logError(String tag, String msg) {
    }

    public static void logErrorWithException(String tag, String msg, Exception e) {
    }

    public static void logFatal(String tag, String msg) {
    }

    public static void logFatalWithException(String tag, String msg, Exception e) {
    }
    
    public static void logWarning(String tag, String msg) {
    }

    public static void logAssert(String tag, String msg) {
    }

    public static void logEvent(String tag, String msg) {
    }

    public static void logCritical(String tag, String msg) {
    }

    public static void logEmergency(String tag, String msg) {
    }

    public static void logAlert(String tag, String msg) {
    }

    public static void logSystem(String tag, String msg) {
    }

    public static void logOutput(String tag, String msg) {
    }

    public static void logPrint(String tag, String msg) {
    }

    public static void logTraceLevel(String tag, String msg) {
    }

    public static void logMessage(String tag, String msg) {
    }

    public static void logDetail(String tag, String msg) {
    }

    public static void logNone(String tag, String msg) {
    }

    public static void logUnknown(String tag, String msg) {
    }

    public static void logCustom(String tag, String msg) {
    }

    // The same levels under the names some callers use.

    public static void log(String tag, String msg) {
        // log maps to logDebug, the tagged debug method without an exception parameter.
        logDebug(tag, msg);
    }

    /**
     * d with a tag goes through debug(tag, msg), while the message-only overloads below go to
     * debugMessage.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debugMessage(msg);
    }

    public static void logMessage(String msg) {
        debugMessage(msg);
    }

    public static void d(String msg) {
        debugMessage(msg);
    }

    /**
     * e and v reuse error and verbose, so they share those methods' null-exception path.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void trace(String tag, String msg) {
        logTrace(tag, msg);
    }

    /**
     * The tagless trace overload goes to traceMessage, and the tagged one goes to logTrace.
     */
    public static void trace(String msg) {
        traceMessage(msg);
    }

    public static void notice(String tag, String msg) {
        logNotice(tag, msg);
    }

    public static void print(String msg) {
        debugMessage(msg);
    }

    public static void logDebugMessage(String msg) {
        debugMessage(msg);
    }

    public static void logVerbose(String tag, String msg) {
        verbose(tag, msg);
    }

    /**
     * logWarn forwards to logWarning, which is a separate path from warn above.
     */
    public static void logWarn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void logPlain(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * logSevere reuses logError, and logPlain above reuses logInfo.
     */
    public static void logSevere(String tag, String msg) {
        logError(tag, msg);
    }

}

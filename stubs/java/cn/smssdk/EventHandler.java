// Stand-in for the SMS verification SDK: receives the outcome of its requests.
package cn.smssdk;

public class EventHandler {
    /** result is SMSSDK.RESULT_COMPLETE or RESULT_ERROR; on error data is a Throwable whose message is JSON {status, detail}. */
    public void afterEvent(int event, int result, Object data) {
    }
}

// Stand-in for the SMS verification SDK's event handler (cn.smssdk.EventHandler): SMSSDK calls
// afterEvent on each registered handler.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}

package cn.brivedex.skillappraisaltest.utils;

/**
 * A request the server answered with a failure; the message is the server's own.
 */
public class RequestErrorException extends Exception {
    public RequestErrorException(String message) {
        super(message);
    }
}

// Stand-in for the scanner plug-in's reply to a method call.
package scanner;

public interface ScanReply {

    void success(Object result);

    void error(String code, String message, Object details);
}

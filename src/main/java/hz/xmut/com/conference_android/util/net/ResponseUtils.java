/*
 * Holder for the server's common reply, filled through the setters by a JSON converter; result
 * stays a JSON string that callers parse themselves.
 */
package hz.xmut.com.conference_android.util.net;

/**
 * 服务器的统一返回：code为0表示成功，msg为提示，result为结果的JSON文本
 */
public class ResponseUtils {
    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Gives all three fields in one line, for logging.
        return "ResponseUtils{code=" + code + ", msg='" + msg + "', result=" + result + "}";
    }
}

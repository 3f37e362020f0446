package hz.xmut.com.conference_android.util.net;

public class Constant {
    public static final String URL_DEV="http://backend.example/conference/";
}

package hz.xmut.com.conference_android.util.net;

public class Constant {
    // The backend's address; the setting conference.backend points runs at another server.
    public static final String URL_DEV=System.getProperty("conference.backend", "https://backend.example/conference/");
}

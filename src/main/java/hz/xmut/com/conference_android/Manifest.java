package hz.xmut.com.conference_android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the manifest, so change the declared permission there rather than here.
         */
        public static final String MIPUSH_RECEIVE="hz.xmut.com.conference_android.permission.MIPUSH_RECEIVE";
    }
}

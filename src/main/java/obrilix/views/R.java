package obrilix.views;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int resolution_tip=0x7f050010;
    }
}

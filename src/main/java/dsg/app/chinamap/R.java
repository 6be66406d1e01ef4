package dsg.app.chinamap;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int flash=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int adsback=0x7f020000;
        public static final int exit50=0x7f020001;
        public static final int fullscreen=0x7f020002;
        public static final int ic_bookmark=0x7f020003;
        public static final int ic_email=0x7f020004;
        public static final int ic_exit=0x7f020005;
        public static final int ic_fullscreen=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int left=0x7f020009;
        public static final int list=0x7f02000a;
        public static final int resolution_50=0x7f02000b;
        public static final int right=0x7f02000c;
        public static final int zoomin=0x7f02000d;
        public static final int zoomout=0x7f02000e;
    }
    public static final class id {
        public static final int LinearLayoutadSmaatoView=0x7f06000b;
        public static final int bannerViewSmaato=0x7f06000c;
        public static final int exit=0x7f06000a;
        public static final int fullscreen=0x7f060005;
        public static final int layoutContainer=0x7f060000;
        public static final int left=0x7f060004;
        public static final int leftGadgets=0x7f060001;
        public static final int list=0x7f060009;
        public static final int resolution=0x7f060006;
        public static final int right=0x7f060008;
        public static final int rightGadgets=0x7f060007;
        public static final int zoomin=0x7f060002;
        public static final int zoomout=0x7f060003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int attraction=0x7f050015;
        public static final int brief=0x7f050012;
        public static final int detail=0x7f050013;
        public static final int exit=0x7f05000c;
        public static final int feature_not_support=0x7f05000e;
        public static final int fullscreen=0x7f05000d;
        public static final int go=0x7f050007;
        public static final int hello=0x7f050000;
        public static final int list=0x7f05000f;
        public static final int load=0x7f050016;
        public static final int nature=0x7f050014;
        public static final int no=0x7f050006;
        public static final int options=0x7f050009;
        public static final int resolution=0x7f050017;
        public static final int resolution_tip=0x7f050010;
        public static final int search=0x7f050008;
        public static final int searchresult=0x7f05000a;
        public static final int smaatoId=0x7f050011;
        public static final int tell=0x7f05000b;
        public static final int yes=0x7f050005;
        public static final int you_sure=0x7f050002;
        public static final int you_sure_del=0x7f050003;
        public static final int you_sure_main=0x7f050004;
    }
}
